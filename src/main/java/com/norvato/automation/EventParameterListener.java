package com.norvato.automation;

/**
 * Callback the host implements to receive a chosen event parameter.
 */
public interface EventParameterListener
{
    void onParameterSelected(int eventType, String parameter, String eventId, String eventName);
}
