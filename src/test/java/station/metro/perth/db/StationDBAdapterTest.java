/*
 * Tests the application's own adapter through its life cycle. Creating the database sets the
 * loading preference. loadDB fills the table, so lists come back without repeats and in file
 * order. Reopening an existing database neither reruns onCreate nor loses rows.
 */
package station.metro.perth.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import station.metro.perth.StationApplication;

@RunWith(RobolectricTestRunner.class)
public class StationDBAdapterTest {

	@Test
	public void newDatabaseAsksForTheLoadWhichFillsItInRouteOrder() {
		final StationApplication app = (StationApplication) RuntimeEnvironment.getApplication();
		final SharedPreferences pref = app.getSharedPreferences("station", Context.MODE_PRIVATE);
		// The flag is already true here, which shows that onCreate has run.
		assertTrue(pref.getBoolean("loading", false));

		final StationDBAdapter db = app.getDataHelper();
		db.loadDB();
		assertEquals(Arrays.asList("Fremantle", "Joondalup"), new ArrayList<>(db.getAllLines("train")));
		assertEquals(Arrays.asList("Mends Street"), new ArrayList<>(db.getAllLines("ferry")));
		assertEquals(Arrays.asList("950"), new ArrayList<>(db.getAllLines("bus")));
		assertEquals(Arrays.asList("To Fremantle", "To Perth"), new ArrayList<>(db.getDirectionByLine("Fremantle", "train")));
		assertEquals(Arrays.asList("Mends Street Jetty", "Barrack Street Jetty"),
				new ArrayList<>(db.getStationsByLine("Mends Street", "ferry", "To Barrack Street")));
		// Coordinates come back as the stored text of the first matching row.
		assertArrayEquals(new String[] { "-32.0531", "115.7455" }, db.searchByKeyword("Fremantle", "Fremantle", "train", "To Perth"));

		// Reopening an existing database neither asks for the load again nor loses the data.
		db.close();
		// The flag is cleared by hand, so a rerun of onCreate, which would set it again, would
		// show up in the next assertion.
		pref.edit().putBoolean("loading", false).commit();
		final StationDBAdapter reopened = new StationDBAdapter(app).open();
		assertFalse(pref.getBoolean("loading", false));
		// Two lines, as before: the reopened file still holds the rows from the one load.
		assertEquals(2, reopened.getAllLines("train").size());
	}
}
