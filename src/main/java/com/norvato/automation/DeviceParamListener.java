package com.norvato.automation;

// The container Activity implement this interface so the frag can deliver messages
public interface DeviceParamListener {
  /**
   * Called when a list item is selected
   */
  void onParamPicked(int activityNr, String networkName);
}
