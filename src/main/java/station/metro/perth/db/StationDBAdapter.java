/*
 * Keeps the stop table in a SQLite database and answers the main screen's questions about it. open
 * gets a writable handle, loadDB fills the table once from the asset file, and the getters return
 * the line, direction and stop lists and the coordinates of one stop. The field db is set only by
 * open, so loadDB and every query need open first. After close, db still points at the closed
 * database, so later queries throw IllegalStateException. DatabaseHelper builds the table and sets
 * the preference that asks for the load only when the database is first created; an existing
 * database skips both.
 */
package station.metro.perth.db;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashSet;
import java.util.Set;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import station.metro.perth.StationConstants;

/**
 * One table of stops, a row a stop and direction, filled by loadDB from the asset DATA_FILE.
 * Every list keeps the file's order, so the stops of a direction come in route order.
 */
public class StationDBAdapter implements StationConstants {
	private static final String DATABASE_NAME = "station.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE = "stations";
	private static final String DATA_FILE = "stations.csv";

	private final Context context;
	private final DatabaseHelper dbHelper;
	private SQLiteDatabase db;

	public StationDBAdapter(Context context) {
		this.context = context;
		dbHelper = new DatabaseHelper(context);
	}

	private class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * A new database is empty, so the "loading" flag asks StationActivity to run loadDB.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			// Every column but the row id is TEXT, so coordinates are stored and returned as
			// strings for the caller to parse.
			db.execSQL("CREATE TABLE " + TABLE + " (" + KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ KEY_TYPE + " TEXT, " + KEY_LINE + " TEXT, " + KEY_DIRECTION + " TEXT, "
					+ KEY_STATION + " TEXT, " + KEY_LATITUDE + " TEXT, " + KEY_LONGITUDE + " TEXT)");
			// commit writes synchronously, and onCreate runs inside getWritableDatabase, so the
			// flag is stored before open returns.
			context.getSharedPreferences(COMM_RREF, Context.MODE_PRIVATE).edit()
					.putBoolean(LOADING_DONE, true).commit();
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public StationDBAdapter open() {
		db = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Fills the table from the data file (type, line, direction, stop, latitude, longitude) in one
	 * transaction, so an interrupted load leaves the table empty for the next run.
	 */
	public void loadDB() {
		db.beginTransaction();
		try {
			final BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(DATA_FILE), "UTF-8"));
			try {
				String row;
				// Each line is split on every comma, and split drops trailing empty strings. A row
				// such as "train,L,D,S,1," gives five fields, so fields[5] throws
				// ArrayIndexOutOfBoundsException. That is not an IOException, so it escapes, and
				// the outer finally still ends the transaction without success.
				while ((row = reader.readLine()) != null) {
					final String[] fields = row.split(",");
					final ContentValues values = new ContentValues();
					values.put(KEY_TYPE, fields[0]);
					values.put(KEY_LINE, fields[1]);
					values.put(KEY_DIRECTION, fields[2]);
					values.put(KEY_STATION, fields[3]);
					values.put(KEY_LATITUDE, fields[4]);
					values.put(KEY_LONGITUDE, fields[5]);
					// A second call to loadDB adds every row again. distinct and the LIMIT 1 in
					// searchByKeyword still give the same answers.
					db.insert(TABLE, null, values);
				}
			} finally {
				reader.close();
			}
			// This line is reached only when every row was read. An IOException skips it, so
			// endTransaction rolls back all inserts.
			db.setTransactionSuccessful();
		} catch (IOException e) {
			Log.e(TAG, e.toString());
		} finally {
			db.endTransaction();
		}
	}

	public Set<String> getAllLines(String type) {
		return distinct(KEY_LINE, KEY_TYPE + "=?", type);
	}

	public Set<String> getDirectionByLine(String line, String type) {
		return distinct(KEY_DIRECTION, KEY_LINE + "=? AND " + KEY_TYPE + "=?", line, type);
	}

	public Set<String> getStationsByLine(String line, String type, String direction) {
		return distinct(KEY_STATION, KEY_LINE + "=? AND " + KEY_TYPE + "=? AND " + KEY_DIRECTION + "=?",
				line, type, direction);
	}

	/**
	 * The stop's {latitude, longitude} as text, or null when no row matches.
	 */
	public String[] searchByKeyword(String line, String station, String type, String direction) {
		// The query is ordered by row id and limited to one row, so with duplicate rows the first
		// in file order wins.
		final Cursor cursor = db.query(TABLE, new String[] { KEY_LATITUDE, KEY_LONGITUDE },
				KEY_LINE + "=? AND " + KEY_STATION + "=? AND " + KEY_TYPE + "=? AND " + KEY_DIRECTION + "=?",
				new String[] { line, station, type, direction }, null, null, KEY_ROWID, "1");
		try {
			return cursor.moveToFirst() ? new String[] { cursor.getString(0), cursor.getString(1) } : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Reads the column from the matching rows in row-id order into a LinkedHashSet, which keeps
	 * the first place of each value and drops repeats. For example, rows going To Fremantle, To
	 * Fremantle, To Perth give {To Fremantle, To Perth}. No match gives an empty set, never null.
	 */
	private Set<String> distinct(String column, String selection, String... args) {
		final Set<String> values = new LinkedHashSet<String>();
		final Cursor cursor = db.query(TABLE, new String[] { column }, selection, args, null, null, KEY_ROWID);
		try {
			while (cursor.moveToNext()) {
				values.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return values;
	}
}
