package com.norvato.automation;

/**
 * Implemented by the context that hosts SchemeEmptyFragment.
 */
public interface NewSchemeListener {
    /**
     * Called when the user taps the new-scheme button on an empty page.
     */
    public void onNewSchemeRequested();
}
