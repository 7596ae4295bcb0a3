/*
 * Names the SQLite database file, its users and records tables, their columns and the fixed
 * queries. Records rows are tied to a user by userId and split by gameType.
 */
package com.garnevel.tictactoe;

public final class DatabaseConstants {
	private DatabaseConstants() {
	}

	static final String DATABASE_NAME = "data.db";

	static final String USERS_TABLE = "users";
	static final String RECORDS_TABLE = "records";

	static final String WINS_COLUMN_NAME = "wins";
	static final String LOSSES_COLUMN_NAME = "losses";
	static final String TIES_COLUMN_NAME = "ties";

	static final String GAME_TYPE_COLUMN_NAME = "gameType";
	static final String USER_ID_COLUMN_NAME = "userId";
	static final String USERNAME_COLUMN_NAME = "username";
	static final String ID_COLUMN_NAME = "_id";

	static final String SELECT_ALL_USERS = "SELECT username FROM users";
	/**
	 * Each ? is bound positionally, and the username is bound here to fetch the user's _id.
	 */
	static final String SELECT_USER_ID = "SELECT _id FROM users WHERE username = ?";
	static final String GET_ALL_STATS_FOR_USER = "SELECT gameType, wins, losses, ties FROM records WHERE userId = ?";
	/**
	 * Binds userId first and gameType second; it returns that user's wins, losses and ties for one
	 * game type, while the query above returns them for every type.
	 */
	static final String GET_STATS_FOR_USER = "SELECT wins, losses, ties FROM records WHERE userId = ? AND gameType = ?";
}
