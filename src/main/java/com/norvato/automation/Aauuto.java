package com.norvato.automation;

import android.support.v7.app.AppCompatActivity;

/**
 * The launcher activity: the scheme pages, the drawer, and the statics the package reads.
 */
public class Aauuto extends AppCompatActivity {

	static DbAdapter dataManager;
	static String appPackage;
	static String[] activityOrderNames;
	static String[] activityGroupNames;
	static String[] networkNames;
	static String[] settingsNames;
	static String[] launchNames;
	static String[] ttsNames;
	static String[] phoneNames;
	static String[] calendarNames;
	static String[] miscNames;
	static String[] labsNames;
	static String[] eventDisplayNames;
	static String[] eventOrderNames;
	static String[] eventTypeNames;
	static String[] conditionOrderNames;
	static String[] conditionTypeNames;
	static String[] powerStateNames;
	static String[] dockStateNames;
	static String[] varTypeNames;
}
