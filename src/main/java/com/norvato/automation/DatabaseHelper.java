/*
 * Creates the app's SQLite database, version 1, named aauuto_db. It holds tables for schemes,
 * their events, activities, statistics, conditions, an event log, variables, widgets and config
 * values. The schema is built only in onCreate, which SQLiteOpenHelper calls when the file does
 * not yet exist; after that, the owning DbAdapter seeds default variables and config. Downgrades
 * defer to the base class and upgrades only log, so existing tables are never migrated here.
 */
package com.norvato.automation;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * The DbAdapter that seeds default rows once the tables exist.
     */
    private final DbAdapter adapter;

    DatabaseHelper(DbAdapter dbAdapter, Context context) {
        super(context, "aauuto_db", null, 1);
        adapter = dbAdapter;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Each statement uses "if not exists", so it leaves an existing table untouched. Other
        // tables point at scheme rows through integer scheme_key columns. No FOREIGN KEY clause is
        // declared, so SQLite neither enforces these links nor cascades deletes.
        db.execSQL("create table if not exists scheme_table (_id integer primary key autoincrement, "
                +
                "scheme_name text not null, "
                +
                "scheme_toggle integer default 1, "
                +
                "scheme_sort integer);"
        );

        // event_type, event_id and event_para are all not null, so an event insert must supply
        // each of them along with event_scheme_key.
        db.execSQL("create table if not exists event_table (_id integer primary key autoincrement, "
                +
                "event_scheme_key integer not null, "
                +
                "event_type integer not null, "
                +
                "event_id text not null, "
                +
                "event_para text not null, "
                +
                "event_name text, "
                +
                "event_toggle integer default 1, "
                +
                "event_sort integer);"
        );


        // activity_cycle defaults to 1. activity_nr is required, while the three parameter columns
        // may be null.
        db.execSQL("create table if not exists activity_table (_id integer primary key autoincrement, "
                +
                "activity_scheme_key integer not null, "
                +
                "activity_cycle integer default 1, "
                +
                "activity_nr integer not null,  "
                +
                "activity_para_1 text, "
                +
                "activity_para_2 text, "
                +
                "activity_para_3 text, "
                +
                "activity_toggle integer default 1, "
                +
                "activity_sort integer);"
        );

        // created defaults to CURRENT_TIMESTAMP, which SQLite stores as text even though the
        // column is declared integer.
        db.execSQL("create table if not exists scheme_stats_table (_id integer primary key autoincrement, "
                +
                "schemestats_scheme_key integer not null, "
                +
                "curr_cycle integer default 1,"
                +
                "next_cycle integer default 1, "
                +
                "nr_of_cycles integer default 1, "
                +
                "lastevent_time integer, "
                +
                "lastevent_id integer, "
                +
                "number_of_events integer, "
                +
                "created integer default CURRENT_TIMESTAMP);"
        );


        // condition_event_key ties each condition to an event row, by the same unenforced
        // convention as the scheme keys.
        db.execSQL("create table if not exists condition_table (_id integer primary key autoincrement, "
                +
                "condition_event_key integer not null, "
                +
                "condition_nr integer not null,"
                +
                "condition_id text not null, "
                +
                " condition_para text, "
                +
                "condition_name text, "
                +
                "condition_toggle integer default 1, "
                +
                "condition_sort integer);"
        );


        // eventlog_event_key defaults to -1, so a log row written without an event key carries -1
        // rather than null.
        db.execSQL("create table if not exists eventlog_table (_id integer primary key autoincrement, "
                +
                "eventlog_date long, "
                +
                "eventlog_event_key integer default -1,"
                +
                "eventlog_event_type integer, "
                +
                "eventlog_event_id text, "
                +
                "eventlog_event_para text, "
                +
                "eventlog_scheme_id integer, "
                +
                "eventlog_condition_key integer, "
                +
                "eventlog_condition_nr integer, "
                +
                "eventlog_condition_id text, "
                +
                "eventlog_condition_para text, "
                +
                "eventlog_condition_false_count integer);"
        );

        // With UNIQUE ON CONFLICT IGNORE, an insert whose variable_id or variable_name already
        // exists is silently skipped instead of failing. The first row with that id or name stays
        // in place.
        db.execSQL("create table if not exists variables_table (_id integer primary key autoincrement, "
                +
                "variable_type integer not null, "
                +
                "variable_id text unique ON CONFLICT IGNORE not null, "
                +
                "variable_para text, "
                +
                "variable_name text unique ON CONFLICT IGNORE not null, "
                +
                "variable_last_set long, "
                +
                "variable_toggle integer, "
                +
                "variable_sort integer);"
        );

        // Widget rows default to type 1 and cycle -5 unless an insert gives other values.
        db.execSQL("create table if not exists widget_table (_id integer primary key autoincrement, "
                +
                "widget_id integer not null, "
                +
                "widget_scheme_key integer not null, "
                +
                "widget_name text, "
                +
                "widget_alpha text default 0, "
                +
                "widget_cycle integer default -5, "
                +
                "widget_type integer default 1, "
                +
                "widget_color text default ffffff, "
                +
                "widget_icon text,"
                +
                "widget_size text, "
                +
                "placeholder_wdg1 text, "
                +
                "placeholder_wdg2 text);"
        );

        // config_name is also unique with ON CONFLICT IGNORE, so a second insert under an existing
        // name keeps the old value. Changing a value takes an update.
        db.execSQL("create table if not exists config_table (_id integer primary key autoincrement, "
                +
                "config_name text unique ON CONFLICT IGNORE not null, "
                +
                "config_value text, "
                +
                "config_time long);");

        // Seeding runs after every create statement so the inserts find their tables.
        // initDefaultVariables is handed the database that is being created.
        adapter.initDefaultVariables(db);
        adapter.initDefaultConfig();
    }


    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion,
                            int newVersion) {
        // On API levels above 10, the base onDowngrade throws an SQLiteException, so the log line
        // after it is reached only on older devices.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            super.onDowngrade(db, oldVersion, newVersion);
        }
        Log.e("Aauuto_DBAdapter", "DB ERROR: onDowngrade");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs; no table is altered on upgrade.
        if (oldVersion < 1) {
            Log.e("Aauuto_DBAdapter", "DB : onUpgrade ... oldVersion < 1 ");
        }
    }
}
