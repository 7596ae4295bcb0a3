package com.garnevel.tictactoe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Keeps the board, whose turn it is, and the rules that tell a winner or a tie. Cells are
 * row-major, row * size + column, and null where empty.
 */
public final class BoardManager implements Serializable {
	/**
	 * Changing this makes boards serialized under the old value unreadable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Static, so it is not part of a serialized board.
	 */
	private static final Random RANDOM = new Random();

	/**
	 * The two sides of a game, each with the marker shown on its tiles.
	 */
	public enum Player {
		PLAYER("X"), COMPUTER("O");

		private final String marker;

		private Player(String marker) {
			this.marker = marker;
		}

		public String getMarker() {
			return marker;
		}
	}

	private final GameType gameType;
	private final int size;
	/**
	 * One cell per position, size * size of them: 9, 16 or 25.
	 */
	private final Player[] board;
	/**
	 * Null until setCurrentPlayer is called.
	 */
	private Player currentPlayer;

	/**
	 * Initializes an empty board.
	 *
	 * @param gameType The game type, which sets the board's size.
	 */
	public BoardManager(GameType gameType) {
		this.gameType = gameType;
		size = gameType.getSize();
		board = new Player[size * size];
	}

	/**
	 * Initializes an empty board with the settings of another.
	 *
	 * @param boardManager The board whose settings carry over.
	 */
	public BoardManager(BoardManager boardManager) {
		this(boardManager.gameType);
	}

	/**
	 * @return The player who moves first, drawn at random.
	 */
	public static Player getFirstPlayer() {
		return RANDOM.nextBoolean() ? Player.PLAYER : Player.COMPUTER;
	}

	public void setCurrentPlayer(Player currentPlayer) {
		this.currentPlayer = currentPlayer;
	}

	public Player getCurrentPlayer() {
		return currentPlayer;
	}

	public GameType getGameType() {
		return gameType;
	}

	/**
	 * @return The number of cells on a side of the board.
	 */
	public int getBoardSize() {
		return size;
	}

	/**
	 * The array itself, not a copy: writes to it change the board.
	 */
	public Player[] getBoard() {
		return board;
	}

	public Player getPlayerAt(int position) {
		return board[position];
	}

	/**
	 * The current player takes the position, and the turn passes to the other player.
	 */
	public void update(int position) {
		// Callers set the current player first; the turn always flips after a move, even when the
		// cell was already taken.
		board[position] = currentPlayer;
		currentPlayer = currentPlayer == Player.PLAYER ? Player.COMPUTER : Player.PLAYER;
	}

	/**
	 * @return The first position of each row.
	 */
	public List<Integer> getRows() {
		return line(0, size);
	}

	/**
	 * @return The first position of each column.
	 */
	public List<Integer> getColumns() {
		// Columns start on the first row, so they are 0 to size - 1.
		return line(0, 1);
	}

	/**
	 * @return The positions of the diagonal from the top left, 0, 4, 8 on a 3x3 board.
	 */
	public List<Integer> getLeftToRightDiagonals() {
		return line(0, size + 1);
	}

	/**
	 * @return The positions of the diagonal from the top right, 2, 4, 6 on a 3x3 board.
	 */
	public List<Integer> getRightToLeftDiagonals() {
		// Steps of size - 1 run down and to the left: 2, 4, 6 on 3x3, or 3, 6, 9, 12 on 4x4.
		return line(size - 1, size - 1);
	}

	/**
	 * @return Who holds that position of the left-to-right diagonal, null when it is free.
	 */
	public Player checkLeftToRightDiagonal(int position) {
		return board[position];
	}

	/**
	 * @return Who holds that position of the right-to-left diagonal, null when it is free.
	 */
	public Player checkRightToLeftDiagonal(int position) {
		return board[position];
	}

	/**
	 * @param index 0 to 3: top left, top right, bottom left, bottom right.
	 */
	public int getCornerPosition(int index) {
		// On 3x3 this is 0, 2, 6, 8; on 5x5, 0, 4, 20, 24.
		final int[] corners = { 0, size - 1, board.length - size, board.length - 1 };
		return corners[index];
	}

	/**
	 * @return The player holding a whole row, column or diagonal, or null.
	 */
	public Player getWinner() {
		final List<List<Integer>> lines = new ArrayList<>();
		for (int row : getRows()) {
			// A row runs right from its first cell, one position at a time.
			lines.add(line(row, 1));
		}
		for (int column : getColumns()) {
			// A column runs down from its first cell, size positions at a time.
			lines.add(line(column, size));
		}
		lines.add(getLeftToRightDiagonals());
		lines.add(getRightToLeftDiagonals());

		for (List<Integer> line : lines) {
			// A line is won only when it is full of one player; an empty first cell rules it out
			// at once.
			final Player player = board[line.get(0)];
			boolean isWon = player != null;
			for (int pos : line) {
				isWon &= board[pos] == player;
			}
			if (isWon) {
				// Lines are checked rows, then columns, then diagonals, and the first won line
				// decides.
				return player;
			}
		}
		return null;
	}

	/**
	 * @return true when the board is full and nobody won.
	 */
	public boolean isTie() {
		// Any empty cell means play goes on. A full board is a tie only when no line is won.
		for (Player player : board) {
			if (player == null) {
				return false;
			}
		}
		return getWinner() == null;
	}

	/**
	 * @return The size positions from first on, step apart.
	 */
	private List<Integer> line(int first, int step) {
		final List<Integer> positions = new ArrayList<>();
		for (int idx = 0; idx < size; idx++) {
			// line(2, 2) on 3x3 gives 2, 4, 6.
			positions.add(first + idx * step);
		}
		return positions;
	}
}
