package com.garnevel.tictactoe;

import static com.garnevel.tictactoe.DatabaseConstants.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the players and their wins, losses and ties for each game type in SQLite.
 */
public class DatabaseHelper {

	private final Context context;
	private SQLiteDatabase database;

	public DatabaseHelper(Context context) {
		this.context = context;
	}

	/**
	 * Makes the database and its users table when they don't exist yet.
	 */
	public void createDatabase() {
		// This handle only creates the table and is closed here. openDatabase opens the one used
		// by the other methods.
		final SQLiteDatabase db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
		try {
			// The UNIQUE name means two players never share a name; insertUser throws on a repeat.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + USERS_TABLE + " (" + ID_COLUMN_NAME
					+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + USERNAME_COLUMN_NAME + " TEXT NOT NULL UNIQUE)");
		} finally {
			db.close();
		}
	}

	/**
	 * Opens the database for reading and writing.
	 */
	public void openDatabase() {
		// Without the create flag, the file must already exist, so createDatabase has to run
		// first.
		database = SQLiteDatabase.openDatabase(context.getDatabasePath(DATABASE_NAME).getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	/**
	 * Adds the records table to a database from before game types.
	 */
	public void upgradeDatabase() {
		// The key (user id, game type) allows one row per player and type, which
		// insertOrUpdateStats depends on.
		database.execSQL("CREATE TABLE IF NOT EXISTS " + RECORDS_TABLE + " (" + USER_ID_COLUMN_NAME
				+ " INTEGER NOT NULL, " + GAME_TYPE_COLUMN_NAME + " TEXT NOT NULL, " + WINS_COLUMN_NAME
				+ " INTEGER, " + LOSSES_COLUMN_NAME + " INTEGER, " + TIES_COLUMN_NAME + " INTEGER, PRIMARY KEY ("
				+ USER_ID_COLUMN_NAME + ", " + GAME_TYPE_COLUMN_NAME + "))");
	}

	public void close() {
		// Null when openDatabase never ran.
		if (database != null) {
			database.close();
		}
	}

	public List<String> getAllUsers() {
		final List<String> users = new ArrayList<String>();
		final Cursor cursor = database.rawQuery(SELECT_ALL_USERS, null);
		try {
			while (cursor.moveToNext()) {
				users.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return users;
	}

	public void insertUser(String name) {
		final ContentValues values = new ContentValues();
		values.put(USERNAME_COLUMN_NAME, name);
		// Throws SQLException for an empty or repeated name.
		database.insertOrThrow(USERS_TABLE, null, values);
	}

	/**
	 * Deletes the player and their records.
	 */
	public void removeUser(String name) {
		// Throws for an unknown name before anything is deleted.
		final String userId = getUserId(name);
		database.delete(RECORDS_TABLE, USER_ID_COLUMN_NAME + " = ?", new String[] { userId });
		database.delete(USERS_TABLE, ID_COLUMN_NAME + " = ?", new String[] { userId });
	}

	/**
	 * @return The player's wins, losses and ties for the game type, "0" each when none are stored.
	 */
	public List<String> getStats(String user, GameType gameType) {
		// Records are keyed by the enum's name(), not by the shown name.
		final Cursor cursor = database.rawQuery(GET_STATS_FOR_USER,
				new String[] { getUserId(user), gameType.name() });
		try {
			if (!cursor.moveToFirst()) {
				// A player with no row for this type reads as all zeros, so new players need no
				// row.
				return Arrays.asList("0", "0", "0");
			}
			return Arrays.asList(cursor.getString(0), cursor.getString(1), cursor.getString(2));
		} finally {
			cursor.close();
		}
	}

	/**
	 * Stores the player's wins, losses and ties for the game type, in its row or a new one.
	 */
	public void insertOrUpdateStats(String user, GameType gameType, String wins, String losses, String ties) {
		final String userId = getUserId(user);
		final ContentValues values = new ContentValues();
		values.put(WINS_COLUMN_NAME, wins);
		values.put(LOSSES_COLUMN_NAME, losses);
		values.put(TIES_COLUMN_NAME, ties);
		// Updates the row that exists, and inserts one only when no row matched. The counters are
		// text, and SQLite stores numeric text in INTEGER columns as numbers.
		if (database.update(RECORDS_TABLE, values, USER_ID_COLUMN_NAME + " = ? AND " + GAME_TYPE_COLUMN_NAME
				+ " = ?", new String[] { userId, gameType.name() }) == 0) {
			values.put(USER_ID_COLUMN_NAME, userId);
			values.put(GAME_TYPE_COLUMN_NAME, gameType.name());
			database.insertOrThrow(RECORDS_TABLE, null, values);
		}
	}

	/**
	 * @return Each player's name mapped to game type name, wins, losses and ties for each type
	 *         they played.
	 */
	public Map<String, List<String>> getStatsForAllUsers() {
		final Map<String, List<String>> stats = new HashMap<String, List<String>>();
		for (String user : getAllUsers()) {
			final List<String> records = new ArrayList<String>();
			final Cursor cursor = database.rawQuery(GET_ALL_STATS_FOR_USER, new String[] { getUserId(user) });
			try {
				while (cursor.moveToNext()) {
					// Each row is flattened as type name, wins, losses, ties, e.g. CLASSIC, 2, 1,
					// 0. A player with no records maps to an empty list.
					for (int idx = 0; idx < 4; idx++) {
						records.add(cursor.getString(idx));
					}
				}
			} finally {
				cursor.close();
			}
			stats.put(user, records);
		}
		return stats;
	}

	/**
	 * The id comes back as text because it is only used as a query argument.
	 */
	private String getUserId(String user) {
		final Cursor cursor = database.rawQuery(SELECT_USER_ID, new String[] { user });
		try {
			if (!cursor.moveToFirst()) {
				// Every caller depends on this check, so an unknown name never reaches a write.
				throw new SQLException("no such user: " + user);
			}
			return cursor.getString(0);
		} finally {
			cursor.close();
		}
	}
}
