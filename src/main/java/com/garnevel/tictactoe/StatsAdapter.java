/*
 * Loads every player's per-game statistics from the database on a background thread, then builds
 * one list row per player entirely in code. The constructor starts the load. Until onPostExecute
 * runs, names is empty, so getCount reports zero and no row is requested; afterwards
 * notifyDataSetChanged makes the list ask again. stats and names are replaced together on the UI
 * thread: positions index names, and names key stats. Each player's value is a flat list read in
 * groups of four.
 */
package com.garnevel.tictactoe;

import android.app.Activity;
import android.database.SQLException;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.garnevel.tictactoe.BoardManager.Player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter to display stats for each player
 *
 */
public class StatsAdapter extends BaseAdapter {
    
    /**
     * Starts empty so the list shows no rows before the load. stats stays null until then, and
     * only this empty list keeps getItem and getView from reaching it.
     */
    private List<String> names = new ArrayList<String>();
    private Map<String, List<String>> stats;
    private final Activity activity;

    public StatsAdapter(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        this.activity = activity;
        updateStats(activity);
    }

    /**
     * The parameter shadows the field but is the same object the constructor received.
     */
    private void updateStats(Activity activity) {        
        new AsyncTask<Void, Void, Map<String, List<String>>>() {
            @Override
            protected Map<String, List<String>> doInBackground(Void... params) {
                DatabaseHelper db = null;
                try {
                    db = new DatabaseHelper(activity);
                    db.openDatabase();
                    return db.getStatsForAllUsers();
                } catch (SQLException e) {
                    Log.e(StatsAdapter.class.getCanonicalName(), e.getMessage(), e);
                    return new HashMap<String, List<String>>();
                } finally {
                    // Closes the helper whether or not openDatabase succeeded.
                    if (db != null) {
                        db.close();
                    }
                }
            }

            @Override
            protected void onPostExecute(Map<String, List<String>> result) {
                // Row order follows this HashMap's key iteration, so players are not sorted.
                stats = new HashMap<String, List<String>>(result);
                names = new ArrayList<String>();
                for (String name : stats.keySet()) {
                    names.add(name);
                }
                notifyDataSetChanged();
            }
        }.execute();
    }
    
    @Override
	public int getCount() {
		return names.size();
	}

    /**
     * The return type is {@link java.util.List}<{@link String}>.
     */
	@Override
	public Object getItem(int position) {
		// Gives the flat four-entries-per-game list for the player at this position.
		return stats.get(names.get(position));
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change if a reload reorders the map's keys.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    // A fresh view tree is built on every call; convertView is not reused.
	    LinearLayout masterView = new LinearLayout(activity);
	    masterView.setOrientation(LinearLayout.VERTICAL);
	    
	    String username = names.get(position);
	    TextView title = new TextView(activity);
	    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    title.setLayoutParams(layoutParams);
	    title.setText(username);
	    title.setGravity(Gravity.CENTER);
	    title.setTextColor(Color.WHITE);
	    title.setBackgroundColor(Constants.COLORS.get(Player.PLAYER));
	    title.setTextSize(Constants.STATS_LIST_TEXT_SIZE);
	    masterView.addView(title);
	    
	    List<String> gamesPlayed = stats.get(username);
	    LinearLayout userStats = new LinearLayout(activity);
	    userStats.setLayoutParams(layoutParams);
	    userStats.setOrientation(LinearLayout.VERTICAL);
	    // Each game type takes four entries: name, wins, losses, ties
	    for (int i = 0; i < gamesPlayed.size(); i++) {
	        // The loop's own increment plus the three i++ reads below step i by four per pass, so
	        // eight entries give two rows starting at indexes 0 and 4.
	        LinearLayout gameStats = new LinearLayout(activity);
	        
	        TextView gameType = new TextView(activity);
	        // Zero width with weight 1 gives each column an equal share of the row.
	        LayoutParams gameTypeLayoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
	        gameType.setLayoutParams(gameTypeLayoutParams);
	        // The stored game name is turned into display text through the app's resources.
	        gameType.setText(GameType.getDisplayNameForName(activity.getResources(), gamesPlayed.get(i++)));
	        gameType.setTextSize(Constants.STATS_LIST_TEXT_SIZE);
	        gameType.setGravity(Gravity.RIGHT);
	        
	        gameStats.addView(gameType);
	        
	        TextView wins = new TextView(activity);
	        wins.setLayoutParams(gameTypeLayoutParams);
	        wins.setText(gamesPlayed.get(i++));
	        wins.setTextColor(Constants.COLORS.get(Player.PLAYER));
	        wins.setTextSize(Constants.STATS_LIST_TEXT_SIZE);
	        wins.setGravity(Gravity.RIGHT);
	        
	        gameStats.addView(wins);
	        
	        TextView losses = new TextView(activity);
	        losses.setLayoutParams(gameTypeLayoutParams);
	        losses.setText(gamesPlayed.get(i++));
	        // Losses use the computer's colour, while wins use the player's.
	        losses.setTextColor(Constants.COLORS.get(Player.COMPUTER));
	        losses.setTextSize(Constants.STATS_LIST_TEXT_SIZE);
	        losses.setGravity(Gravity.RIGHT);
	        
	        gameStats.addView(losses);
	        
	        TextView ties = new TextView(activity);
	        // This params object is also held by the three earlier views in the row, so the
	        // 35-pixel right margin applies to all four columns.
	        gameTypeLayoutParams.rightMargin = 35;
	        ties.setLayoutParams(gameTypeLayoutParams);
	        // There is no i++ here; the loop's increment moves to the next group.
	        ties.setText(gamesPlayed.get(i));
	        ties.setTextSize(Constants.STATS_LIST_TEXT_SIZE);
	        ties.setGravity(Gravity.RIGHT);
	        
	        gameStats.addView(ties);
	        
	        userStats.addView(gameStats);
	    }
	    masterView.addView(userStats);

        return masterView;
	}
}
