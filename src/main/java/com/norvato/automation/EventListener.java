package com.norvato.automation;

/**
 * Callback the host implements to receive the tapped event row index.
 */
public interface EventListener
{
    void onEventSelected(int position);
}
