package com.norvato.automation;

// The container Activity must implement this interface so the frag can deliver messages
public interface ActivityItemListener {
  /**
   * Called when a list item is selected
   */
  void onActivityPicked(int groupNr,int positionNr);
}
