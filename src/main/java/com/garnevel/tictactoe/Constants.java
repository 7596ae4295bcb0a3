/*
 * Holds shared constants: bundle and preference keys, fragment tags, the colour of each side,
 * row-major board indexes and UI sizes. The colour map is filled once, in a static block, when the
 * class loads.
 */
package com.garnevel.tictactoe;

import android.graphics.Color;

import com.garnevel.tictactoe.BoardManager.Player;

import java.util.EnumMap;
import java.util.Map;

public final class Constants {
	static final String GAME_TYPE_KEY = "gameType";
	static final String CURRENT_PLAYER_KEY = "firstPlayer";
	static final String BOARD_MANAGER_KEY = "BoardManager";
	static final String IS_NEW_GAME_KEY = "isNewGame";
	static final String COMPUTER_PLAYER_KEY = "ComputerPlayer";

	static final String WINS_KEY = "wins";
	static final String LOSSES_KEY = "losses";
	static final String TIES_KEY = "ties";

	static final String CURRENT_USER_KEY = "currentUser";

	/**
	 * An EnumMap keyed by side, filled below: red for COMPUTER and blue for PLAYER.
	 */
	static final Map<Player, Integer> COLORS = new EnumMap<>(Player.class);

	static final String USERS_KEY = "users";
	static final String NAME_KEY = "name";

	/**
	 * Canonical class names of the fragments, used as string identifiers.
	 */
	static final String NEW_USER_FRAGMENT = NewUserFragment.class.getCanonicalName();
	static final String MAIN_FRAGMENT = MainFragment.class.getCanonicalName();
	static final String STATS_FRAGMENT = StatsFragment.class.getCanonicalName();

	static final String NAME = "name";

	static {
		COLORS.put(Player.COMPUTER, Color.RED);
		COLORS.put(Player.PLAYER, Color.BLUE);
	}

	private Constants() {
	}

	// Board positions
	static final int NO_MOVE = -1;
	/**
	 * Sentinel outside the 0..8 range of cell indexes, returned by the move searches when they
	 * find no cell.
	 */
	static final int TOP_LEFT = 0;
	static final int TOP_MIDDLE = 1;
	static final int TOP_RIGHT = 2;
	static final int MIDDLE_LEFT = 3;
	static final int CENTER = 4;
	static final int MIDDLE_RIGHT = 5;
	static final int BOTTOM_LEFT = 6;
	static final int BOTTOM_MIDDLE = 7;
	static final int BOTTOM_RIGHT = 8;

	// Text sizes
	static final int LETS_PLAY_TEXT_SIZE = 50;
	static final int LETS_PLAY_TEXT_SIZE_JA = 40;
	static final int LETS_PLAY_TEXT_SIZE_JA_LANDSCAPE = 30;
	static final int LETS_PLAY_TEXT_SIZE_CN_LANDSCAPE = 35;
	static final int X_O_TEXT_SIZE = 50;
	static final int X_O_TEXT_SIZE_PHONE = 40;
	static final int REMOVE_PLAYER_TEXT_SIZE = 18;
	static final int NAME_TEXT_SIZE = 22;

	static final int STATS_TEXT_SIZE = 35;

	static final int STATS_LIST_TEXT_SIZE = 25;

	// Computer sleep time in milliseconds
	static final int COMPUTER_SLEEP_MILLIS = 500;
}
