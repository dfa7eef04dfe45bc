package com.norvato.automation;

import android.widget.CompoundButton;

/** Class for checkbox editing */
class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SchemeRowFragment owner;
    final int schemeKey;

    /**
     * schemeKey is the scheme whose checked state is saved on every toggle before the owner's time
     * events are rescheduled.
     */
    SwitchCheckListener(SchemeRowFragment owner, int schemeKey) {
        this.owner = owner;
        this.schemeKey = schemeKey;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Aauuto.dataManager.setSchemeToggle(schemeKey,isChecked);
        owner.timeEvents.refresh();
    }
}
