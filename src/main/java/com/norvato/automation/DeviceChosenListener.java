package com.norvato.automation;

/**
 * Implemented by the activity that hosts WifiScanFragment or BluetoothDeviceFragment. onAttach
 * casts the context to this interface.
 */
public interface DeviceChosenListener
{
    /**
     * deviceId is the chosen BSSID or Bluetooth address. eventName is the condition_wifi or
     * condition_bt string followed by the network or device name.
     */
    void onDeviceChosen(int eventType, String deviceId, String eventName);
}
