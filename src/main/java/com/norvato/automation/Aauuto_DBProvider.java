/*
 * Serves the app's SQLite tables to readers through content URIs. A static UriMatcher maps each
 * path under the authority ".Aauuto_DBProvider" to a number. query turns that number into a table
 * or join, a WHERE clause built from path segments or query parameters, and often a fixed sort
 * order, then runs it on the readable database of the DbAdapter opened in onCreate. The Uri
 * constants are the paths callers use for these cases. insert, update and delete change nothing,
 * and getType returns null.
 */
package com.norvato.automation;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

public class Aauuto_DBProvider extends ContentProvider {
	
	static String schemePath = "/SCHEME"; 
	static String activityPath = "/ACTIVITY";
	static String eventPath = "/EVENT";
	static String eventQueryPath = "/EVENT_QUERY";
	static String activityQueryPath = "/ACTIVITY_QUERY";
	static String singleActivityQueryPath = "/SINGLE_ACTIVITY_QUERY";
	static String conditionQueryPath = "/CONDITION_QUERY";
	static String timeEventPath = "/TIMEEVENT";
	static String variablesPath = "/VARFORCONDITION";
	
	public static final Uri schemeTableUri = Uri.parse("content://.Aauuto_DBProvider/aauuto_db/scheme_table");
	public static final Uri eventTableUri = Uri.parse("content://.Aauuto_DBProvider/aauuto_db/event_table");
	public static final Uri activityTableUri = Uri.parse("content://.Aauuto_DBProvider/aauuto_db/activity_table");
	public static final Uri conditionTableUri = Uri.parse("content://.Aauuto_DBProvider/aauuto_db/condition_table");

	/**
	 * Append a scheme id; the matcher's "#" accepts only digits in that segment.
	 */
	public static final Uri eventBySchemeUri = Uri.parse("content://.Aauuto_DBProvider/aauuto_db/event_table"+schemePath); // + scheme id
	public static final Uri eventBySchemeQueryUri = Uri.parse("content://.Aauuto_DBProvider/aauuto_db/event_table/SCHEME_QUERY");
	/**
	 * Sits under event_table but matches code 7, which reads activity_table for the appended
	 * scheme id.
	 */
	public static final Uri activityBySchemeUri = Uri.parse("content://.Aauuto_DBProvider/aauuto_db/event_table"+activityPath); // + scheme id
	public static final Uri conditionByEventUri = Uri.parse("content://.Aauuto_DBProvider/aauuto_db/condition_table"+eventPath); // + event id
	public static final Uri conditionByQueryUri = Uri.parse("content://.Aauuto_DBProvider/aauuto_db/condition_table"+conditionQueryPath);

	public static final Uri eventQueryUri = Uri.parse("content://.Aauuto_DBProvider/aauuto_db/event_table"+eventQueryPath); 
	public static final Uri activityQueryUri = Uri.parse("content://.Aauuto_DBProvider/aauuto_db/activity_table"+activityQueryPath); 
	public static final Uri singleActivityQueryUri = Uri.parse("content://.Aauuto_DBProvider/aauuto_db/activity_table"+singleActivityQueryPath); 
	public static final Uri timeEventUri = Uri.parse("content://.Aauuto_DBProvider/aauuto_db/event_table"+timeEventPath); 
	
	public static final Uri eventLogTableUri = Uri.parse("content://.Aauuto_DBProvider/aauuto_db/eventlog_table");
	public static final Uri variablesTableUri = Uri.parse("content://.Aauuto_DBProvider/aauuto_db/variables_table");
	public static final Uri variablesByIdUri = Uri.parse("content://.Aauuto_DBProvider/aauuto_db/variables_table"+variablesPath);
	
	public static final Uri widgetTableUri = Uri.parse("content://.Aauuto_DBProvider/aauuto_db/widget_table");
	public static final Uri configTableUri = Uri.parse("content://.Aauuto_DBProvider/aauuto_db/config_table");
	
	private static final UriMatcher uriMatcher;
	static{

		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(".Aauuto_DBProvider", "aauuto_db/scheme_table", 1);
		uriMatcher.addURI(".Aauuto_DBProvider", "aauuto_db/event_table", 2);
		uriMatcher.addURI(".Aauuto_DBProvider", "aauuto_db/activity_table", 3);
		uriMatcher.addURI(".Aauuto_DBProvider", "aauuto_db/condition_table", 4);
		uriMatcher.addURI(".Aauuto_DBProvider", "aauuto_db/event_table/SCHEME/#", 6);
		// "*" needs exactly one segment after SCHEME_QUERY, whatever it holds; case 9 ignores that
		// segment and reads query parameters instead.
		uriMatcher.addURI(".Aauuto_DBProvider", "aauuto_db/event_table/SCHEME_QUERY/*", 9);
		uriMatcher.addURI(".Aauuto_DBProvider", "aauuto_db/event_table/ACTIVITY/#", 7);
		uriMatcher.addURI(".Aauuto_DBProvider", "aauuto_db/condition_table/EVENT/#", 8);
		
		uriMatcher.addURI(".Aauuto_DBProvider", "aauuto_db/condition_table"+conditionQueryPath, 13);
		uriMatcher.addURI(".Aauuto_DBProvider", "aauuto_db/event_table"+eventQueryPath, 10);
		uriMatcher.addURI(".Aauuto_DBProvider", "aauuto_db/activity_table"+activityQueryPath, 11);
		uriMatcher.addURI(".Aauuto_DBProvider", "aauuto_db/activity_table"+singleActivityQueryPath, 12);
		uriMatcher.addURI(".Aauuto_DBProvider", "aauuto_db/event_table"+timeEventPath, 14);

		
		uriMatcher.addURI(".Aauuto_DBProvider", "aauuto_db/eventlog_table", 15);
		uriMatcher.addURI(".Aauuto_DBProvider", "aauuto_db/variables_table", 16);
		uriMatcher.addURI(".Aauuto_DBProvider", "aauuto_db/variables_table"+variablesPath, 17);

		uriMatcher.addURI(".Aauuto_DBProvider", "aauuto_db/widget_table", 18);
		uriMatcher.addURI(".Aauuto_DBProvider", "aauuto_db/config_table", 19);

	}
	private DbAdapter dbAdapter;
	/**
	 * An event whose event_id holds this text matches any id in the EVENT_QUERY lookup (case 10).
	 */
	static String anyEventIdPlaceholder = "Aauuto_ANY_dummy";

	/**
	 * Appends a value that parses as a long as a bare number and anything else as an escaped
	 * string literal. For example, "42" gives 42 and "4a" gives '4a', while a missing parameter
	 * (null) fails parsing and becomes 'null'.
	 */
	private static void appendWhereNumber(SQLiteQueryBuilder builder, String value) {
		try {
			builder.appendWhere(String.valueOf(Long.parseLong(value)));
		} catch (NumberFormatException e) {
			builder.appendWhereEscapeString(String.valueOf(value));
		}
	}
	
	/**
	 * Always returns 0 without touching the database.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}
	
	@Override
	public String getType(Uri uri) {

		return null;
	}
	
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}
	
	@Override
	public boolean onCreate() {
		dbAdapter = new DbAdapter(getContext());
		dbAdapter.open();
		return true;
		
	}
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
	// Starts with no table; a case that sets none leaves the query unrun.
	SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
	Cursor cursor = null;
	
	switch (uriMatcher.match(uri)){
		case 1:
			builder.setTables("scheme_table");
			break;
		
		case 2:
			builder.setTables("event_table");
			break;
		case 3:
			builder.setTables("activity_table");
			break;
		case 4: 
			builder.setTables("condition_table");
			break;
		case 6: 
			builder.setTables("event_table");
			// The matcher guarantees digits in this segment, so the quoted value is a plain
			// number. Cases 6 to 8 also replace any sort order the caller gave.
			builder.appendWhere("event_scheme_key=\"" + uri.getLastPathSegment()+"\"");
			sortOrder = "event_sort ASC";
			break;
		case 7: 
			builder.setTables("activity_table");
			builder.appendWhere("activity_scheme_key=\"" + uri.getLastPathSegment()+"\"");
			sortOrder = "activity_sort ASC";
			break;
		case 8: 
			builder.setTables("condition_table");
			builder.appendWhere("condition_event_key=\"" + uri.getLastPathSegment()+"\"");	
			sortOrder = "condition_sort ASC";

			break;
		// Case 9 reads lowercase parameter names; a missing one becomes the literal 'null' and
		// matches only that text.
		case 9: 
			builder.setTables("event_table");
			builder.appendWhere("event_type=");
			builder.appendWhereEscapeString(String.valueOf(uri.getQueryParameter("event_type")));
			builder.appendWhere(" AND event_id=");
			builder.appendWhereEscapeString(String.valueOf(uri.getQueryParameter("event_id")));
			builder.appendWhere(" AND event_para=");
			builder.appendWhereEscapeString(String.valueOf(uri.getQueryParameter("event_para")));
			
			break;
		case 10: 
			// Finds enabled events in enabled schemes that have the same numeric type, an event_id
			// equal to EVENT_ID or to the any-placeholder, and the same EVENT_PARA. Rows are
			// sorted by scheme_sort, so events from earlier-sorted schemes come first.
			builder.setTables("event_table a LEFT JOIN scheme_table b ON (a.event_scheme_key = b._id)");
			
			builder.appendWhere("event_type=");
			appendWhereNumber(builder, uri.getQueryParameter("EVENT_TYPE"));
			builder.appendWhere(" AND (a.event_id=");
			builder.appendWhereEscapeString(String.valueOf(uri.getQueryParameter("EVENT_ID")));
			builder.appendWhere(" OR a.event_id=\""+anyEventIdPlaceholder+"\") AND a.event_para=");
			builder.appendWhereEscapeString(String.valueOf(uri.getQueryParameter("EVENT_PARA")));
			builder.appendWhere(" AND "+
					"a.event_toggle=1 AND b.scheme_toggle=1");

			sortOrder = "b.scheme_sort ASC";

			break;
		case 11: 
			// Enabled activities of one scheme, in activity_sort order.
			builder.setTables("activity_table");
			builder.appendWhere("activity_scheme_key=");
			appendWhereNumber(builder, uri.getQueryParameter("ACTIVITY_SCHEME_KEY"));
			builder.appendWhere(" AND activity_toggle=1");
			sortOrder = "activity_sort ASC";
			break;
		case 12: 
			// A single activity selected by its _id; the caller's sort order is kept.
			builder.setTables("activity_table");
			builder.appendWhere("_id=");
			appendWhereNumber(builder, uri.getQueryParameter("ACTIVITY_KEY"));
			break;
		case 13: 
			builder.setTables("condition_table");
			builder.appendWhere("condition_event_key=");
			appendWhereNumber(builder, uri.getQueryParameter("EVENT_KEY"));
			builder.appendWhere(" AND condition_toggle=1");
			sortOrder = "condition_sort ASC";
			break;
		case 14: 
			// All enabled events of one type in enabled schemes, ordered by event_para.
			builder.setTables("event_table a LEFT JOIN scheme_table b ON (a.event_scheme_key = b._id)");
			builder.appendWhere("event_type=");
			appendWhereNumber(builder, uri.getQueryParameter("EVENT_TYPE"));
			builder.appendWhere(" AND a.event_toggle=1 AND b.scheme_toggle=1");
			sortOrder = "a.event_para ASC";
			break;
		case 15:
			builder.setTables("eventlog_table");
			sortOrder = "eventlog_date DESC";
			break;		
		
		// Case 17 filters on VARIABLE_ID as an escaped string; case 16 returns the whole table.
		case 17:
			builder.setTables("variables_table");
			builder.appendWhere("variable_id=");
			builder.appendWhereEscapeString(String.valueOf(uri.getQueryParameter("VARIABLE_ID")));
			break;
		case 16:
			builder.setTables("variables_table");
			break;			
	
		case 18:
			builder.setTables("widget_table");
			break;
			
		case 19:
			builder.setTables("config_table");
			break;
		default:
            // An unknown URI is only logged; no table is set, so the method returns null.
            Log.e("Aauuto_Provider", "ERROR: Unknown URI: " + uri);			
			break;
	}
	
	if (!"".equals(builder.getTables())) {
		// The caller's selection and arguments are combined with the WHERE clause built above.
		cursor = builder.query( dbAdapter.getReadableDb(), projection, selection, selectionArgs, null, null, sortOrder);
		// Registers the URI so that a notifyChange on it tells holders of this cursor that the
		// data changed.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		if(cursor != null){
			// Callers receive the cursor already on its first row when there is one.
			cursor.moveToFirst();
		}
	}
	return cursor;

	}
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

}
