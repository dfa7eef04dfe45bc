package com.norvato.automation;

/**
 * Receives a picked time as "HHmm" text along with its hour and minute.
 */
public interface TimeEventCallback {
    void createEvent(int EventGroupKey, String para, String paraType, String paraName, int paraSelectedHour,
                     int paraSelectedMinute);
}
