/*
 * Wraps the app's SQLite database for the automation data: schemes, their events with per-event
 * conditions, their activities, plus widgets, variables, config values and an event log. Each
 * public method runs directly on the shared handle mDb, so open(), getReadableDb() or
 * initDefaultVariables() must set it before any other call; only updateVariable reopens it by
 * itself. Each of schemes, events, activities and conditions carries a sort column that is kept as
 * a run starting at 0 within its parent. Deletes close the gap, and moves swap a row with its
 * neighbour. Most writes then notify observers through the Aauuto_DBProvider URIs so lists
 * refresh, and backupDatabase and importDatabase copy the whole database file to and from external
 * storage.
 */
package com.norvato.automation;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.Calendar;

public class DbAdapter
{

	/**
	 * Created lazily by open(), getReadableDb() or updateVariable(), each time only when mDb needs
	 * a new handle.
	 */
	private DatabaseHelper mDbHelper;
	/**
	 * Shared handle used by every query; it stays null until one of the opening methods runs, and
	 * close() closes it without setting it back to null.
	 */
	private SQLiteDatabase mDb;
	private final Context mCtx;
	/**
	 * Assigned only inside clearPreferences and not read anywhere else in this class.
	 */
	private SharedPreferences prefs;

	public DbAdapter(Context ctx)
	{
		mCtx = ctx;
	}

	/**
	 * Must run before the scheme row is deleted, because it reads that row's scheme_sort. Schemes
	 * have no parent, so every scheme above the removed one moves down: with sorts 0,1,2,3 and the
	 * scheme at 1 removed, 2 and 3 become 1 and 2. The row must exist, as the read at the cursor
	 * position is not guarded.
	 */
	private void compactSchemeSort(int scheme_key)
	{

		String[] projection = new String[]{"_id", "scheme_sort"};
		String selection = "_id=" + scheme_key;
		Cursor cursor = mDb.query("scheme_table", projection, selection, null, null, null, null);
		if (cursor != null)
		{
			if (cursor.getCount() > 0)
			{
				cursor.moveToFirst();
			}
		}

		int sort;
		// Reads from the row that moveToFirst selected; on an empty cursor this read fails.
		sort = cursor.getInt(cursor.getColumnIndexOrThrow("scheme_sort"));
		cursor.close();

		String query_str = "UPDATE scheme_table SET scheme_sort=scheme_sort-1"
				+ " WHERE scheme_sort>" + sort;

		mDb.execSQL(query_str);

		mCtx.getContentResolver().notifyChange(Aauuto_DBProvider.schemeTableUri, null);
	}

	/**
	 * Same gap closing as for schemes but limited to the event's own scheme, and it returns early
	 * when the event row is not found. Unlike the scheme and condition versions it sends no
	 * notification.
	 */
	private void compactEventSort(long event_key)
	{

		String[] projection = new String[]{"_id", "event_sort", "event_scheme_key"};
		String selection = "_id=" + event_key;
		Cursor cursor = mDb.query("event_table", projection, selection, null, null, null, null);
		if (cursor != null)
		{
			if (cursor.getCount() > 0)
			{
				cursor.moveToFirst();
			}
			else
			{
				cursor.close();
				return;
			}
			int sort, scheme_key;
			sort = cursor.getInt(cursor.getColumnIndexOrThrow("event_sort"));
			scheme_key = cursor.getInt(cursor.getColumnIndexOrThrow("event_scheme_key"));
			cursor.close();
			// Only events of the same scheme with a higher sort are shifted, e.g. sorts 0..4 with
			// 2 removed turn 3,4 into 2,3.
			String query_str = "UPDATE event_table SET event_sort=event_sort-1" + " WHERE event_sort>" + sort + " AND event_scheme_key=" + scheme_key;
			mDb.execSQL(query_str);
		}
	}

	/**
	 * Shifts activities of the same scheme with a higher sort down by one; deleteActivity calls it
	 * before removing the row.
	 */
	private void compactActivitySort(long activity_key)
	{

		String[] projection = new String[]{"_id", "activity_sort", "activity_scheme_key"};
		String selection = "_id=" + activity_key;
		Cursor cursor = mDb.query("activity_table", projection, selection, null, null, null, null);
		if (cursor != null)
		{
			if (cursor.getCount() > 0)
			{
				cursor.moveToFirst();
			}
		}
		int sort = 0, scheme_key = 0;
		try
		{
			sort = cursor.getInt(cursor.getColumnIndexOrThrow("activity_sort"));
			scheme_key = cursor.getInt(cursor.getColumnIndexOrThrow("activity_scheme_key"));
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
			// If a column lookup fails, sort stays 0 and scheme_key is forced to 0, so the UPDATE
			// below runs with those fallback values.
			scheme_key = 0;
		}
		cursor.close();

		String query_str = "UPDATE activity_table SET activity_sort=activity_sort-1" + " WHERE activity_sort>" + sort + " AND activity_scheme_key=" + scheme_key;
		mDb.execSQL(query_str);
	}

	/**
	 * Closes the gap in condition_sort among conditions of the same event and notifies the
	 * condition-by-event URI. deleteCondition calls it while the row still exists.
	 */
	private void compactConditionSort(long condition_key)
	{

		String[] projection = new String[]{"_id", "condition_sort", "condition_event_key"};
		String selection = "_id=" + condition_key;
		Cursor cursor = mDb.query("condition_table", projection, selection, null, null, null, null);
		if (cursor != null)
		{
			if (cursor.getCount() > 0)
			{
				cursor.moveToFirst();
			}
		}
		int sort, event_key;

		sort = cursor.getInt(cursor.getColumnIndexOrThrow("condition_sort"));
		event_key = cursor.getInt(cursor.getColumnIndexOrThrow("condition_event_key"));
		cursor.close();
		String query_str = "UPDATE condition_table SET condition_sort=condition_sort-1" + " WHERE condition_sort>" + sort + " AND condition_event_key=" + event_key;
		mDb.execSQL(query_str);
		mCtx.getContentResolver().notifyChange(Aauuto_DBProvider.conditionByEventUri, null);
	}

	public int countRows(String table)
	{
		Log.e("Aauuto", "COUNT Table: " + table);
		long c;
		// With a null selection, queryNumEntries counts every row of the table; the long result is
		// cast to int.
		c = DatabaseUtils.queryNumEntries(mDb, table, null);
		return (int) c;
	}

	/**
	 * type: 1 for events, 2 for conditions, 3 for activities
	 */
	public int countRowsByKey(String table, int type, int key)
	{
		// Any type other than 1, 2 or 3 leaves this empty, and queryNumEntries then adds no WHERE
		// clause, so the whole table is counted.
		String whereCondition = "";
		switch (type)
		{
			case 1:
			{
				whereCondition = "event_scheme_key=" + key;
				break;
			}
			case 2:
			{
				whereCondition = "condition_event_key=" + key;
				break;
			}
			case 3:
			{
				whereCondition = "activity_scheme_key=" + key;
				break;
			}
		}

		long c;
		// The move-down methods use this count to find the last sort position, count - 1.
		c = DatabaseUtils.queryNumEntries(mDb, table, whereCondition);
		return (int) c;
	}

	/**
	 * Stamps the row with the current time in milliseconds in eventlog_date, which
	 * deleteEventLogsBefore compares against. The scheme key is stored under eventlog_scheme_id.
	 * Returns the new row id, or -1 when SQLiteDatabase.insert fails.
	 */
	public long insertEventLog(int event_key, int event_type, String event_id, String event_para, int scheme_key, int condition_key, int condition_nr, String condition_id, String condition_para, int condition_false_count)
	{
		Calendar cal = Calendar.getInstance();
		long now = cal.getTimeInMillis();
		ContentValues initialValues = new ContentValues();
		initialValues.put("eventlog_date", now);
		initialValues.put("eventlog_event_key", event_key);
		initialValues.put("eventlog_event_type", event_type);
		initialValues.put("eventlog_event_id", event_id);
		initialValues.put("eventlog_event_para", event_para);
		initialValues.put("eventlog_scheme_id", scheme_key);
		initialValues.put("eventlog_condition_key", condition_key);
		initialValues.put("eventlog_condition_nr", condition_nr);
		initialValues.put("eventlog_condition_id", condition_id);
		initialValues.put("eventlog_condition_para", condition_para);
		initialValues.put("eventlog_condition_false_count", condition_false_count);
		return mDb.insert("eventlog_table", null, initialValues);
	}

	/**
	 * The caller supplies the sort value; nothing here shifts other events or sends a change
	 * notification.
	 */
	public long insertEvent(int scheme_key, int type, String id, String para, int toggle, int sort, String name)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put("event_scheme_key", scheme_key);
		initialValues.put("event_type", type);
		initialValues.put("event_id", id);
		initialValues.put("event_para", para);
		initialValues.put("event_name", name);
		initialValues.put("event_toggle", toggle);
		initialValues.put("event_sort", sort);
		return mDb.insert("event_table", null, initialValues);
	}

	/**
	 * Stores a condition under its event; like insertEvent it sends no notification and relies on
	 * the caller for the sort position.
	 */
	public long insertCondition(int event_key, int nr, String id, String para, String name, int toggle, int sort)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put("condition_event_key", event_key);
		initialValues.put("condition_nr", nr);
		initialValues.put("condition_id", id);
		initialValues.put("condition_para", para);
		initialValues.put("condition_name", name);
		initialValues.put("condition_toggle", toggle);
		initialValues.put("condition_sort", sort);
		return mDb.insert("condition_table", null, initialValues);
	}

	public long insertActivity(int scheme_key, int nr, String para_1, String para_2, String para_3, int toggle, int sort, int cycle)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put("activity_scheme_key", scheme_key);
		initialValues.put("activity_nr", nr);
		initialValues.put("activity_para_1", para_1);
		initialValues.put("activity_para_2", para_2);
		initialValues.put("activity_para_3", para_3);
		initialValues.put("activity_cycle", cycle);
		initialValues.put("activity_toggle", toggle);
		initialValues.put("activity_sort", sort);
		// The row id is narrowed to int before being returned as long; the notification below
		// fires even if the insert failed and returned -1.
		int key = (int) mDb.insert("activity_table", null, initialValues);
		mCtx.getContentResolver().notifyChange(Aauuto_DBProvider.activityBySchemeUri, null);
		return key;
	}

	public long insertWidget(int id, int scheme_id, String name, String color, String alpha, String icon)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put("widget_id", id);
		initialValues.put("widget_scheme_key", scheme_id);
		initialValues.put("widget_name", name);
		initialValues.put("widget_alpha", alpha);
		initialValues.put("widget_color", color);
		initialValues.put("widget_icon", icon);
		return mDb.insert("widget_table", null, initialValues);
	}

	/**
	 * Any exception from the insert is swallowed and reported as -1, the same value
	 * SQLiteDatabase.insert itself returns on failure.
	 */
	public long insertVariable(int type, String id, String para, String name, long last_set, int toggle, int sort)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put("variable_type", type);
		initialValues.put("variable_id", id);
		initialValues.put("variable_para", para);
		initialValues.put("variable_name", name);
		initialValues.put("variable_last_set", last_set);
		initialValues.put("variable_toggle", toggle);
		initialValues.put("variable_sort", sort);
		try
		{
			return mDb.insert("variables_table", null, initialValues);
		}
		catch (Exception e)
		{
		}
		return -1;
	}

	/**
	 * Always inserts a new row instead of updating one, so calling it twice with the same name
	 * leaves two rows for getConfigValue to choose from.
	 */
	public long insertConfig(String id, String value)
	{
		Calendar cal = Calendar.getInstance();
		long time = cal.getTimeInMillis();
		ContentValues initialValues = new ContentValues();
		initialValues.put("config_name", id);
		initialValues.put("config_value", value);
		initialValues.put("config_time", time);
		return mDb.insert("config_table", null, initialValues);
	}

	/**
	 * Seeds the first-start time and a fired-activities counter of "0", which incrementFiredCount
	 * later adds to.
	 */
	public void initDefaultConfig()
	{
		Calendar cal = Calendar.getInstance();
		long now = cal.getTimeInMillis();

		insertConfig("config_first_start", String.valueOf(now));
		insertConfig("config_fired_activities_count", "0");

	}

	/**
	 * Swaps the event with the one just below it in the same scheme. Example with 5 events and
	 * sort 2: the event at 3 is set to 2, then this event becomes 3 because 2 < 4. The neighbour
	 * must be moved first; otherwise both rows would briefly share sort 3 and the neighbour update
	 * would match this row too. For the last event (sort 4) no neighbour exists and 4 < 4 fails,
	 * so nothing changes.
	 */
	public void moveEventDown(int scheme_key, int event_key)
	{
		Log.e("Aauuto", "eventDown - scheme_key: " + scheme_key + " event_key: " + event_key);

		String[] projection_sort = new String[]{"_id", "event_sort"};
		String selection1 = "_id=" + event_key;

		Cursor cursor = mDb.query("event_table", projection_sort, selection1, null, null, null, null);
		if (cursor != null)
		{
			if (cursor.getCount() > 0)
			{
				cursor.moveToFirst();
			}
		}
		int sort = cursor.getInt(cursor.getColumnIndexOrThrow("event_sort"));

		Log.e("Aauuto", "sortnummer: " + sort);
		cursor.close();

		int sort_lower = sort + 1;

		ContentValues upper_values = new ContentValues();
		upper_values.put("event_sort", sort);

		mDb.update("event_table", upper_values,
				"event_sort=" + (sort_lower) + " AND event_scheme_key=" + scheme_key, null);

		ContentValues lower_values = new ContentValues();
		lower_values.put("event_sort", sort_lower);

		int count = countRowsByKey("event_table", 1, scheme_key);

		// The second update is filtered by _id only, so the scheme filter applies just to the
		// neighbour update above.
		mDb.update("event_table", lower_values, "_id=" + event_key + " AND event_sort<" + (count - 1), null);

		mCtx.getContentResolver().notifyChange(Uri.withAppendedPath(Aauuto_DBProvider.eventBySchemeUri,
				String.valueOf(scheme_key)), null);
	}

	/**
	 * Mirror of moveEventDown. With sort 3, the event at 2 in the same scheme becomes 3, then this
	 * one becomes 2. For the top event (sort 0) there is no row at -1, and the sort > 0 guard
	 * keeps it at 0.
	 */
	public void moveEventUp(long scheme_key, int event_key)
	{
		Log.e("Aauuto", "eventUP - scheme_key: " + scheme_key + " event_key: " + event_key);

		String[] projection_sort = new String[]{"_id", "event_sort"};
		String selection1 = "_id=" + event_key;

		Cursor cursor = mDb.query("event_table", projection_sort, selection1, null, null, null, null);
		if (cursor != null)
		{
			if (cursor.getCount() > 0)
			{
				cursor.moveToFirst();
			}
		}
		int sort = cursor.getInt(cursor.getColumnIndexOrThrow("event_sort"));

		Log.e("Aauuto", "sortnummer: " + sort);
		cursor.close();

		int sort_upper = sort - 1;

		ContentValues lower_values = new ContentValues();
		lower_values.put("event_sort", sort);

		mDb.update("event_table", lower_values,
				"event_sort=" + (sort_upper) + " AND event_scheme_key=" + scheme_key, null);

		ContentValues upper_values = new ContentValues();
		upper_values.put("event_sort", sort_upper);

		mDb.update("event_table", upper_values, "_id=" + event_key + " AND event_sort> 0", null);

		mCtx.getContentResolver().notifyChange(Uri.withAppendedPath(Aauuto_DBProvider.eventBySchemeUri,
				String.valueOf(scheme_key)), null);
	}

	/**
	 * In SQLite, + is arithmetic, not concatenation, so the stored and passed values are added as
	 * numbers; all three values are bound as arguments. Also refreshes variable_last_set with the
	 * current time.
	 */
	void addToVariablePara(long id, String para)
	{
		Calendar cal = Calendar.getInstance();
		long now = cal.getTimeInMillis();
		String query_str = "UPDATE variables_table SET variable_para=variable_para + ? , variable_last_set=? WHERE _id=?";
		mDb.execSQL(query_str, new Object[]{para, now, id});
		mCtx.getContentResolver().notifyChange(Aauuto_DBProvider.variablesTableUri, null);
	}

	protected void clearPreferences(Context ctx)
	{
		// Clears the default shared preferences of the given context, not of mCtx; commit() writes
		// synchronously.
		prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Takes the handle from the caller and keeps it in mDb, so later calls on this adapter also
	 * use it. It seeds five built-in variables with type 0, toggle 1 and sorts 0 to 4;
	 * deleteVariable never removes type 0 rows.
	 */
	public void initDefaultVariables(SQLiteDatabase db)
	{
		this.mDb = db;

		insertVariable(0, "%_TIM_%", "%_TIM_%", "Time", 0, 1, 0);
		insertVariable(0, "%_DAT_%", "%_DAT_%", "Date", 0, 1, 1);
		insertVariable(0, "%_DAT_XL_%", "%_DAT_XL_%", "Date XL", 0, 1, 2);
		insertVariable(0, "%_AID_%", "%_AID_%", "Android ID", 0, 1, 3);
		insertVariable(0, "%_UID_%", "%_UID_%", "Last NFC ID", 0, 1, 4);

	}

	/**
	 * Order matters: the sort gap is closed while the scheme row still exists, conditions are
	 * removed before events because their subquery finds them through event_table, then widgets
	 * and activities, and the scheme row last. A failing activity delete is only logged. Returns
	 * true only when the scheme row itself was removed.
	 */
	public boolean deleteScheme(int scheme_key)
	{

		compactSchemeSort(scheme_key);
		String[] schemeArg = {String.valueOf(scheme_key)};
		// The key is bound twice through schemeArg here and in the next line, while the other
		// deletes in this method put it into the SQL text.
		mDb.delete("condition_table", "condition_event_key IN (SELECT _id FROM event_table WHERE event_scheme_key=?)", schemeArg);
		mDb.delete("event_table", "event_scheme_key=?", schemeArg);
		deleteWidgetsByScheme(scheme_key);
		try
		{
			mDb.delete("activity_table", "activity_scheme_key=" + scheme_key, null);
		}
		catch (Exception e)
		{
			Log.d("Aauuto", "Error delete scheme activities: "
					+ e.getMessage(), e);
		}
		int count = mDb.delete("scheme_table", "_id=" + scheme_key, null);
		mCtx.getContentResolver().notifyChange(Aauuto_DBProvider.schemeTableUri, null);
		return count > 0;
	}

	/**
	 * Sends no change notification, unlike setSchemeToggle; also returns false when no row has
	 * this key.
	 */
	public boolean updateScheme(int scheme_key, String name, int toggle, int sort)
	{
		ContentValues schemeValues = new ContentValues();
		// Passing no name, toggle or sort returns false without touching the row.
		if (name == null && toggle < 0 && sort < 0)
		{
			return false;
		}

		// null or -1 means "leave the column unchanged".
		if (name != null)
		{
			schemeValues.put("scheme_name", name);
		}
		if (toggle > -1)
		{
			schemeValues.put("scheme_toggle", toggle);
		}
		if (sort > -1)
		{
			schemeValues.put("scheme_sort", sort);
		}
		int count;
		count = mDb.update("scheme_table", schemeValues, "_id=" + scheme_key, null);

		return count > 0;
	}

	/**
	 * Closes the sort gap first, since that reads the event row, then removes the event's
	 * conditions, logging a failure instead of rethrowing, and finally the event. Returns true
	 * only when the event row was removed.
	 */
	public boolean deleteEvent(long event_key)
	{
		compactEventSort(event_key);
		try
		{
			mDb.delete("condition_table", "condition_event_key=" + event_key, null);
		}
		catch (Exception e)
		{
			Log.d("Aauuto", "Error delete event condition: "
					+ e.getMessage(), e);
		}
		return mDb.delete("event_table", "_id=" + event_key, null) > 0;
	}

	/**
	 * Partial update in which -1 or null means "leave unchanged". Unlike updateScheme there is no
	 * guard for the case where nothing is set, and SQLiteDatabase.update rejects empty values with
	 * an IllegalArgumentException.
	 */
	public boolean updateEvent(long event_key, int type, String id, String para, int toggle, int sort, String name)
	{
		ContentValues eventValues = new ContentValues();
		if (type > -1)
		{
			eventValues.put("event_type", type);
		}
		if (id != null)
		{
			eventValues.put("event_id", id);
		}
		if (para != null)
		{
			eventValues.put("event_para", para);
		}
		if (name != null)
		{
			eventValues.put("event_name", name);
		}
		if (toggle > -1)
		{
			eventValues.put("event_toggle", toggle);
		}
		if (sort > -1)
		{
			eventValues.put("event_sort", sort);
		}
		return mDb.update("event_table", eventValues, "_id=" + event_key, null) > 0;
	}

	/**
	 * Same sentinel rules as updateEvent; no notification is sent after the update.
	 */
	public boolean updateCondition(long condition_key, int nr, String id, String para, String name, int toggle, int sort)
	{
		ContentValues conditionValues = new ContentValues();
		if (nr > -1)
		{
			conditionValues.put("condition_nr", nr);
		}
		if (id != null)
		{
			conditionValues.put("condition_id", id);
		}
		if (para != null)
		{
			conditionValues.put("condition_para", para);
		}
		if (name != null)
		{
			conditionValues.put("condition_name", name);
		}
		if (toggle > -1)
		{
			conditionValues.put("condition_toggle", toggle);
		}
		if (sort > -1)
		{
			conditionValues.put("condition_sort", sort);
		}
		return mDb.update("condition_table", conditionValues, "_id=" + condition_key, null) > 0;
	}

	/**
	 * Same sentinel rules, with cycle also skipped when -1; the activity URI is notified whether
	 * or not a row matched.
	 */
	public boolean updateActivity(long activity_key, int nr, String para_1, String para_2, String para_3, int toggle, int sort, int cycle)
	{
		ContentValues activityValues = new ContentValues();
		if (nr > -1)
		{
			activityValues.put("activity_nr", nr);
		}
		if (para_1 != null)
		{
			activityValues.put("activity_para_1", para_1);
		}
		if (para_2 != null)
		{
			activityValues.put("activity_para_2", para_2);
		}
		if (para_3 != null)
		{
			activityValues.put("activity_para_3", para_3);
		}
		if (toggle > -1)
		{
			activityValues.put("activity_toggle", toggle);
		}
		if (sort > -1)
		{
			activityValues.put("activity_sort", sort);
		}
		if (cycle > -1)
		{
			activityValues.put("activity_cycle", cycle);
		}
		int count = mDb.update("activity_table", activityValues, "_id=" + activity_key, null);
		mCtx.getContentResolver().notifyChange(Aauuto_DBProvider.activityBySchemeUri, null);
		return count > 0;
	}

	public boolean updateVariable(long variable_key, int type, String id, String para, String name, long last_set, int toggle, int sort)
	{
		// The only method that reopens the database when mDb is null or already closed, so it can
		// still be called after close().
		if (mDb == null || !mDb.isOpen())
		{
			mDbHelper = new DatabaseHelper(this, mCtx);
			mDb = mDbHelper.getWritableDatabase();
		}
		ContentValues variableValues = new ContentValues();
		if (type > -1)
		{
			variableValues.put("variable_type", type);
		}
		if (id != null)
		{
			variableValues.put("variable_id", id);
		}
		if (para != null)
		{
			variableValues.put("variable_para", para);
		}
		if (name != null)
		{
			variableValues.put("variable_name", name);
		}
		// last_set is a timestamp in milliseconds; -1 keeps the stored value.
		if (last_set > -1)
		{
			variableValues.put("variable_last_set", last_set);
		}
		if (toggle > -1)
		{
			variableValues.put("variable_toggle", toggle);
		}
		if (sort > -1)
		{
			variableValues.put("variable_sort", sort);
		}
		int count = mDb.update("variables_table", variableValues, "_id=" + variable_key, null);
		return count > 0;
	}

	/**
	 * Stores 1 or 0 and notifies the URI for this one scheme. Always returns true, even when no
	 * row matched.
	 */
	public boolean setSchemeToggle(long key, boolean state)
	{
		ContentValues cv = new ContentValues();
		if (state)
		{
			cv.put("scheme_toggle", 1);
		}
		else
		{
			cv.put("scheme_toggle", 0);
		}
		mDb.update("scheme_table", cv, "_id=" + key, null);
		mCtx.getContentResolver().notifyChange(Uri.withAppendedPath(Aauuto_DBProvider.schemeTableUri, String.valueOf(key)), null);
		return true;
	}

	public long insertScheme(String name, int toggle, int sort)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put("scheme_name", name);
		initialValues.put("scheme_toggle", toggle);
		initialValues.put("scheme_sort", sort);

		return mDb.insert("scheme_table", null, initialValues);
	}

	/**
	 * Opens only when mDb is null, and any exception is swallowed, leaving mDb null. Because
	 * close() does not clear mDb, a call after close() returns without reopening. Returns this so
	 * calls can be chained.
	 */
	public DbAdapter open()
	{
		if (mDb == null)
		{
			try
			{
				mDbHelper = new DatabaseHelper(this, mCtx);
				mDb = mDbHelper.getWritableDatabase();
			}
			catch (Exception e)
			{
			}
		}
		return this;
	}

	public String getConfigValue(String config_name)
	{
		Cursor cursor = null;
		String value;
		try
		{
			// Selects DISTINCT config_value for the name, so duplicate rows that hold the same
			// value collapse into one.
			cursor = mDb.query(true, "config_table",
					new String[]{"config_value"}, "config_name=?", new String[]{config_name},
					null, null, null, null);


			if (cursor != null)
			{
				cursor.moveToFirst();
			}

			// If no row matches, moveToFirst leaves the cursor before the first row and this read
			// throws; the catch then returns the literal "ERROR", which callers receive as a value
			// instead of an exception.
			value = cursor.getString(cursor.getColumnIndexOrThrow("config_value"));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			value = "ERROR";
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return value;
	}

	/**
	 * Same neighbour swap as moveEventDown, applied to activities of one scheme: the neighbour at
	 * sort + 1 moves up first, then this row moves down only while its sort is below count - 1.
	 */
	public void moveActivityDown(int scheme_key, int activity_key)
	{
		String[] projection_sort = new String[]{"_id", "activity_sort"};
		String selection1 = "_id=" + activity_key;

		Cursor cursor = mDb.query("activity_table", projection_sort, selection1, null, null, null, null);
		if (cursor != null)
		{
			if (cursor.getCount() > 0)
			{
				cursor.moveToFirst();
			}
		}
		int sort = cursor.getInt(cursor.getColumnIndexOrThrow("activity_sort"));


		cursor.close();

		int sort_lower = sort + 1;

		ContentValues upper_values = new ContentValues();
		upper_values.put("activity_sort", sort);

		mDb.update("activity_table", upper_values,
				"activity_sort=" + (sort_lower) + " AND activity_scheme_key=" + scheme_key, null);

		ContentValues lower_values = new ContentValues();
		lower_values.put("activity_sort", sort_lower);

		int count = countRowsByKey("activity_table", 3, scheme_key);

		// count comes from countRowsByKey type 3, so the last position is counted within this
		// scheme.
		mDb.update("activity_table", lower_values, "_id=" + activity_key + " AND activity_sort<" + (count - 1), null);
		mCtx.getContentResolver().notifyChange(Aauuto_DBProvider.activityBySchemeUri, null);


	}

	/**
	 * Same as moveEventUp for activities: the neighbour at sort - 1 within the scheme is moved
	 * down first, and sort > 0 keeps the first activity in place.
	 */
	public void moveActivityUp(long scheme_key, int activity_key)
	{
		String[] projection_sort = new String[]{"_id", "activity_sort"};
		String selection1 = "_id=" + activity_key;

		Cursor cursor = mDb.query("activity_table", projection_sort, selection1, null, null, null, null);
		if (cursor != null)
		{
			if (cursor.getCount() > 0)
			{
				cursor.moveToFirst();
			}
		}
		int sort = cursor.getInt(cursor.getColumnIndexOrThrow("activity_sort"));

		cursor.close();

		int sort_upper = sort - 1;

		ContentValues lower_values = new ContentValues();
		lower_values.put("activity_sort", sort);
		mDb.update("activity_table", lower_values,
				"activity_sort=" + (sort_upper) + " AND activity_scheme_key=" + scheme_key, null);

		ContentValues upper_values = new ContentValues();
		upper_values.put("activity_sort", sort_upper);

		mDb.update("activity_table", upper_values, "_id=" + activity_key + " AND activity_sort> 0", null);
		mCtx.getContentResolver().notifyChange(Aauuto_DBProvider.activityBySchemeUri, null);
	}

	public boolean deleteWidgetById(int id)
	{
		// Matches the widget_id column, not the row's _id.
		return mDb.delete("widget_table", "widget_id=" + id, null) > 0;
	}

	/**
	 * Closes the sort gap before the delete, because compactActivitySort reads this row's sort and
	 * scheme.
	 */
	public boolean deleteActivity(long id)
	{
		compactActivitySort(id);
		int count = mDb.delete("activity_table", "_id=" + id, null);
		mCtx.getContentResolver().notifyChange(Aauuto_DBProvider.activityBySchemeUri, null);
		return count > 0;
	}

	public SQLiteDatabase getReadableDb()
	{
		// Opens a readable handle only when none exists; an existing mDb is returned as it is.
		if (mDb == null)
		{
			mDbHelper = new DatabaseHelper(this, mCtx);
			mDb = mDbHelper.getReadableDatabase();
		}
		return mDb;
	}

	public void importDatabase(String dbname)
	{
		Log.d("Start Import Aauuto DB", "OK");

		// From API level 23 the storage permission is checked at runtime, and the import stops
		// with only a log entry when it is not granted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			if (android.support.v4.content.ContextCompat.checkSelfPermission(mCtx, Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED)
			{
				Log.e("Aauuto_DBAdapter", "permision problem !!! Import canceled! ");
				return;
			}
		}

		try
		{
			File dbOrigPath = mCtx.getDatabasePath("aauuto_db");
			File liveDb = new File(dbOrigPath.toString());
			// The copy runs only when the live database file is writable; otherwise the method
			// returns silently.
			if (liveDb.canWrite())
			{
				File directory = Environment.getExternalStorageDirectory();
				// Reads from the same Aauuto/<appPackage> folder that backupDatabase writes to, so
				// dbname must match a file written there.
				File backupDB = new File(directory.getPath() + "/Aauuto/"
						+ Aauuto.appPackage + "/");
				File backupFile = new File(backupDB, dbname);
				if (backupFile.exists())
				{
					FileChannel src = new FileInputStream(backupFile).getChannel();
					FileChannel dst = new FileOutputStream(liveDb).getChannel();
					// Overwrites the live database file byte for byte from the backup file.
					dst.transferFrom(src, 0, src.size());
					src.close();
					dst.close();
					Log.i("Aauuto DB. Import done.", "OK");
					Toast.makeText(mCtx, R.string.db_import_done, Toast.LENGTH_LONG).show();
				}
				else
				{
					Log.d("Import Error Aauuto DB", "Backup File not found");
					Toast.makeText(mCtx, R.string.error_import_file_not_found_, Toast.LENGTH_LONG).show();
				}
			}
		}
		catch (Exception e)
		{
			// Any I/O failure is only logged; no Toast is shown for it.
			Log.d("Backup Error Aauuto", e.getMessage(), e);
		}
	}

	public boolean deleteWidgetsByScheme(int scheme_key)
	{
		// Called by deleteScheme; returns true when at least one widget was removed.
		return mDb.delete("widget_table", "widget_scheme_key=" + scheme_key, null) > 0;
	}


	public boolean deleteCondition(long condition_key)
	{
		// The gap in the sort order is closed while the row still exists, and only then is the row
		// deleted.
		compactConditionSort(condition_key);
		return mDb.delete("condition_table", "_id=" + condition_key, null) > 0;
	}

	public void close()
	{
		// mDb is closed but kept, so open() will not replace it afterwards.
		if (mDb != null)
		{
			mDb.close();
		}
	}

	void incrementFiredCount(int count)
	{
		Calendar cal = Calendar.getInstance();
		long now = cal.getTimeInMillis();
		// SQL addition on the stored text, e.g. "0" plus 3 gives 3, and the time is updated as
		// well. If the counter row from initDefaultConfig is missing, nothing changes.
		String whereStr = "UPDATE config_table SET config_value=config_value + " + count + " , config_time=" + now + " WHERE config_name=\"config_fired_activities_count\"";
		mDb.execSQL(whereStr);
		mCtx.getContentResolver().notifyChange(Aauuto_DBProvider.configTableUri, null);
	}

	public boolean deleteVariable(long variable_key)
	{
		int count;

		// remove activities and conditions that refer to this variable
		mDb.delete("activity_table", "activity_nr=56 AND activity_para_1 LIKE \"" + variable_key + "#%\"", null);
		// Must run before the variable row is deleted, because the subquery looks up this
		// variable's variable_id in variables_table.
		mDb.delete("condition_table", "condition_nr=7"
				+ " AND condition_id IN (SELECT variable_id FROM variables_table WHERE _id="
				+ variable_key + ")", null);

		// Rows with variable_type 0, such as those from initDefaultVariables, are never deleted
		// here, but the references removed above are deleted regardless of type.
		count = mDb.delete("variables_table", "_id=" + variable_key + " AND variable_type<>0", null);
		// Appending an empty segment notifies on the base variables URI.
		Uri uri = Uri.withAppendedPath(Aauuto_DBProvider.variablesTableUri, "");
		mCtx.getContentResolver().notifyChange(uri, null);
		return count > 0;
	}

	/**
	 * Reads the condition's event key from its own row, then swaps with the condition at sort - 1
	 * in that event; sort > 0 keeps the first one in place.
	 */
	public void moveConditionUp(int condition_key)
	{
		String[] projection_sort = new String[]{"_id", "condition_event_key", "condition_sort"};
		String selection1 = "_id=" + condition_key;

		Cursor cursor = mDb.query("condition_table", projection_sort, selection1, null, null, null, null);
		if (cursor != null)
		{
			if (cursor.getCount() > 0)
			{
				cursor.moveToFirst();
			}
		}
		int sort, event_key;

		sort = cursor.getInt(cursor.getColumnIndexOrThrow("condition_sort"));

		event_key = cursor.getInt(cursor.getColumnIndexOrThrow("condition_event_key"));

		cursor.close();

		int sort_upper = sort - 1;

		ContentValues lower_values = new ContentValues();
		lower_values.put("condition_sort", sort);
		mDb.update("condition_table", lower_values, "condition_sort=" + (sort_upper) + " AND condition_event_key=" + event_key, null);
		ContentValues upper_values = new ContentValues();
		upper_values.put("condition_sort", sort_upper);
		mDb.update("condition_table", upper_values, "_id=" + condition_key + " AND condition_sort> 0", null);
		mCtx.getContentResolver().notifyChange(Aauuto_DBProvider.conditionByEventUri, null);
	}

	public boolean deleteAllEventLogs()
	{
		// A null where clause deletes every event log row; the result is true only if at least one
		// row was removed.
		int deleted = mDb.delete("eventlog_table", null, null);
		Uri uri = Uri.withAppendedPath(Aauuto_DBProvider.eventLogTableUri, "");
		mCtx.getContentResolver().notifyChange(uri, null);
		return deleted > 0;
	}

	/**
	 * Flips 0 to 1 and any other value to 0. It returns true even when no event has this key, so
	 * the result carries no information.
	 */
	public boolean toggleEvent(long event_key)
	{
		ContentValues values = new ContentValues();
		String[] projection = new String[]{"event_toggle"};
		String whereString = "_id=" + event_key;
		Cursor cursor = mDb.query("event_table", projection, whereString, null, null, null, null);
		if (cursor != null)
		{
			if (cursor.getCount() > 0)
			{
				cursor.moveToFirst();
			}
			else
			{

				cursor.close();
				return true;
			}
			if (cursor.getInt(cursor.getColumnIndexOrThrow("event_toggle")) == 0)
			{
				values.put("event_toggle", 1);
			}
			else
			{
				values.put("event_toggle", 0);
			}
			mDb.update("event_table", values, whereString, null);
			// Notifies the base event-by-scheme URI, not one with the scheme key appended as the
			// move methods do.
			mCtx.getContentResolver().notifyChange(Aauuto_DBProvider.eventBySchemeUri, null);
		}
		cursor.close();
		return true;
	}

	/**
	 * Reads the event key from the row, then swaps with the condition at sort + 1; count comes
	 * from countRowsByKey type 2 for that event, and the row moves only while its sort is below
	 * count - 1.
	 */
	public void moveConditionDown(int condition_key)
	{
		String[] projection_sort = new String[]{"_id", "condition_sort", "condition_event_key"};
		String selection1 = "_id=" + condition_key;

		Cursor cursor = mDb.query("condition_table", projection_sort, selection1, null, null, null, null);
		if (cursor != null)
		{
			if (cursor.getCount() > 0)
			{
				cursor.moveToFirst();
			}
		}
		int sort, event_key;

		sort = cursor.getInt(cursor.getColumnIndexOrThrow("condition_sort"));

		event_key = cursor.getInt(cursor.getColumnIndexOrThrow("condition_event_key"));

		cursor.close();

		int sort_lower = sort + 1;

		ContentValues upper_values = new ContentValues();
		upper_values.put("condition_sort", sort);

		mDb.update("condition_table", upper_values, "condition_sort=" + (sort_lower) + " AND condition_event_key=" + event_key, null);

		ContentValues lower_values = new ContentValues();
		lower_values.put("condition_sort", sort_lower);

		int count = countRowsByKey("condition_table", 2, event_key);

		mDb.update("condition_table", lower_values, "_id=" + condition_key + " AND condition_sort<" + (count - 1), null);

		mCtx.getContentResolver().notifyChange(Aauuto_DBProvider.conditionByEventUri, null);
	}

	public boolean deleteAllWidgets()
	{
		// A where clause of "1" matches every row, and passing it instead of null makes delete
		// return the number of rows removed.
		return mDb.delete("widget_table", "1", null) > 0;
	}

	/**
	 * Same flip as toggleEvent: 0 becomes 1, anything else 0, and a missing row still yields true.
	 */
	public boolean toggleActivity(long activity_key)
	{
		ContentValues values = new ContentValues();
		String[] projection = new String[]{"activity_toggle"};
		String whereString = "_id=" + activity_key;

		Cursor cursor = mDb.query("activity_table", projection, whereString, null, null, null, null);
		if (cursor != null)
		{
			if (cursor.getCount() > 0)
			{
				cursor.moveToFirst();
			}
			else
			{
				cursor.close();
				return true;
			}
			if (cursor.getInt(cursor.getColumnIndexOrThrow("activity_toggle")) == 0)
			{
				values.put("activity_toggle", 1);
			}
			else
			{
				values.put("activity_toggle", 0);
			}
			mDb.update("activity_table", values, whereString, null);
			mCtx.getContentResolver().notifyChange(Aauuto_DBProvider.activityBySchemeUri, null);
		}
		cursor.close();
		return true;
	}

	public void backupDatabase(int keepBackups)
	{
		Log.d("Backup Aauuto DB", "Start");

		// Same runtime permission check as importDatabase; without the permission the backup is
		// skipped with only a log entry.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			if (android.support.v4.content.ContextCompat.checkSelfPermission(mCtx, Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED)
			{
				Log.e("Aauuto_DBAdapter", "permision problem !!! Backup canceled! ");
				return;
			}
		}

		try
		{
			File directory = Environment.getExternalStorageDirectory();

			if (directory.canWrite())
			{
				File dbOrigPath = mCtx.getDatabasePath("aauuto_db");
				Time now = new Time();
				now.setToNow();
				String timeString = now.format2445();
				String backupFileName = "Aauuto_DB_Backup";
				// With keepBackups equal to 1 each backup gets a timestamped name from format2445
				// and earlier ones remain; any other value reuses the fixed name, so each backup
				// overwrites the last.
				if (keepBackups == 1)
				{
					backupFileName = "Aauuto_DB_Backup_" + timeString;
				}
				File currentDB = new File(dbOrigPath.toString());
				File backupDB = new File(directory.getPath() + "/Aauuto/"
						+ Aauuto.appPackage + "/");
				try
				{
					// mkdirs creates the Aauuto/<appPackage> folder chain when it is missing and
					// returns false without throwing when it already exists.
					backupDB.mkdirs();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				File backupFile = new File(backupDB, backupFileName);


				if (currentDB.exists())
				{
					FileChannel src = new FileInputStream(currentDB).getChannel();
					FileChannel dst = new FileOutputStream(backupFile).getChannel();
					// Copies the whole database file as it is on disk into the backup file.
					dst.transferFrom(src, 0, src.size());
					src.close();
					dst.close();
					Log.i("Backup Aauuto DB", "Aauuto DB Backup done. File stored in: " + backupDB.getPath().toString());
					Toast.makeText(mCtx, mCtx.getResources().getString(R.string.backup_done_stored_in_) + backupDB.getPath().toString(), Toast.LENGTH_LONG).show();
				}
				else
				{
					Log.d("Backup Error Aauuto DB", "File not found");
				}
			}
		}
		catch (Exception e)
		{
			Log.d("Backup Error Aauuto DB", e.getMessage(), e);
		}
	}

	/**
	 * Schemes have no parent, so the neighbour at sort - 1 is searched across the whole table.
	 * Example: a scheme at sort 2 first moves the one at 1 to 2, then takes 1; at sort 0 the guard
	 * leaves it unchanged.
	 */
	public void moveSchemeUp(long scheme_key)
	{
		String[] projection_sort = new String[]{"_id", "scheme_sort"};
		String selection1 = "_id=" + scheme_key;

		Cursor cursor = mDb.query("scheme_table", projection_sort, selection1, null, null, null, null);
		if (cursor != null)
		{
			if (cursor.getCount() > 0)
			{
				cursor.moveToFirst();
			}
		}

		int sort;
		sort = cursor.getInt(cursor.getColumnIndexOrThrow("scheme_sort"));

		cursor.close();

		int sort_upper = sort - 1;

		ContentValues lower_values = new ContentValues();
		lower_values.put("scheme_sort", sort);

		mDb.update("scheme_table", lower_values, "scheme_sort=" + (sort_upper), null);

		ContentValues upper_values = new ContentValues();
		upper_values.put("scheme_sort", sort_upper);

		mDb.update("scheme_table", upper_values, "_id=" + scheme_key + " AND scheme_sort> 0", null);
		mCtx.getContentResolver().notifyChange(Aauuto_DBProvider.schemeTableUri, null);
	}

	/**
	 * Mirror of moveSchemeUp. The last position is countRows - 1 over the whole table, e.g. with 4
	 * schemes a scheme at 3 stays put while one at 1 swaps with the scheme at 2.
	 */
	public void moveSchemeDown(long scheme_key)
	{
		String[] projection_sort = new String[]{"_id", "scheme_sort"};
		String selection1 = "_id=" + scheme_key;

		Cursor cursor = mDb.query("scheme_table", projection_sort, selection1, null, null, null, null);
		if (cursor != null)
		{
			if (cursor.getCount() > 0)
			{
				cursor.moveToFirst();
			}
		}

		int sort;
		sort = cursor.getInt(cursor.getColumnIndexOrThrow("scheme_sort"));

		cursor.close();

		int sort_lower = sort + 1;

		ContentValues upper_values = new ContentValues();
		upper_values.put("scheme_sort", sort);

		mDb.update("scheme_table", upper_values, "scheme_sort=" + (sort_lower), null);

		ContentValues lower_values = new ContentValues();
		lower_values.put("scheme_sort", sort_lower);

		int count = countRows("scheme_table");

		mDb.update("scheme_table", lower_values, "_id=" + scheme_key + " AND scheme_sort<" + (count - 1), null);
		mCtx.getContentResolver().notifyChange(Aauuto_DBProvider.schemeTableUri, null);
	}

	/**
	 * Compare-and-set in two steps: first FALSE becomes TRUE; only if that matched no row is TRUE
	 * turned into FALSE. Running both updates unconditionally would flip the value back. Values
	 * other than TRUE or FALSE stay unchanged, and last_set changes only when a row matched.
	 */
	void toggleVariable(long variable_id)
	{
		Calendar cal = Calendar.getInstance();
		long now = cal.getTimeInMillis();

		ContentValues values = new ContentValues();
		values.put("variable_last_set", now);
		values.put("variable_para", "TRUE");
		int updated = mDb.update("variables_table", values, "_id=" + variable_id + " AND variable_para=\"FALSE\"", null);
		if (updated < 1)
		{
			values.remove("variable_para");
			values.put("variable_para", "FALSE");
			mDb.update("variables_table", values, "_id=" + variable_id + " AND variable_para=\"TRUE\"", null);
		}
		mCtx.getContentResolver().notifyChange(Aauuto_DBProvider.variablesTableUri, null);
	}

	public Boolean deleteEventLogsBefore(long time)
	{
		int count = 0;
		try
		{
			// Deletes only logs strictly older than time, in the milliseconds that insertEventLog
			// stores.
			count = mDb.delete("eventlog_table", "eventlog_date<" + time, null);

			Uri uri = Uri.withAppendedPath(Aauuto_DBProvider.eventLogTableUri, "");
			mCtx.getContentResolver().notifyChange(uri, null);
		}
		catch (Exception e)
		{
		}

		// Exceptions are swallowed, so a failed delete also returns false, just like deleting
		// nothing.
		return count > 0;
	}
}
