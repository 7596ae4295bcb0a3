/*
 * Checks the player screen: its first state, how the name field enables New game, how new players
 * are stored, how stored ones are picked and removed, and what survives rotation. store seeds the
 * database before start() so those players are listed as radio buttons.
 */
package com.garnevel.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;

/** Jobs 1 to 4 and 11 on the player screen. */
public class PlayerScreenTest extends AppDriver {

    @Test
    public void startShowsThePlayerScreenWithClassicChecked() {
        start();

        // view() throws when no such text is shown, so the bare call asserts the title is there.
        view(TextView.class, "Let's play");
        assertEquals("Name", views(EditText.class).get(0).getHint().toString());
        assertFalse(view(Button.class, "New game").isEnabled());
        assertTrue(view(RadioButton.class, "Classic").isChecked());
        assertFalse(view(RadioButton.class, "Four in a row").isChecked());
        assertFalse(view(RadioButton.class, "Gomoku").isChecked());
    }

    @Test
    public void aNewPlayerIsStoredAndListedAtTheNextStart() {
        start();
        EditText name = views(EditText.class).get(0);
        name.setText("Ann");
        // New game is enabled only while the name field is not empty.
        assertTrue(view(Button.class, "New game").isEnabled());
        name.setText("");
        assertFalse(view(Button.class, "New game").isEnabled());

        newGame("Ann");
        // Classic is checked by default, giving 9 tiles and zeroed counters for the new player.
        assertEquals(9, tiles().size());
        assertEquals(Arrays.asList("0", "0", "0"), counters());

        start();
        view(RadioButton.class, "Ann");
        views(EditText.class).get(0).setText("Ann");
        // Ann now has a radio button, and typing her name again leaves New game disabled, as names
        // must be unique.
        assertFalse(view(Button.class, "New game").isEnabled());
    }

    @Test
    public void anExistingPlayerPlaysWithTheCountersOfTheGameType() {
        // Ann has Classic and Gomoku rows and Bob a Classic one, so only Ann's Classic counters
        // may show.
        store("Ann", GameType.CLASSIC, "2", "1", "3");
        store("Ann", GameType.GOMOKU, "7", "7", "7");
        store("Bob", GameType.CLASSIC, "5", "5", "5");
        start();

        click(view(RadioButton.class, "Ann"));
        assertFalse(view(RadioButton.class, "Bob").isChecked());
        EditText name = views(EditText.class).get(0);
        name.setText("A");
        name.setText("");
        // click asserts New game is enabled, so a name typed and then cleared must leave Ann
        // selected as the player.
        click(view(Button.class, "New game"));

        assertEquals(Arrays.asList("2", "1", "3"), counters());
    }

    @Test
    public void removePlayerAsksThenDeletesThePlayerAndTheirRecords() {
        store("Ann", GameType.CLASSIC, "2", "1", "3");
        store("Bob", GameType.CLASSIC, "5", "5", "5");
        start();

        click(view(TextView.class, "Remove player"));
        answer(DialogInterface.BUTTON_NEGATIVE);
        // The three game-type radios are subtracted, leaving both players after No.
        assertEquals(2, views(RadioButton.class).size() - 3);

        click(view(TextView.class, "Remove player"));
        assertEquals("Remove player", answer(DialogInterface.BUTTON_POSITIVE));

        // Three type radios plus Bob show that Ann was removed.
        assertEquals(4, views(RadioButton.class).size());
        view(RadioButton.class, "Bob");
        DatabaseHelper helper = database();
        assertEquals(Arrays.asList("Bob"), helper.getAllUsers());
        // The map's keys come from getAllUsers, so only Bob is keyed.
        assertEquals("[Bob]", helper.getStatsForAllUsers().keySet().toString());
        helper.close();
    }

    @Test
    public void rotationKeepsTheTypedNameAndTheGameType() {
        start();
        views(EditText.class).get(0).setText("Zed");
        click(view(RadioButton.class, "Gomoku"));

        rotate("land");

        assertEquals("Zed", views(EditText.class).get(0).getText().toString());
        // The kept name still enables New game after the activity is rebuilt.
        assertTrue(view(Button.class, "New game").isEnabled());
        assertTrue(view(RadioButton.class, "Gomoku").isChecked());
        assertFalse(view(RadioButton.class, "Classic").isChecked());
    }
}
