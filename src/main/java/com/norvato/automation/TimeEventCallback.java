/*
 * Callback the host activity implements to receive the time event that TimeEventPickerFragment
 * builds.
 */
package com.norvato.automation;

public interface TimeEventCallback {
    void createEvent(int eventType, String para, String eventId, String eventName, int hour,
                     int minute);
}
