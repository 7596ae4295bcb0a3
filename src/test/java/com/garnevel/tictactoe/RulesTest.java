/*
 * Plain JVM tests of BoardManager's winning lines and ties, and of ComputerPlayer's choice of
 * move. Boards are filled with place, which sets the mover before each update because update hands
 * the turn to the other side.
 */
package com.garnevel.tictactoe;

import static com.garnevel.tictactoe.BoardManager.Player.COMPUTER;
import static com.garnevel.tictactoe.BoardManager.Player.PLAYER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garnevel.tictactoe.BoardManager.Player;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The rules that play (job 6) rests on: winning lines, ties and the computer's answer. */
public class RulesTest {

    /**
     * place(board, COMPUTER, 0, 3) puts O on 0 and 3 and leaves the turn with PLAYER.
     */
    private static BoardManager place(BoardManager board, Player player, int... positions) {
        for (int position : positions) {
            board.setCurrentPlayer(player);
            board.update(position);
        }
        return board;
    }

    @Test
    public void onlyAWholeRowColumnOrDiagonalWinsOnEverySize() {
        for (GameType type : GameType.values()) {
            int size = type.getSize();
            List<int[]> lines = new ArrayList<>();
            // Each pair is a first position and a step; on a 4x4 board the last column is 3, 7,
            // 11, 15.
            lines.add(new int[] { size, 1 });            // the second row
            lines.add(new int[] { size - 1, size });     // the last column
            lines.add(new int[] { 0, size + 1 });        // top left to bottom right
            lines.add(new int[] { size - 1, size - 1 }); // top right to bottom left
            for (int[] line : lines) {
                BoardManager board = new BoardManager(type);
                for (int i = 0; i < size; i++) {
                    place(board, COMPUTER, line[0] + i * line[1]);
                    // No winner until the line's last cell is taken.
                    assertEquals(i == size - 1 ? COMPUTER : null, board.getWinner());
                }
                // The board is not full, so it is never a tie.
                assertFalse(board.isTie());
            }
        }
    }

    @Test
    public void aFullBoardWithoutALineIsATie() {
        // X on 0, 2, 3, 7 and O on 1, 4, 5, 6 leave no line, with cell 8 free.
        BoardManager board = place(new BoardManager(GameType.CLASSIC), PLAYER, 0, 2, 3, 7);
        place(board, COMPUTER, 1, 4, 5, 6);
        assertFalse(board.isTie());

        // X on 8 fills the board; every row, column and diagonal stays mixed.
        place(board, PLAYER, 8);
        assertNull(board.getWinner());
        assertTrue(board.isTie());
    }

    @Test
    public void theComputerTakesAWinBeforeABlockAndBlocksOtherwise() {
        // O can finish column 0 at 6 while X threatens column 1 at 7; the computer must take 6.
        BoardManager board = place(new BoardManager(GameType.CLASSIC), COMPUTER, 0, 3);
        place(board, PLAYER, 1, 4);
        board.setCurrentPlayer(COMPUTER);
        assertEquals(6, new ComputerPlayer(board).move());
        assertEquals(COMPUTER, board.getWinner());

        // X holds 3, 6, 9 of the diagonal 3, 6, 9, 12, and O has no threat, so 12 is a block.
        board = place(new BoardManager(GameType.FOUR_IN_A_ROW), PLAYER, 3, 6, 9);
        place(board, COMPUTER, 0);
        board.setCurrentPlayer(COMPUTER);
        assertEquals(12, new ComputerPlayer(board).move());
        assertEquals(COMPUTER, board.getPlayerAt(12));
        // update after the move handed the turn to PLAYER.
        assertEquals(PLAYER, board.getCurrentPlayer());
    }
}
