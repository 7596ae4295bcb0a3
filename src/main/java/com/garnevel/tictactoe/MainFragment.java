/*
 * Runs the tic-tac-toe screen: it builds the board tiles, score counters and action buttons in
 * code, and turns tile taps into moves for the user and then for the computer. The board, the
 * current player, the computer player and the new-game flag come from the fragment arguments or
 * the saved state in onCreate. onCreateView then builds the views, and onResume calls configure to
 * redraw the tiles from the board. Each user tap goes to the board, is checked for a win or tie,
 * and is followed after a short background delay by the computer's move. Score counts live as text
 * in three TextViews; they are loaded from the database in the background and written back by
 * updateStats.
 */
package com.garnevel.tictactoe;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fragment handling the game play and interaction with the UI.
 */
public class MainFragment extends Fragment {
    
    /** reference to the parent activity. */
    private MainActivity activity;
    /** manages game rules. */
    private BoardManager boardManager;
    /** reference to the selected resources such as strings and drawables. */
    private Resources res;
    /** button tiles. */
    private final List<Button> buttons = new ArrayList<Button>();
    
    /** TextView for tracking the total number of times that the player has won. */
    private TextView winsTv;
    /** TextView for tracking the total number of times that the computer has won. */
    private TextView lossesTv;
    /** TextView for tracking the total number of ties. */
    private TextView tiesTv;
    
    /** flag indicating if this is a new game. */
    private boolean isNewGame;
    /** flag indicating if it is the user's turn. */
    private boolean isUsersTurn;
    /** computer controlled player for making next move. */
    private ComputerPlayer computerPlayer;
    
    /** Username of the current user. */
    private String currentUser;

    /**
     * Must run after onCreate, because the tile count comes from boardManager. Wins and ties come
     * from the saved text when present, or from the database otherwise. Tiles are laid out
     * row-major, and each tile id equals its index in buttons.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, 
        Bundle savedInstanceState) {
        activity = (MainActivity) getActivity();
        res = activity.getResources();
        // Read once here to pick the landscape or portrait arrangement at the end of this method.
        final int orientation = res.getConfiguration().orientation;
        
        // game board
        final TableLayout table = new TableLayout(activity);
        table.setStretchAllColumns(true);
        table.setLayoutParams(
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 
                FrameLayout.LayoutParams.MATCH_PARENT));

        // the current user
        Bundle args = getArguments();
        // The user name becomes the key for the stats that retrieveStats and updateStats read and
        // write.
        currentUser = args.getString(Constants.CURRENT_USER_KEY);
        
        // tracks the total number of times that the user has won
        winsTv = new TextView(activity);
        winsTv.setTextColor(Constants.COLORS.get(BoardManager.Player.PLAYER));
        winsTv.setTextSize(Constants.STATS_TEXT_SIZE);
        winsTv.setGravity(Gravity.CENTER);

        // tracks the total number of times that the computer has won
        lossesTv = new TextView(activity);
        lossesTv.setTextColor(Constants.COLORS.get(BoardManager.Player.COMPUTER));
        lossesTv.setTextSize(Constants.STATS_TEXT_SIZE);
        lossesTv.setGravity(Gravity.CENTER);

        // tracks the total number of ties
        tiesTv = new TextView(activity);
        tiesTv.setTextSize(Constants.STATS_TEXT_SIZE);
        tiesTv.setGravity(Gravity.CENTER);

        // initialize the stats based on persistent or instance data
        if (savedInstanceState == null) {
            // Fresh start: load the counts from the database. They appear only when the background
            // task finishes, so the counters stay empty until then.
            retrieveStats();
        } else {
            String wins = savedInstanceState.getString(Constants.WINS_KEY);
            // A saved state without the wins key falls back to a database load, in the same way as
            // a fresh start.
            if (wins == null) {
                retrieveStats();
            } else {
                winsTv.setText(wins);
                lossesTv.setText(savedInstanceState.getString(Constants.LOSSES_KEY));
                tiesTv.setText(savedInstanceState.getString(Constants.TIES_KEY));
            }
        }
        
        // initialize button tiles
        buttons.clear();
        // One outlined, transparent background that is given to every tile.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.TRANSPARENT);
        gd.setCornerRadius(5);
        gd.setStroke(1, Color.BLACK);
        
        // set the board layout
        int idx = 0;
        // Builds a size-by-size grid. With size 3, the tile at row 1, column 2 gets id 1*3+2 = 5,
        // which is also its index in buttons.
        for (int i = 0; i < boardManager.getBoardSize(); i++) {
            TableRow row = createRow();
            for (int j = 0; j < boardManager.getBoardSize(); j++) {
                final Button button = new Button(activity);
                button.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 
                    TableRow.LayoutParams.MATCH_PARENT));
                // The id passed to boardManager.update and getPlayerAt, and the position used by
                // updateComputerMove.
                button.setId(idx);
                button.setOnClickListener(new ButtonListener(button));
                // Phone in landscape gets the phone text-size constant; every other case gets the
                // default constant.
                if (activity.isPhone() && res.getConfiguration().orientation == 
                    Configuration.ORIENTATION_LANDSCAPE) {
                    button.setTextSize(Constants.X_O_TEXT_SIZE_PHONE);
                } else {
                    button.setTextSize(Constants.X_O_TEXT_SIZE);
                }
                button.setBackgroundDrawable(gd);
                buttons.add(button);
                row.addView(button);
                idx++;
            }
            table.addView(row);
        }

        /** parameters for image buttons for actions such as 'new game', 
         * 'stats', 'delete' and 'quit'.
         */
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params.weight = 0.25f;
        
        // 'new_game' image button
        int id = res.getIdentifier("new_game", "drawable", getActivity().getPackageName());
        Bitmap bitmap = BitmapFactory.decodeResource(res, id);

        final ImageButton newGameButton = new ImageButton(activity);
        newGameButton.setLayoutParams(params);
        newGameButton.setBackgroundColor(Color.TRANSPARENT);
        newGameButton.setImageBitmap(bitmap);
        newGameButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tile with text means a game is under way, so the user must confirm before it
                // is lost. If every tile is empty, startOver runs at once.
                for (Button button : buttons) {
                    if (button.getText().toString().length() > 0) {
                        AlertDialog dialog = new AlertDialog.Builder(activity)
                            .setCancelable(false)
                            .setTitle(res.getString(R.string.game_in_progress))
                            .setMessage(res.getString(R.string.confirm_new_game))
                            .setPositiveButton(res.getString(R.string.yes),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startOver();
                                    }
                            }).setNegativeButton(res.getString(R.string.no),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                            }).create();
                        dialog.show();
                        // Returns after the first marked tile, so only one confirmation dialog is
                        // shown.
                        return;
                    }
                }
                startOver();
            }
        });

        // 'scores' image button
        id = res.getIdentifier("scores", "drawable", getActivity().getPackageName());
        bitmap = BitmapFactory.decodeResource(res, id);

        final ImageButton statsButton = new ImageButton(activity);
        statsButton.setLayoutParams(params);
        statsButton.setBackgroundColor(Color.TRANSPARENT);
        statsButton.setImageBitmap(bitmap);
        statsButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Writes the counts now shown, so the stored values match them before this
                // fragment is replaced.
                updateStats();
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                // Added to the back stack so Back returns to this game screen.
                fragmentManager.beginTransaction().replace(R.id.fragment_container, 
                    new StatsFragment(), Constants.STATS_FRAGMENT).addToBackStack(null).commit();
            }
        });

        // 'delete' image button
        id = res.getIdentifier("delete", "drawable", getActivity().getPackageName());
        bitmap = BitmapFactory.decodeResource(res, id);

        final ImageButton deleteButton = new ImageButton(activity);
        deleteButton.setLayoutParams(params);
        deleteButton.setBackgroundColor(Color.TRANSPARENT);
        deleteButton.setImageBitmap(bitmap);
        deleteButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog dialog = new AlertDialog.Builder(activity).setCancelable(false)
                    .setTitle(res.getString(R.string.reset_stats))
                    .setMessage(res.getString(R.string.confirm_reset))
                    .setPositiveButton(res.getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Reset only changes the counters on screen; updateStats then
                                // stores the zeros for this user and game type.
                                winsTv.setText("0");
                                lossesTv.setText("0");
                                tiesTv.setText("0");
                                updateStats();
                            }
                    }).setNegativeButton(res.getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                    }).create();
                dialog.show();
            }
        });

        // 'exit' image button
        id = res.getIdentifier("exit", "drawable", getActivity().getPackageName());
        bitmap = BitmapFactory.decodeResource(res, id);

        final ImageButton quitButton = new ImageButton(activity);
        quitButton.setLayoutParams(params);
        quitButton.setBackgroundColor(Color.TRANSPARENT);
        quitButton.setImageBitmap(bitmap);
        quitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setCancelable(false)
                    .setTitle(res.getString(R.string.game_in_progress))
                    .setMessage(res.getString(R.string.confirm_quit))
                    .setPositiveButton(res.getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Stores the counts before the activity closes; otherwise a game
                                // finished since the last save would not be kept.
                                updateStats();
                                activity.finish();
                            }
                    }).setNegativeButton(res.getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                    }).create();
                dialog.show();
            }
        });

        LinearLayout layout = null;
        
        // Landscape puts three columns side by side with weights 0.5, 0.5 and 2. Out of a total of
        // 3, the board gets two thirds of the width and each side panel one sixth.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // image buttons layout
            layout = new LinearLayout(activity);
            LinearLayout buttonsPanel = new LinearLayout(activity);
            buttonsPanel.setOrientation(LinearLayout.VERTICAL);
            LayoutParams buttonsPanelParams =
                new LayoutParams(0, LayoutParams.MATCH_PARENT, 0.5f);
            buttonsPanel.setLayoutParams(buttonsPanelParams);

            LayoutParams buttonParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Vertical stacking needs full-width params, so the shared quarter-width params are
            // replaced for each button.
            newGameButton.setLayoutParams(buttonParams);
            buttonsPanel.addView(newGameButton);
            statsButton.setLayoutParams(buttonParams);
            buttonsPanel.addView(statsButton);
            deleteButton.setLayoutParams(buttonParams);
            buttonsPanel.addView(deleteButton);
            quitButton.setLayoutParams(buttonParams);
            buttonsPanel.addView(quitButton);

            LinearLayout statsPanel = new LinearLayout(activity);
            statsPanel.setOrientation(LinearLayout.VERTICAL);
            LayoutParams statsPanelParams =
                new LayoutParams(0, LayoutParams.MATCH_PARENT, 0.5f);
            statsPanel.setLayoutParams(statsPanelParams);

            LayoutParams statsParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            winsTv.setLayoutParams(statsParams);
            statsPanel.addView(winsTv);
            lossesTv.setLayoutParams(statsParams);
            statsPanel.addView(lossesTv);
            tiesTv.setLayoutParams(statsParams);
            statsPanel.addView(tiesTv);

            LinearLayout rightPanel = new LinearLayout(activity);
            rightPanel.setLayoutParams(
                new LayoutParams(0, LayoutParams.MATCH_PARENT, 2f));
            rightPanel.addView(table);

            layout.addView(buttonsPanel);
            layout.addView(statsPanel);
            layout.addView(rightPanel);
        } else {
            // stats layout
            LinearLayout statsRow = new LinearLayout(activity);
            statsRow.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // Width 0 and equal weight 1 split the stats row into three equal thirds.
            LayoutParams statsParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            winsTv.setLayoutParams(statsParams);
            lossesTv.setLayoutParams(statsParams);
            tiesTv.setLayoutParams(statsParams);
            statsRow.addView(winsTv);
            statsRow.addView(lossesTv);
            statsRow.addView(tiesTv);

            LinearLayout statsContainer = new LinearLayout(activity);
            statsContainer.addView(statsRow);
            // In portrait the stats and action rows are added to the board table, under the tile
            // rows, so the table becomes the root view.
            table.addView(statsContainer);

            LinearLayout buttonRow = new LinearLayout(activity);
            buttonRow.addView(newGameButton);
            buttonRow.addView(statsButton);
            buttonRow.addView(deleteButton);
            buttonRow.addView(quitButton);

            TableRow row = new TableRow(activity);
            row.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            row.addView(buttonRow);
            ((TableRow.LayoutParams) buttonRow.getLayoutParams()).span = 
                boardManager.getBoardSize();
            table.addView(row);

            layout = table;
        }

        return layout;
    }
    
    /** Retrieves user's application stats. */
    private void retrieveStats() {
        // doInBackground runs the database read off the UI thread; onPostExecute fills the
        // TextViews on the UI thread.
        AsyncTask<Void, Void, List<String>> task = new AsyncTask<Void, Void, List<String>>() {
            @Override
            protected List<String> doInBackground(Void... params) {
                DatabaseHelper helper = null;
                try {
                    helper = new DatabaseHelper(activity);
                    helper.openDatabase();
                    // The results list is read as wins, losses and ties at indices 0, 1 and 2 in
                    // onPostExecute.
                    return helper.getStats(currentUser, boardManager.getGameType());
                } catch (SQLException e) {
                    Log.e(MainFragment.class.getCanonicalName(), e.getMessage(), e);
                    // On a database error, all three counters show "0", so the game can still go
                    // on.
                    return Arrays.asList("0", "0", "0");
                } finally {
                    if (helper != null) {
                        // Closed in every case, whether the read succeeded or not.
                        helper.close();
                    }
                }
            }
            
            @Override
            protected void onPostExecute(List<String> results) {
                winsTv.setText(results.get(0));
                lossesTv.setText(results.get(1));
                tiesTv.setText(results.get(2));
            }
        };
        task.execute();
    }
    
    /** Updates user's application stats. */
    void updateStats() {
        // The text is read here on the UI thread, before the task starts, and captured as final
        // strings for the background thread.
        final String wins = winsTv.getText().toString();
        final String losses = lossesTv.getText().toString();
        final String ties = tiesTv.getText().toString();
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                DatabaseHelper helper = null;
                try {
                    helper = new DatabaseHelper(activity);
                    helper.openDatabase();
                    // Stores the three counts as the strings shown on screen, keyed by the current
                    // user and the board's game type.
                    helper.insertOrUpdateStats(currentUser, boardManager.getGameType(), 
                        wins, losses, ties);
                } catch (SQLException e) {
                    Log.e(MainFragment.class.getCanonicalName(), e.getMessage(), e);
                } finally {
                    if (helper != null) {
                        helper.close();
                    }
                }
                return null;
            }
            
        };
        task.execute();
    }
    
    /** Starts a new game. */
    private void startOver() {
        // A fresh board built from the previous one through its constructor, with the current
        // player set next.
        boardManager = new BoardManager(boardManager);
        boardManager.setCurrentPlayer(BoardManager.getFirstPlayer());
        // Rebuilt so the computer plays on the new board, not the old one.
        computerPlayer = new ComputerPlayer(boardManager);
        isNewGame = true;
        for (Button button : buttons) {
            button.setText("");
            button.setEnabled(true);
        }
        // The turn flag follows whichever player BoardManager.getFirstPlayer chose.
        isUsersTurn = boardManager.getCurrentPlayer() == BoardManager.Player.PLAYER;
        // When the computer starts, its move is made after the sleep delay, in onPostExecute on
        // the UI thread.
        if (!isUsersTurn) {
            // let the computer make the first move
            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... args) {
                    try {
                        // An interrupted sleep is ignored and only shortens the delay; the move
                        // still happens.
                        Thread.sleep(Constants.COMPUTER_SLEEP_MILLIS);
                    } catch (Exception ex) {
                        // do nothing.
                    }
                    return null;
                }
                
                @Override
                protected void onPostExecute(Void results) {
                    updateComputerMove(computerPlayer.move());
                }
            };
            task.execute();    
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // First creation reads the game from the fragment arguments; a re-creation reads it from
        // the state saved in onSaveInstanceState.
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            boardManager = (BoardManager) args.getSerializable(Constants.BOARD_MANAGER_KEY);
            // The current player is kept under its own key and set again after the board is
            // restored.
            boardManager.setCurrentPlayer(
                (BoardManager.Player) args.getSerializable(Constants.CURRENT_PLAYER_KEY));
            computerPlayer = (ComputerPlayer) args.getSerializable(Constants.COMPUTER_PLAYER_KEY);
            isNewGame = true;
        } else {
            boardManager = (BoardManager)
                savedInstanceState.getSerializable(Constants.BOARD_MANAGER_KEY);
            boardManager.setCurrentPlayer((BoardManager.Player) 
                savedInstanceState.getSerializable(Constants.CURRENT_PLAYER_KEY));
            computerPlayer = (ComputerPlayer)
                savedInstanceState.getSerializable(Constants.COMPUTER_PLAYER_KEY);
            // Restores whether the game was untouched, so configure knows whether to clear the
            // tiles or redraw them from the board.
            isNewGame = savedInstanceState.getBoolean(Constants.IS_NEW_GAME_KEY);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView, so the tiles already exist when configure sets their text and
        // state.
        configure();        
    }
    
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putSerializable(Constants.BOARD_MANAGER_KEY, boardManager);
        // Saved under its own key, matching the separate restore step in onCreate.
        savedInstanceState.putSerializable(Constants.CURRENT_PLAYER_KEY,
            boardManager.getCurrentPlayer());
        savedInstanceState.putSerializable(Constants.COMPUTER_PLAYER_KEY, computerPlayer);
        savedInstanceState.putBoolean(Constants.IS_NEW_GAME_KEY, isNewGame);
        // The null checks cover a save that happens before onCreateView has created the counters.
        if (winsTv != null) {
            savedInstanceState.putString(Constants.WINS_KEY, winsTv.getText().toString());
        }
        if (lossesTv != null) {
            savedInstanceState.putString(Constants.LOSSES_KEY, lossesTv.getText().toString());
        }
        if (tiesTv != null) {
            savedInstanceState.putString(Constants.TIES_KEY, tiesTv.getText().toString());
        }
    }
    
    /** Creates a table row. */
    private TableRow createRow() {
        TableRow row = new TableRow(activity);
        // Weight 1 for each row shares the table height equally among the board rows.
        row.setLayoutParams(new TableLayout.LayoutParams(
            TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT, 1.0f));
        return row;
    }

    /** Configures game board. */
    private void configure() {
        // A fresh listener is attached to each tile on every resume, bound to that tile.
        for (final Button button : buttons) {
            button.setOnClickListener(new ButtonListener(button));
            
            // A new game clears every tile, whatever the board holds.
            if (isNewGame) {
                button.setText("");
                button.setEnabled(true);
                continue;
            }
            // Otherwise the tile id selects the board cell. An empty cell stays tappable, and a
            // taken cell shows its owner's marker and color and is disabled.
            BoardManager.Player player = boardManager.getPlayerAt(button.getId());
            if (player == null) {
                button.setText("");
                button.setEnabled(true);
                continue;
            }

            button.setText(player.getMarker());
            button.setTextColor(Constants.COLORS.get(player));
            button.setEnabled(false);
        }
        // The turn is recomputed from the board, because the in-memory flag is not saved.
        isUsersTurn = 
            boardManager.getCurrentPlayer() == BoardManager.Player.PLAYER;
        if (isNewGame && !isUsersTurn) {
            // If the computer moves first in a new game, its move is made at once, without the
            // delay used in startOver.
            updateComputerMove(computerPlayer.move());
        }    
    }
    
    /** Updates the computer's next move. */
    private void updateComputerMove(int position) {
        // NO_MOVE means the computer made no move. The tiles and turn flags are left as
        // they are.
        if (position == Constants.NO_MOVE) {
            return;
        }
        // The position is used directly as the tile index, since tile ids and list indices are the
        // same. Only the view and the flags change here; boardManager is not touched in this
        // method.
        Button button = buttons.get(position);
        button.setText(BoardManager.Player.COMPUTER.getMarker());
        button.setTextColor(Constants.COLORS.get(BoardManager.Player.COMPUTER));
        button.setEnabled(false);
        // Gives the turn back to the user and marks the game as started, so later resumes redraw
        // the tiles from the board.
        isUsersTurn = true;
        isNewGame = false;
    }

    /** Button tile action listener. */
    private class ButtonListener implements OnClickListener {

        /**
         * The tile this listener marks; its id is the board position sent to boardManager.
         */
        private final Button button;

        private ButtonListener(Button button) {
            this.button = button;
        }

         @Override
         public void onClick(View v) {
             // Taps while the computer is waiting or moving are ignored, because the flag stays
             // false until updateComputerMove sets it again.
             if (isUsersTurn) {
                 // The flag is cleared before the move is recorded, so a second tap during the
                 // delay does nothing.
                 isUsersTurn = false;
                 isNewGame = false;
                 button.setText(BoardManager.Player.PLAYER.getMarker());
                 button.setTextColor(Constants.COLORS.get(BoardManager.Player.PLAYER));
                 button.setEnabled(false);
                 // Passes the tapped tile's id to the board so the result checks can see this
                 // move.
                 boardManager.update(button.getId());
                 
                 // The computer is scheduled only if the user's move did not end the game.
                 if (!isGameOver()) {
                     AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                         @Override
                         protected Void doInBackground(Void... args) {
                             try {
                                 Thread.sleep(Constants.COMPUTER_SLEEP_MILLIS);
                             } catch (Exception ex) {
                                 // do nothing.
                             }
                             return null;
                         }
                         
                         @Override
                         protected void onPostExecute(Void result) {
                             // The result of the computer's move is checked right after it is
                             // drawn; the return value is not needed because isGameOver shows the
                             // dialog itself.
                             updateComputerMove(computerPlayer.move());
                             isGameOver();
                         }
                     };
                     task.execute();
                 }
             }
         }
    }

    /**
     * Determines if a game is over which occurs anytime that there is a winner 
     * or a tie. 
     */
    private boolean isGameOver() {
        // A winner is checked before a tie, so a full board with a winning line counts as a win.
        BoardManager.Player result = boardManager.getWinner();
        if (result != null) {
            // set all tiles to readonly
            for (final Button button : buttons) {
                // Disabling every tile stops more moves until the user chooses in the end-game
                // dialog.
                button.setEnabled(false);
            }

            String msg;
            switch (result) {
                case PLAYER:
                    // keep track of number of wins
                    int wins = Integer.parseInt(winsTv.getText().toString());
                    winsTv.setText(String.valueOf(++wins));
                    msg = res.getString(R.string.you_won);
                    break;
                case COMPUTER:
                    // keep track of number of losses
                    int losses = Integer.parseInt(lossesTv.getText().toString());
                    lossesTv.setText(String.valueOf(++losses));
                    msg = res.getString(R.string.game_over);
                    break;
                default:
                    // Any Player value other than PLAYER or COMPUTER is rejected.
                    throw new IllegalArgumentException("Invalid player type: " + result);
            }

            displayEndGameMessage(msg);
            return true;
        } else if (boardManager.isTie()) {
            // keep track of number of ties
            int ties = Integer.parseInt(tiesTv.getText().toString());
            tiesTv.setText(String.valueOf(++ties));
            displayEndGameMessage(res.getString(R.string.tie));
            return true;
        } else {
            // game is still on
            return false;
        }
    }
    
    /** Displays the end game message. */
    private void displayEndGameMessage(String title) {
        // Rejects a null title before any dialog is built.
        if (title == null) {
            throw new IllegalArgumentException("title is null");
        }
        
        // Not cancelable, so the user must choose: Yes starts a new game, and No stores the stats
        // and closes the activity.
        AlertDialog dialog = new AlertDialog.Builder(activity).setCancelable(false)
            .setTitle(title)
            .setMessage(res.getString(R.string.try_again))
            .setPositiveButton(res.getString(R.string.yes),
                new YesButtonListener())
            .setNegativeButton(res.getString(R.string.no),
                new NoButtonListener())
            .create();
        dialog.show();
    }
    
    /** Start a new game action listener. */
    private class YesButtonListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Resets the board and tiles, and lets the computer move first if it was picked to
            // start.
            startOver();
        }
        
    }
    
    /** Quit the game action listener. */
    private class NoButtonListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Stores the final counts before finishing, since the database is not written when a
            // game ends.
            updateStats();
            activity.finish();
        }
        
    }
}
