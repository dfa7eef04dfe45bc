package com.norvato.automation;

import android.widget.CompoundButton;

/** Class for checkbox editing */
class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SchemeRowFragment owner;
    final int index;

    /**
     * index is the row whose checked state is saved on every toggle before the owner's scheme
     * store refreshes.
     */
    SwitchCheckListener(SchemeRowFragment owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Aauuto.dataManager.setSchemeToggle(index,isChecked);
        owner.schemeStore.refresh();
    }
}
