package com.garnevel.tictactoe;

import android.content.res.Resources;

/**
 * The kinds of game, each with the number of cells on a side of its board.
 */
public enum GameType {
	/**
	 * Sizes must differ, since getGameTypeForSize returns the first match. The constant names are
	 * stored in the records table, so renaming one cuts off stored records.
	 */
	CLASSIC(3, R.string.classic_short),
	FOUR_IN_A_ROW(4, R.string.four_short),
	GOMOKU(5, R.string.gomoku_short);

	private final int size;
	private final int shortNameId;

	private GameType(int size, int shortNameId) {
		this.size = size;
		this.shortNameId = shortNameId;
	}

	/**
	 * @return The number of cells on a side of the board.
	 */
	public int getSize() {
		return size;
	}

	/**
	 * @param size The number of cells on a side of the board, as the preferences store it.
	 * @return The game type of that size.
	 */
	public static GameType getGameTypeForSize(int size) {
		for (GameType gameType : values()) {
			if (gameType.size == size) {
				return gameType;
			}
		}

		throw new IllegalArgumentException("unsupported board size: " + size);
	}

	/**
	 * @param res The resources holding the short names.
	 * @param name A game type's {@link #name()}, as the records table stores it.
	 * @return The short name shown for that game type.
	 */
	public static String getDisplayNameForName(Resources res, String name) {
		// valueOf throws IllegalArgumentException when the stored name matches no constant.
		return res.getString(valueOf(name).shortNameId);
	}
}
