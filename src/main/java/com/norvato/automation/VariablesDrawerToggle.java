/*
 * Keeps the variables screen's add menu item in step with the drawer. The item is hidden while the
 * drawer is dragged, and once the drawer comes to rest it is shown only if the drawer is closed.
 */
package com.norvato.automation;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;

class VariablesDrawerToggle extends ActionBarDrawerToggle {
    final Aauuto_Show_Variables variables;

    VariablesDrawerToggle(Aauuto_Show_Variables variables, Activity activity, DrawerLayout dl, int openDescRes, int closeDescRes) {
        super(activity, dl, openDescRes, closeDescRes);
        this.variables = variables;

    }

    @Override
    public void onDrawerStateChanged(int drawerState) {
        // super runs first so the standard toggle behaviour is kept.
        super.onDrawerStateChanged(drawerState);
        switch (drawerState) {
            case DrawerLayout.STATE_IDLE:
                variables.showAddMenu = !variables.drawerLayout.isDrawerOpen(variables.drawerContainer);
                // invalidateOptionsMenu asks the activity to rebuild its menu so showAddMenu can
                // take effect; the settling state leaves the flag as it is.
                variables.invalidateOptionsMenu();
                break;
            case DrawerLayout.STATE_DRAGGING:
                variables.showAddMenu = false;
                variables.invalidateOptionsMenu();
                break;
        }
    }

}
