package com.garnevel.tictactoe;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Starts the app from MainActivity and works its screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppDriver {

    ActivityController<MainActivity> controller;

    @Before
    public void runBackgroundWorkAtOnce() {
        // doInBackground runs inside execute(); onPostExecute waits for settle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    void start() {
        // setup() runs the activity through create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
    }

    void rotate(String orientation) {
        // The "+" adds to the current qualifiers instead of replacing them.
        RuntimeEnvironment.setQualifiers("+" + orientation);
        // Recreates the activity through saved state, as a real rotation would.
        controller.recreate();
        settle();
    }

    static void settle() {
        // Runs what is posted to the main thread, such as onPostExecute and dialog callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        // performClick would still call the listener on a disabled view, so this stops taps that a
        // user could not make.
        assertTrue(view.isEnabled());
        view.performClick();
        settle();
    }

    /** The views of that type on the screen, in the order they are laid out. */
    <T extends View> List<T> views(Class<T> type) {
        return views(controller.get().findViewById(R.id.fragment_container), type);
    }

    /**
     * Depth-first, parent before children, so the order follows the layout.
     */
    static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    <T extends TextView> T view(Class<T> type, String text) {
        for (T view : views(type)) {
            if (view.getText().toString().equals(text)) {
                return view;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shows " + text);
    }

    /** The board's tiles on the game screen, by position. */
    List<Button> tiles() {
        // The menu buttons are ImageButtons, which are not Buttons, so only tiles are counted.
        return views(Button.class);
    }

    /** The game screen's wins, losses and ties. */
    List<String> counters() {
        List<String> texts = new ArrayList<>();
        for (TextView view : views(TextView.class)) {
            // Button extends TextView, so it is left out to keep only the counters.
            if (!(view instanceof Button)) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    /** What the tiles show, by position. */
    List<String> board() {
        List<String> marks = new ArrayList<>();
        for (Button tile : tiles()) {
            marks.add(tile.getText().toString());
        }
        return marks;
    }

    int count(String marker) {
        return Collections.frequency(board(), marker);
    }

    /** Taps the first free tile. */
    void tap() {
        // On a full board indexOf gives -1, and get throws.
        click(tiles().get(board().indexOf("")));
    }

    static boolean isDialogShowing() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing();
    }

    /** Answers the showing dialog and returns its title. */
    static String answer(int which) {
        assertTrue(isDialogShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String title = shadowOf(dialog).getTitle().toString();
        dialog.getButton(which).performClick();
        settle();
        return title;
    }

    /** Taps free tiles until the end dialog shows, and returns its title. */
    String playToEnd() {
        // 25 taps is enough for the largest board, 5x5. The computer also marks after each tap, so
        // the loop usually stops sooner.
        for (int move = 0; move < 25 && !isDialogShowing(); move++) {
            tap();
        }
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    /** Stores a player with these counters, as an earlier run of the app would have. */
    static void store(String user, GameType gameType, String wins, String losses, String ties) {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Same order the store needs: create the file, open it, then add the records table.
        helper.createDatabase();
        helper.openDatabase();
        helper.upgradeDatabase();
        // Names are UNIQUE, so a second insert would throw.
        if (!helper.getAllUsers().contains(user)) {
            helper.insertUser(user);
        }
        helper.insertOrUpdateStats(user, gameType, wins, losses, ties);
        helper.close();
    }

    /**
     * Opens an existing database only; store or the app must have created it. The caller closes
     * it.
     */
    static DatabaseHelper database() {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        helper.openDatabase();
        return helper;
    }

    /** On the player screen: types a new player's name and starts the game. */
    void newGame(String name) {
        views(EditText.class).get(0).setText(name);
        click(view(Button.class, "New game"));
    }
}
