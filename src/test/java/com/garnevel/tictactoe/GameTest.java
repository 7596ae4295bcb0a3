/*
 * Drives the game and stats screens through AppDriver, from a fresh start() in each test. Players
 * come either from newGame with a typed name or from store followed by playAs, and stored reads
 * back what the screen's counters wrote to the database. Because the first mover is random, the
 * tests count the computer's marks before a tap instead of assuming who starts.
 */
package com.garnevel.tictactoe;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 5 to 11 on the game and stats screens. */
public class GameTest extends AppDriver {

    /**
     * Indexes into the game screen's image buttons in the order views() finds them, so button()
     * depends on that layout order.
     */
    private static final int NEW_GAME = 0, SCORES = 1, DELETE = 2, EXIT = 3;

    private ImageButton button(int index) {
        return views(ImageButton.class).get(index);
    }

    /**
     * Picks a stored player's radio button instead of typing a name; click asserts New game is
     * enabled.
     */
    private void playAs(String existingPlayer) {
        click(view(RadioButton.class, existingPlayer));
        click(view(Button.class, "New game"));
    }

    /**
     * Opens a separate helper on the same database; getStats gives "0" for each counter when no
     * row exists.
     */
    private List<String> stored(String user, GameType gameType) {
        DatabaseHelper helper = database();
        List<String> stats = helper.getStats(user, gameType);
        helper.close();
        return stats;
    }

    /**
     * After one finished game the three counters sum to 1, whoever won.
     */
    private static int sum(List<String> counters) {
        int sum = 0;
        for (String counter : counters) {
            sum += Integer.parseInt(counter);
        }
        return sum;
    }

    @Test
    public void aTapIsAnsweredAndTheEndIsCountedThenYesPlaysAgainAndNoQuits() {
        start();
        newGame("Ann");
        // The computer may already have moved first, so its marks are counted before the tap.
        int computerMarks = count("O");
        tap();
        assertEquals(1, count("X"));
        assertEquals(computerMarks + 1, count("O"));

        String end = playToEnd();
        List<String> expected = Arrays.asList("0", "0", "0");
        // The end title picks which counter became "1": "You won!" is wins, "Game over" losses,
        // "It's a tie" ties, so "Game over" gives 0, 1, 0.
        expected.set(Arrays.asList("You won!", "Game over", "It's a tie").indexOf(end), "1");
        assertEquals(expected, counters());

        // Yes starts another game; the board has no X, though the computer may open again.
        answer(BUTTON_POSITIVE);
        assertEquals(0, count("X"));
        playToEnd();
        answer(BUTTON_NEGATIVE);

        assertTrue(controller.get().isFinishing());
        // No quits, so the screen's counters must already be in the store and cover both games.
        assertEquals(counters(), stored("Ann", GameType.CLASSIC));
        assertEquals(2, sum(counters()));
    }

    @Test
    public void newGameAsksOnlyWhenMarksAreOnTheBoard() {
        start();
        newGame("Ann");
        // With no computer mark the board is empty, New game asks nothing, and a tap puts marks on
        // it.
        if (count("O") == 0) {
            click(button(NEW_GAME));
            assertFalse(isDialogShowing());
            tap();
        }

        click(button(NEW_GAME));
        assertEquals("Game in progress", answer(BUTTON_NEGATIVE));
        assertTrue(count("O") > 0);

        click(button(NEW_GAME));
        answer(BUTTON_POSITIVE);
        assertEquals(0, count("X"));
        // The new board holds at most the computer's opening mark.
        assertTrue(count("O") <= 1);
    }

    @Test
    public void theChosenGameTypeIsRememberedAndSetsTheBoardSize() {
        String[][] choices = { { "Four in a row", "16" }, { "Gomoku", "25" } };
        for (String[] choice : choices) {
            start();
            click(view(RadioButton.class, choice[0]));
            assertFalse(view(RadioButton.class, "Classic").isChecked());
            // The second start() builds the activity again, so the checked type has to come back
            // from storage.
            start();
            assertTrue(view(RadioButton.class, choice[0]).isChecked());

            // A fresh player per type keeps the counters at zero before the single game.
            newGame("Player of " + choice[0]);
            // Four in a row is 4x4, 16 tiles; Gomoku is 5x5, 25.
            assertEquals(Integer.parseInt(choice[1]), tiles().size());
            playToEnd();
            assertEquals(1, sum(counters()));
            answer(BUTTON_NEGATIVE);
        }
    }

    @Test
    public void rotationKeepsTheBoardTheTurnAndTheCounters() {
        store("Ann", GameType.CLASSIC, "2", "1", "3");
        start();
        playAs("Ann");
        tap();
        List<String> board = board();

        rotate("land");

        assertEquals(board, board());
        assertEquals(Arrays.asList("2", "1", "3"), counters());
        int computerMarks = count("O");
        // One new O after the tap shows the turn survived the rotation as well as the marks.
        tap();
        assertEquals(computerMarks + 1, count("O"));
    }

    @Test
    public void statsListEveryPlayerByGameTypeAndBackReturnsToTheGame() {
        store("Ann", GameType.CLASSIC, "2", "1", "3");
        store("Ann", GameType.FOUR_IN_A_ROW, "4", "0", "1");
        store("Bob", GameType.GOMOKU, "0", "5", "0");
        start();
        playAs("Ann");
        tap();
        List<String> board = board();

        click(button(SCORES));
        ListView list = views(ListView.class).get(0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            List<String> texts = new ArrayList<>();
            // Each row's TextViews are flattened in layout order: name, then short type name and
            // three counters per type played.
            for (TextView text : views(list.getAdapter().getView(i, null, list), TextView.class)) {
                texts.add(text.getText().toString());
            }
            rows.add(texts.toString());
        }
        // Sorted because getStatsForAllUsers builds a HashMap, so the player order is not fixed.
        rows.sort(null);
        assertEquals(Arrays.asList("[Ann, Classic, 2, 1, 3, Four, 4, 0, 1]", "[Bob, Gomoku, 0, 5, 0]"), rows);

        // Back must restore the same game, marks and counters, not a new one.
        controller.get().onBackPressed();
        settle();
        assertEquals(board, board());
        assertEquals(Arrays.asList("2", "1", "3"), counters());
    }

    @Test
    public void resetAsksThenZeroesAndSavesTheCounters() {
        store("Ann", GameType.CLASSIC, "2", "1", "3");
        start();
        playAs("Ann");

        click(button(DELETE));
        // No leaves the counters as they were.
        assertEquals("Reset stats", answer(BUTTON_NEGATIVE));
        assertEquals(Arrays.asList("2", "1", "3"), counters());

        click(button(DELETE));
        answer(BUTTON_POSITIVE);
        assertEquals(Arrays.asList("0", "0", "0"), counters());
        // Yes zeroes both the screen and the stored row.
        assertEquals(Arrays.asList("0", "0", "0"), stored("Ann", GameType.CLASSIC));
    }

    @Test
    public void quitAsksThenSavesTheCountersAndCloses() {
        start();
        newGame("Cy");

        click(button(EXIT));
        answer(BUTTON_NEGATIVE);
        assertFalse(controller.get().isFinishing());

        click(button(EXIT));
        answer(BUTTON_POSITIVE);
        assertTrue(controller.get().isFinishing());
        DatabaseHelper helper = database();
        // Cy played nothing, yet quitting writes a Classic row of zeros through the insert path of
        // insertOrUpdateStats.
        assertEquals(Arrays.asList("CLASSIC", "0", "0", "0"), helper.getStatsForAllUsers().get("Cy"));
        helper.close();
    }
}
