/*
 * Exercises DbAdapter writes and the Aauuto_DBProvider content URIs by inserting schemes, events,
 * conditions and activities through the adapter and reading them back through the ContentResolver.
 * The helpers column and matchedSchemes turn a provider query into a list of one column's string
 * values in cursor order, so each expectation is a plain list. The tests cover matching events
 * against a type, id and para, the order of listed rows, contiguous sort positions after moves and
 * deletes, and deletion of a scheme's dependent rows.
 */
package com.norvato.automation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
	/**
	 * All writes go through this adapter while all reads go through the resolver, so each
	 * assertion checks both layers together.
	 */
	private DbAdapter db;
	private ContentResolver resolver;

	@Before
	public void setUp() {
		// open() returns the adapter itself, so the chained call leaves db ready for inserts in
		// every test.
		db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
	}

	/**
	 * Returns the named column's value from every row the provider yields for uri; column must be
	 * in projection, or getColumnIndexOrThrow throws.
	 */
	private List<String> column(Uri uri, String[] projection, String column) {
		List<String> values = new ArrayList<>();
		Cursor c = resolver.query(uri, projection, null, null, null);
		// The provider hands its cursors back on the first row.
		c.moveToPosition(-1);
		// Starting from position -1, the first moveToNext lands on row 0, so no row is skipped and
		// an empty cursor gives an empty list.
		while (c.moveToNext()) {
			values.add(c.getString(c.getColumnIndexOrThrow(column)));
		}
		c.close();
		return values;
	}

	/**
	 * Puts type, id and para on the event query URI as query parameters and returns the matching
	 * scheme keys in provider order.
	 */
	private List<String> matchedSchemes(int type, String id, String para) {
		Uri uri = Aauuto_DBProvider.eventQueryUri.buildUpon()
				.appendQueryParameter("EVENT_TYPE", String.valueOf(type))
				.appendQueryParameter("EVENT_ID", id)
				.appendQueryParameter("EVENT_PARA", para).build();
		return column(uri, new String[] {"event_scheme_key", "a._id"}, "event_scheme_key");
	}

	@Test
	public void eventQueryMatchesTypeIdParaAndAnyButSkipsDisabled() {
		int s1 = (int) db.insertScheme("Home", 1, 0);
		int s2 = (int) db.insertScheme("Car", 1, 1);
		// A second argument of 0 disables the scheme, so its exactly matching event below must
		// never be returned.
		int off = (int) db.insertScheme("Off", 0, 2);
		db.insertEvent(s1, 0, "aa:bb", "1", 1, 0, "Home Wi-Fi");
		// This event uses Aauuto_ANY_dummy as its id, so it matches any id of type 0 with para 1,
		// which is why s2 also matches cc:dd below.
		db.insertEvent(s2, 0, "Aauuto_ANY_dummy", "1", 1, 0, "Any Wi-Fi");
		// The fifth argument 0 disables this event, so s2 reaches aa:bb only through its any-id
		// event and is listed once.
		db.insertEvent(s2, 0, "aa:bb", "1", 0, 1, "disabled event");
		db.insertEvent(off, 0, "aa:bb", "1", 1, 0, "disabled scheme");

		assertEquals(List.of(String.valueOf(s1), String.valueOf(s2)), matchedSchemes(0, "aa:bb", "1"));
		assertEquals(List.of(String.valueOf(s2)), matchedSchemes(0, "cc:dd", "1"));
		// Para 0 matches no event because all stored paras are 1, and type 1 matches nothing
		// because every event is type 0.
		assertEquals(List.of(), matchedSchemes(0, "aa:bb", "0"));
		assertEquals(List.of(), matchedSchemes(1, "aa:bb", "1"));
	}

	@Test
	public void listsReadWhatWasWrittenInSortOrder() {
		int s = (int) db.insertScheme("Scheme", 1, 0);
		int e = (int) db.insertEvent(s, 3, "POWER", "1", 1, 0, "Power");
		// The sort-1 condition is written before the sort-0 one, so the by-event list must order
		// them by sort and not by insertion.
		db.insertCondition(e, 1, "BATTERY", ">50", "Battery", 1, 1);
		db.insertCondition(e, 0, "WEEKDAY", "1111100", "Weekday", 1, 0);
		db.insertActivity(s, 13, "second", "", "", 1, 1, 0);
		db.insertActivity(s, 13, "first", "", "", 1, 0, 0);

		assertEquals(List.of("POWER"), column(Uri.withAppendedPath(Aauuto_DBProvider.eventBySchemeUri, String.valueOf(s)),
				new String[] {"_id", "event_id"}, "event_id"));
		assertEquals(List.of("1111100", ">50"), column(Uri.withAppendedPath(Aauuto_DBProvider.conditionByEventUri, String.valueOf(e)),
				new String[] {"_id", "condition_para"}, "condition_para"));
		assertEquals(List.of("first", "second"), column(Uri.withAppendedPath(Aauuto_DBProvider.activityBySchemeUri, String.valueOf(s)),
				new String[] {"_id", "activity_para_1"}, "activity_para_1"));
		// Without a scheme key the whole activity table comes back in insertion order, unlike the
		// by-scheme list above.
		assertEquals(List.of("second", "first"), column(Aauuto_DBProvider.activityTableUri,
				new String[] {"_id", "activity_para_1"}, "activity_para_1"));
	}

	@Test
	public void movingAndDeletingKeepSortsContiguous() {
		int a = (int) db.insertScheme("A", 1, 0);
		int b = (int) db.insertScheme("B", 1, 1);
		int c = (int) db.insertScheme("C", 1, 2);
		// Moving A down swaps it with B: A takes sort 1 and B takes sort 0.
		db.moveSchemeDown(a);
		assertEquals(List.of("B", "A", "C"), schemeNames());
		db.moveSchemeUp(c);
		assertEquals(List.of("B", "C", "A"), schemeNames());
		db.deleteScheme(b);
		assertEquals(List.of("C", "A"), schemeNames());
		// After B at sort 0 is deleted, the remaining sorts must be exactly 0 and 1, so the gap is
		// closed rather than left.
		assertEquals(Set.of("0", "1"), new HashSet<>(column(Aauuto_DBProvider.schemeTableUri, new String[] {"scheme_sort"}, "scheme_sort")));

		int e1 = (int) db.insertEvent(a, 3, "POWER", "1", 1, 0, "one");
		int e2 = (int) db.insertEvent(a, 3, "POWER", "0", 1, 1, "two");
		db.insertEvent(a, 4, "BATTERY", "0", 1, 2, "three");
		// The order becomes two, one, three; deleting one (now sort 1) must renumber three from 2
		// to 1.
		db.moveEventUp(a, e2);
		db.deleteEvent(e1);
		assertEquals(List.of("two", "three"), column(Uri.withAppendedPath(Aauuto_DBProvider.eventBySchemeUri, String.valueOf(a)),
				new String[] {"event_name"}, "event_name"));
		assertEquals(List.of("0", "1"), column(Uri.withAppendedPath(Aauuto_DBProvider.eventBySchemeUri, String.valueOf(a)),
				new String[] {"event_sort"}, "event_sort"));
	}

	/**
	 * Reads scheme names ordered by scheme_sort, i.e. in the order the list shows them.
	 */
	private List<String> schemeNames() {
		Cursor cursor = resolver.query(Aauuto_DBProvider.schemeTableUri, new String[] {"scheme_name"}, null, null, "scheme_sort");
		List<String> names = new ArrayList<>();
		cursor.moveToPosition(-1);
		while (cursor.moveToNext()) {
			names.add(cursor.getString(0));
		}
		cursor.close();
		return names;
	}

	@Test
	public void deletingASchemeRemovesOnlyItsOwnRows() {
		int keep = (int) db.insertScheme("Keep", 1, 0);
		int gone = (int) db.insertScheme("Gone", 1, 1);
		// The kept scheme's event gets the _id equal to the deleted scheme's key.
		int keptEvent = (int) db.insertEvent(keep, 3, "POWER", "1", 1, 0, "kept");
		int keptEvent2 = (int) db.insertEvent(keep, 3, "POWER", "0", 1, 1, "kept too");
		// Guarantees the key collision exists, so the kept event survives only if the delete
		// selects events by event_scheme_key and not by _id.
		assertTrue(keptEvent2 == gone || keptEvent == gone);
		db.insertCondition(keptEvent2, 1, "BATTERY", ">50", "kept", 1, 0);
		int goneEvent = (int) db.insertEvent(gone, 4, "BATTERY", "0", 1, 0, "gone");
		db.insertCondition(goneEvent, 1, "BATTERY", ">50", "gone", 1, 0);
		db.insertActivity(keep, 13, "kept", "", "", 1, 0, 0);
		db.insertActivity(gone, 13, "gone", "", "", 1, 0, 0);

		// Expected afterwards: the kept events, the one kept condition and the kept activity
		// remain, and nothing is left under the deleted key.
		db.deleteScheme(gone);

		assertEquals(List.of("kept", "kept too"), column(Aauuto_DBProvider.eventTableUri, new String[] {"event_name"}, "event_name"));
		assertEquals(List.of("kept"), column(Aauuto_DBProvider.conditionTableUri, new String[] {"condition_name"}, "condition_name"));
		assertEquals(List.of("kept"), column(Uri.withAppendedPath(Aauuto_DBProvider.activityBySchemeUri, String.valueOf(keep)),
				new String[] {"activity_para_1"}, "activity_para_1"));
		assertEquals(List.of(), column(Uri.withAppendedPath(Aauuto_DBProvider.activityBySchemeUri, String.valueOf(gone)),
				new String[] {"activity_para_1"}, "activity_para_1"));
	}
}
