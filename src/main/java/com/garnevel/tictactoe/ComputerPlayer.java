/*
 * Picks the computer's tic-tac-toe move and applies it through the BoardManager given at
 * construction, reading the board array and the row, column and diagonal lists that BoardManager
 * exposes. move() first asks winOrBlock() to fill the one open cell of any line where one side
 * holds all the other cells. Failing that, it tries the center (one chance in four), then a random
 * corner, then a random empty cell found through rows, columns and diagonals, and finally the
 * first empty cell in index order. Each path calls updateBoard at most once, so one call places at
 * most one mark.
 */
package com.garnevel.tictactoe;

import static com.garnevel.tictactoe.BoardManager.Player.COMPUTER;
import static com.garnevel.tictactoe.BoardManager.Player.PLAYER;

import com.garnevel.tictactoe.BoardManager.Player;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Chooses and makes the moves of the {@link com.garnevel.tictactoe.BoardManager.Player#COMPUTER}
 */
public final class ComputerPlayer implements Serializable {
	private static final long serialVersionUID = 1L;
	private final BoardManager boardManager;
	/**
	 * One generator per player, used for the center chance and the corner pick; java.util.Random
	 * is Serializable, so it is saved along with this object.
	 */
	private final Random random = new Random();
	private static final boolean DEBUG = false;

	/**
	 * Initializes the computer player.
	 *
	 * @param boardManager The game's {@link BoardManager}.
	 */
	public ComputerPlayer(BoardManager boardManager) {
		// Fails fast here because every move reads the board through this reference.
		if (boardManager == null) {
			throw new IllegalArgumentException("boardManager is null");
		}

		this.boardManager = boardManager;
	}

	/**
	 * Shuffles a copy of the row starts, then returns the first empty cell of the first row that
	 * has one; e.g. start 3 checks cells 3, 4 and 5.
	 */
	private int moveToRandomEmptyRowPosition() {
		final BoardManager.Player[] board = boardManager.getBoard();
		final List<Integer> rows = new ArrayList<>(boardManager.getRows());
		Collections.shuffle(rows);

		for (int pos : rows) {
			for (int idx = 0 ; idx < boardManager.getBoardSize(); idx++) {
				if (board[pos + idx] == null) {
					return pos + idx;
				}
			}
		}

		return Constants.NO_MOVE;
	}

	/**
	 * Steps down a randomly chosen column by the column count; with 3 columns, column 1 checks
	 * cells 1, 4 and 7.
	 */
	private int moveToRandomEmptyColumnPosition() {
		final BoardManager.Player[] board = boardManager.getBoard();
		final List<Integer> columns = new ArrayList<>(boardManager.getColumns());
		Collections.shuffle(columns);

		for (int pos : columns) {
			for (int idx = 0; idx < board.length; idx += columns.size()) {
				if (board[pos + idx] == null) {
					return pos + idx;
				}
			}
		}

		return Constants.NO_MOVE;
	}

	private int moveToDiagonalPosition() {
		for (int position : boardManager.getLeftToRightDiagonals()) {
			if (boardManager.checkLeftToRightDiagonal(position) == null) {
				return position;
			}
		}

		for (int position : boardManager.getRightToLeftDiagonals()) {
			if (boardManager.checkRightToLeftDiagonal(position) == null) {
				return position;
			}
		}

		return Constants.NO_MOVE;
	}

	/**
	 * Moves the computer player (Player.COMPUTER).
	 *
	 * @return The moved position.
	 */
	public int move() {
		// winOrBlock has already placed its mark, so its position is returned without a second
		// update.
		int position = winOrBlock();

		if (position != Constants.NO_MOVE) {
			return position;
		}

		position = Constants.CENTER;

		// The inclusive range 1..24 gives 24 values, and 6 of them pass, so the center is tried
		// 25% of the time and only while it is empty.
		if (generateRandomNumber(1, 24) <= 6
				&& boardManager.getPlayerAt(position) == null) {
			return updateBoard(position);
		}

		// Index 0..3 picks one of four corners; an occupied corner is not retried but falls
		// through to the row search.
		position = boardManager.getCornerPosition(generateRandomNumber(0, 3));

		if (boardManager.getPlayerAt(position) == null) {
			return updateBoard(position);
		}

		position = moveToRandomEmptyRowPosition();
		if (position != Constants.NO_MOVE) {
			return updateBoard(position);
		}

		position = moveToRandomEmptyColumnPosition();
		if (position != Constants.NO_MOVE) {
			return updateBoard(position);
		}

		position = moveToDiagonalPosition();
		if (position != Constants.NO_MOVE) {
			return updateBoard(position);
		}

		// There's no possible way to win or block here, just move to the first available position
		for (position = Constants.TOP_LEFT; position <= Constants.BOTTOM_RIGHT; position++) {
			if (boardManager.getPlayerAt(position) == null) {
				return updateBoard(position);
			}
		}

		return Constants.NO_MOVE;
	}

	/**
	 * Inclusive on both ends; (0, 3) becomes nextInt(4) + 0, which yields 0 to 3.
	 */
	private int generateRandomNumber(int min, int max) {
		return random.nextInt((max - min) + 1) + min;
	}

	/**
	 * NO_MOVE passes through without touching the board, so callers can forward a failed search
	 * unchanged.
	 */
	private int updateBoard(int position) {
		if (position == Constants.NO_MOVE) {
			return Constants.NO_MOVE;
		}

		boardManager.update(position);

		return position;
	}

	/**
	 * Returns the open cell of the row starting at pos only when player owns every other cell.
	 * Example: cells 3..5 as [COMPUTER, null, COMPUTER] give two owned cells and open cell 4, so 4
	 * is returned. If the remaining cell belongs to the other side, position stays null and so
	 * does the result.
	 */
	private Integer checkRow(int pos, Player player) {
		final Player[] board = boardManager.getBoard();
		final List<BoardManager.Player> moves = new ArrayList<>();
		int boardSize = boardManager.getBoardSize();
		int winMoves = boardSize - 1;

		Integer position = null;
		for (int idx = pos; idx < pos + boardSize; idx++) {
			if (board[idx] == null) {
				position = idx;
			} else if (board[idx] == player) {
				moves.add(player);
			}
		}

		if (moves.size() == winMoves && Collections.frequency(moves, player) == winMoves) {
			return position;
		}

		return null;
	}

	private int getRowWithOneMoveLeft() {
		// COMPUTER is tried before PLAYER, so within rows a winning cell is preferred over a
		// blocking one.
		for (Player player : new Player[] { COMPUTER, PLAYER }) {
			for (int pos : boardManager.getRows()) {
				Integer position = checkRow(pos, player);
				if (position != null) {
					return position;
				}
			}
		}

		return Constants.NO_MOVE;
	}

	private Integer checkColumn(int pos, Player player) {
		final Player[] board = boardManager.getBoard();
		final List<BoardManager.Player> moves = new ArrayList<>();
		int boardSize = boardManager.getBoardSize();
		int winMoves = boardSize - 1;

		Integer position = null;
		// Walks one column from its top cell in steps of the board size, e.g. 2, 5, 8 for pos 2 on
		// a 3x3 board.
		for (int idx = pos; idx < board.length; idx += boardSize) {
			if (board[idx] == null) {
				position = idx;
			} else if (board[idx] == player) {
				moves.add(player);
			}
		}

		if (moves.size() == winMoves && Collections.frequency(moves, player) == winMoves) {
			return position;
		}

		return null;
	}

	private int getColumnWithOneMoveLeft() {
		for (Player player : new Player[] { COMPUTER, PLAYER }) {
			for (int pos : boardManager.getColumns()) {
				Integer position = checkColumn(pos, player);
				if (position != null) {
					return position;
				}
			}
		}

		return Constants.NO_MOVE;
	}

	private Integer checkDiagonal(Player player, boolean isLeftToRightDiagonal) {
		final Player[] board = boardManager.getBoard();
		final List<BoardManager.Player> moves = new ArrayList<>();
		Integer position = null;
		List<Integer> positions;
		int winMoves;

		if (isLeftToRightDiagonal) {
			positions = boardManager.getLeftToRightDiagonals();

			int boardSize = positions.size();
			winMoves = boardSize - 1;

			for (int idx = 0; idx < boardSize; idx++) {
				// Main-diagonal cells are idx * (n + 1): 0, 4 and 8 for n = 3.
				int pos = idx * (boardSize + 1);

				if (board[pos] == null) {
					position = pos;
				} else if (board[pos] == player) {
					moves.add(board[pos]);
				}
			}
		} else {
			positions = boardManager.getRightToLeftDiagonals();

			int boardSize = positions.size();
			winMoves = boardSize - 1;

			for (int idx = 1; idx <= boardSize; idx++) {
				// Anti-diagonal cells are idx * (n - 1) for idx 1..n: 2, 4 and 6 for n = 3.
				int pos = idx * (boardSize - 1);

				if (board[pos] == null) {
					position = pos;
				} else if (board[pos] == player) {
					moves.add(board[pos]);
				}
			}
		}

		if (moves.size() == winMoves && Collections.frequency(moves, player) == winMoves) {
			return position;
		}

		return null;
	}

	private int getDiagonalWithOneMoveLeft() {
		for (Player player : new Player[] { COMPUTER, PLAYER }) {
			Integer position = checkDiagonal(player, true);
			if (position != null) {
				return position;
			}

			position = checkDiagonal(player, false);
			if (position != null) {
				return position;
			}
		}

		return Constants.NO_MOVE;
	}

	/**
	 * Rows are checked for both sides before columns, and columns before diagonals; the first hit
	 * is placed immediately.
	 */
	private int winOrBlock() {
		int position = getRowWithOneMoveLeft();

		if (position != Constants.NO_MOVE) {
			return updateBoard(position);
		}

		position = getColumnWithOneMoveLeft();

		if (position != Constants.NO_MOVE) {
			return updateBoard(position);
		}

		position = getDiagonalWithOneMoveLeft();

		if (position != Constants.NO_MOVE) {
			return updateBoard(position);
		}

		return Constants.NO_MOVE;
	}
}
