/*
 * Shows the start screen, where the user picks a stored player name or types a new one, picks a
 * game type, and starts a game. onCreate loads the names from the database once. onCreateView
 * builds the whole view tree in code, with a layout that differs for phone or tablet and for
 * portrait or landscape, and restores the name and game type after rotation. The listeners share
 * selectedName, isRadioButtonSelected and gameType, and the Start button reads them to hand a new
 * board, first player and computer player to MainFragment. Removing a player deletes it in the
 * background, then replaces this fragment with a fresh one so the list is reloaded.
 */
package com.garnevel.tictactoe;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garnevel.tictactoe.BoardManager.Player;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NewUserFragment extends Fragment {

	private MainActivity activity;
	private Resources res;
	/**
	 * Names read from the database in onCreate; it stays empty if loading fails, and nothing in
	 * this class changes it afterwards.
	 */
	private List<String> users;
	/**
	 * Name that Start will use: the checked player's name, or the text in nameEt while that text
	 * is non-empty.
	 */
	private String selectedName;
	private EditText nameEt;
	private Button newGameButton;
	/**
	 * Set when any player button is chosen and never cleared, so Start can be enabled again after
	 * the name field is emptied.
	 */
	private boolean isRadioButtonSelected;
	/**
	 * Current game type, set in onCreateView from preferences or saved state and changed by
	 * GameTypeButtonListener.
	 */
	private GameType gameType;
	/**
	 * These three buttons share no RadioGroup, so GameTypeButtonListener and the restore switch
	 * check and uncheck them by hand.
	 */
	private RadioButton classicBtn, fourBtn, gomokuBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Cast to MainActivity because isPhone is called on it while the layout is built.
		activity = (MainActivity) getActivity();
		res = activity.getResources();

		// Starts empty so the view can still be built if the database calls below throw before
		// getAllUsers returns.
		users = new ArrayList<String>();

		DatabaseHelper dbHelper = null;
		try {
			// The database is created, opened and upgraded here before reading; the later
			// background tasks only open it.
			dbHelper = new DatabaseHelper(activity);
			dbHelper.createDatabase();
			dbHelper.openDatabase();
			dbHelper.upgradeDatabase();

			users = dbHelper.getAllUsers();
		} catch (final Exception e) {
			// Failures are only logged, and the screen then shows no players.
			Log.e(MainActivity.class.getCanonicalName(), e.getMessage(), e);
		} finally {
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// The typed name wins; when the field is empty, the checked player's name is saved
		// instead, which may be null if none was chosen.
		String name = nameEt.getText().toString();
		if (name.length() == 0) {
			name = selectedName;
		}

		outState.putString(Constants.NAME_KEY, name);
		outState.putSerializable(Constants.GAME_TYPE_KEY, gameType);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// Landscape builds two columns: the left one holds the title, name entry, game types and
		// Start button, the right one (playerListLayout) holds the player list.
		final boolean isLandscapeOrientation = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

		// 若為橫向，則以兩欄呈現「user name、Remove player」與「Let's play」
		LinearLayout layout = null;
		LinearLayout.LayoutParams params = null;
		LinearLayout playerListLayout = null;
		// Horizontal root used only in landscape; in portrait it is replaced by layout just before
		// returning.
		LinearLayout phoneLandscapeLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		phoneLandscapeLayout.setLayoutParams(linearParams);

		playerListLayout = new LinearLayout(activity);
		// Width 0 with weight 1, matched by the left column in landscape, splits the screen width
		// evenly between the two columns.
		playerListLayout.setLayoutParams(new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1));

		layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);

		if (isLandscapeOrientation) {
			params = new LinearLayout.LayoutParams(0,
					LayoutParams.WRAP_CONTENT, 1);
			layout.setLayoutParams(params);
			phoneLandscapeLayout.addView(layout);
			phoneLandscapeLayout.addView(playerListLayout);
		} else {
			layout.setLayoutParams(linearParams);
		}

		// 製作玩家清單，點選可選擇玩家
		LinearLayout buttonsLayout = new LinearLayout(activity);
		buttonsLayout.setOrientation(LinearLayout.VERTICAL);

		// Player buttons, kept so the click handlers, the text watcher and the rotation restore
		// can check, enable or disable them together.
		final List<RadioButton> buttons = new ArrayList<RadioButton>();
		for (final String user : users) {

			RelativeLayout row = new RelativeLayout(activity);
			RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			relParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			relParams.leftMargin = 35;

			final RadioButton rb = new RadioButton(activity);
			rb.setLayoutParams(relParams);
			rb.setTextSize(Constants.NAME_TEXT_SIZE);
			rb.setText(user);
			rb.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					selectedName = rb.getText().toString();
					isRadioButtonSelected = true;
					newGameButton.setEnabled(true);

					// The buttons share no RadioGroup, so each is checked only if its text equals
					// the chosen name; two equal names would both be checked.
					for (final RadioButton otherRadioButton : buttons) {
						otherRadioButton.setChecked(otherRadioButton.getText()
								.toString().equals(selectedName));
					}
				}
			});

			row.addView(rb);

			buttons.add(rb);

			// 製作remove player按鈕
			RelativeLayout.LayoutParams removePlayerParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			removePlayerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			removePlayerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			removePlayerParams.rightMargin = 35;

			final TextView removePlayerTv = new TextView(activity);
			removePlayerTv.setLayoutParams(removePlayerParams);
			final SpannableString content = new SpannableString(
					res.getString(R.string.remove_player));
			// Underlines the whole text so the label reads as a link.
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			removePlayerTv.setText(content);
			removePlayerTv.setTextColor(Constants.COLORS
					.get(BoardManager.Player.COMPUTER));
			removePlayerTv.setTextSize(Constants.REMOVE_PLAYER_TEXT_SIZE);
			removePlayerTv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					final AlertDialog.Builder dialogBox = new AlertDialog.Builder(
							activity);

					String msg;
					// Locales must match exactly, for example zh_TW or ja_JP. For Traditional
					// Chinese the prompt is shown without the name. For Japanese the name comes
					// first with no space. Other locales get the prompt, a space, the name and a
					// question mark.
					if (Locale.TRADITIONAL_CHINESE.equals(res.getConfiguration().locale)) {
						msg = res.getString(R.string.confirm_remove_player);
					} else if (Locale.JAPAN.equals(res.getConfiguration().locale)) {
						msg = String.format("%s%s", user, res.getString(R.string.confirm_remove_player));
					} else {
						msg = String.format("%s %s?", res.getString(R.string.confirm_remove_player), user);
					}
					
					// Not cancelable, so the dialog closes only through Yes or No.
					final AlertDialog dialog = dialogBox
							.setCancelable(false)
							.setTitle(res.getString(R.string.remove_player))
							.setMessage(
									msg)
							.setPositiveButton(res.getString(R.string.yes),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Removal runs in the background and ends by
											// rebuilding this screen.
											removePlayer(user);
										}
									})
							.setNegativeButton(res.getString(R.string.no),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).create();

					dialog.show();
				}
			});

			// 手機及橫向則玩家清單與移除按鈕分兩列呈現
			if (activity.isPhone() && isLandscapeOrientation) {
				buttonsLayout.addView(row);

				row = new RelativeLayout(activity);
				row.addView(removePlayerTv);
				buttonsLayout.addView(row);
			} else {
				row.addView(removePlayerTv);
				buttonsLayout.addView(row);
			}
		}

		// 將玩家清單加入捲軸
		final ScrollView scrollView = new ScrollView(activity);
		scrollView.addView(buttonsLayout);

		// 輸入user name
		nameEt = new EditText(activity);
		nameEt.setHint(res.getString(R.string.name));
		nameEt.setTextSize(Constants.NAME_TEXT_SIZE);
		linearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		nameEt.setLayoutParams(linearParams);
		nameEt.setSingleLine(true);
		nameEt.setImeOptions(EditorInfo.IME_ACTION_DONE);
		nameEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Typing replaces any radio selection: selectedName follows the text field, and
				// the player list is disabled while the field holds any text. Once the field is
				// empty again, selectedName returns to the checked player, if any.
				selectedName = nameEt.getText().toString();

				for (final RadioButton rb : buttons) {
					// Player buttons are enabled only while the field is empty, so a typed name
					// and a list choice are never both active.
					rb.setEnabled(selectedName.length() == 0);
				}

				boolean selectedNameExist = false;
				// A typed name equal to an existing player, case sensitive, counts as a duplicate
				// and keeps Start disabled.
				if (selectedName.length() > 0) {
					for (final RadioButton rb : buttons) {
						if (rb.getText().toString().equals(selectedName)) {
							selectedNameExist = true;
							break;
						}
					}
				}

				// Example: with players [Ann], typing Ann disables Start and typing Anna enables
				// it; clearing the field enables it only if a player button was clicked before.
				newGameButton
						.setEnabled((selectedName.length() > 0 || isRadioButtonSelected)
								&& !(selectedNameExist));

				// With the field empty again, selectedName falls back to the checked player, or
				// stays the empty string if none is checked.
				if (selectedName.length() == 0) {
					for (final RadioButton rb : buttons) {
						if (rb.isChecked()) {
							selectedName = rb.getText().toString();
						}
					}
				}
			}
		});

		// 設定開始新遊戲按鈕外觀與處理
		final GradientDrawable border = new GradientDrawable();
		// Transparent fill with a 1 px black outline and 5 px corners.
		border.setColor(Color.TRANSPARENT);
		border.setCornerRadius(5);
		border.setStroke(1, Color.BLACK);

		newGameButton = new Button(activity);
		// Stays disabled until a player is clicked, a new name is typed or a saved name is
		// restored.
		newGameButton.setEnabled(false);
		newGameButton.setText(res.getString(R.string.new_game));
		newGameButton.setBackgroundDrawable(border);
		newGameButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				final Bundle dataBundle = new Bundle();
				dataBundle.putString(Constants.CURRENT_USER_KEY, selectedName);

				// 若原本無此user name，則儲存在資料庫
				if (!users.contains(selectedName)) {
					new AsyncTask<Void, Void, Void>() {

						@Override
						protected Void doInBackground(Void... params) {
							DatabaseHelper dbHelper = null;
							
							try {
								dbHelper = new DatabaseHelper(activity);
								dbHelper.openDatabase();

								dbHelper.insertUser(selectedName);
							} catch (final SQLException e) {
								Log.e(NewUserFragment.class.getCanonicalName(),
										e.getMessage(), e);
							} finally {
								if (dbHelper != null) {
									dbHelper.close();
								}
							}
							return null;
						}

					}.execute();
				}

				InputMethodManager imm = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// 隱藏鍵盤
				imm.hideSoftInputFromWindow(nameEt.getWindowToken(), 0);

				// The board is built for the current gameType, and the ComputerPlayer below is
				// built from this same BoardManager.
				final BoardManager boardManager = new BoardManager(gameType);
				dataBundle.putSerializable(Constants.BOARD_MANAGER_KEY, boardManager);

				// The first player comes from a static call on BoardManager, not from anything
				// chosen on this screen.
				final Player firstPlayer = BoardManager.getFirstPlayer();
				boardManager.setCurrentPlayer(firstPlayer);
				dataBundle.putSerializable(Constants.CURRENT_PLAYER_KEY,
						boardManager.getCurrentPlayer());

				final ComputerPlayer computerPlayer = new ComputerPlayer(
						boardManager);
				dataBundle.putSerializable(Constants.COMPUTER_PLAYER_KEY, computerPlayer);

				final Fragment gameBoardFragment = new MainFragment();
				gameBoardFragment.setArguments(dataBundle);

				FragmentManager fragmentManager = activity
						.getSupportFragmentManager();
				// Replace removes this fragment from fragment_container; the MAIN_FRAGMENT tag
				// names the game fragment for findFragmentByTag lookups.
				fragmentManager
						.beginTransaction()
						.replace(R.id.fragment_container, gameBoardFragment,
								Constants.MAIN_FRAGMENT).commit();
			}
		});

		// 表明「Let's play」
		linearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Smaller top margin in landscape, where the column is shorter.
		linearParams.topMargin = isLandscapeOrientation ? 25 : 50;

		final TextView tv = new TextView(activity);
		tv.setLayoutParams(linearParams);
		tv.setText(res.getString(R.string.lets_play));
		// Japanese and zh_TW locales have their own title sizes, with separate landscape sizes;
		// zh_TW portrait and all other locales use the default size.
		if (Locale.JAPAN.equals(res.getConfiguration().locale)) {
			if (isLandscapeOrientation) {
				tv.setTextSize(Constants.LETS_PLAY_TEXT_SIZE_JA_LANDSCAPE);
			} else {
				tv.setTextSize(Constants.LETS_PLAY_TEXT_SIZE_JA);
			}
		}
		else if (Locale.TAIWAN.equals(res.getConfiguration().locale)) {
			if (isLandscapeOrientation) {
				tv.setTextSize(Constants.LETS_PLAY_TEXT_SIZE_CN_LANDSCAPE);
			} else {
				tv.setTextSize(Constants.LETS_PLAY_TEXT_SIZE);
			}
		} else {
			tv.setTextSize(Constants.LETS_PLAY_TEXT_SIZE);
		}
		tv.setGravity(Gravity.CENTER);
		layout.addView(tv);

		// 將讓user輸入user name與start new game按鈕並列
		final LinearLayout nameRow = new LinearLayout(activity);
		linearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		linearParams.topMargin = isLandscapeOrientation ? 25 : 100;
		linearParams.leftMargin = 35;
		linearParams.rightMargin = 35;
		linearParams.bottomMargin = 25;
		nameRow.setLayoutParams(linearParams);

		// In portrait the field and Start share this row 2:1 by weight; in landscape the field
		// fills the row and Start is added below the game types.
		linearParams = new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 2);
		nameEt.setLayoutParams(linearParams);
		nameRow.addView(nameEt);

		if (!isLandscapeOrientation) {
			linearParams = new LinearLayout.LayoutParams(0,
					LayoutParams.WRAP_CONTENT, 1);
			newGameButton.setLayoutParams(linearParams);
			nameRow.addView(newGameButton);
		}
		layout.addView(nameRow);

		// build the game type selector
		classicBtn = new RadioButton(activity);
		classicBtn.setText(res.getString(R.string.classic));
		// The tag holds the GameType, so the listener and the restore switch compare buttons by
		// value rather than by text.
		classicBtn.setTag(GameType.CLASSIC);
		classicBtn.setOnClickListener(new GameTypeButtonListener(classicBtn));
		if (!isLandscapeOrientation) {
			linearParams = new LinearLayout.LayoutParams(0,
					LayoutParams.WRAP_CONTENT, 1);
			linearParams.leftMargin = 35;
			classicBtn.setLayoutParams(linearParams);
		}

		fourBtn = new RadioButton(activity);
		fourBtn.setText(res.getString(R.string.four));
		fourBtn.setTag(GameType.FOUR_IN_A_ROW);
		fourBtn.setOnClickListener(new GameTypeButtonListener(fourBtn));
		if (!isLandscapeOrientation) {
			linearParams = new LinearLayout.LayoutParams(0,
					LayoutParams.WRAP_CONTENT, 1);
			fourBtn.setLayoutParams(linearParams);
		}

		gomokuBtn = new RadioButton(activity);
		gomokuBtn.setText(res.getString(R.string.gomoku));
		gomokuBtn.setTag(GameType.GOMOKU);
		gomokuBtn.setOnClickListener(new GameTypeButtonListener(gomokuBtn));
		if (!isLandscapeOrientation) {
			linearParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			linearParams.rightMargin = 35;
			linearParams.gravity = Gravity.RIGHT;
			gomokuBtn.setLayoutParams(linearParams);
		}

		// decide how to arrange them
		LinearLayout rowForGameTypeButtons = new LinearLayout(activity);
		linearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		linearParams.bottomMargin = 25;
		rowForGameTypeButtons.setLayoutParams(linearParams);

		// On a portrait phone the types take two rows: Classic and Four side by side, then Gomoku
		// alone, whose right-aligned params are replaced here by a left margin.
		if (activity.isPhone()
				&& res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 手機且為直向則變更排版
			rowForGameTypeButtons.setOrientation(LinearLayout.VERTICAL);

			final LinearLayout firstRow = new LinearLayout(activity);
			linearParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			linearParams.rightMargin = 35;
			firstRow.setLayoutParams(linearParams);

			firstRow.addView(classicBtn);
			firstRow.addView(fourBtn);
			rowForGameTypeButtons.addView(firstRow);

			linearParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			linearParams.leftMargin = 35;
			gomokuBtn.setLayoutParams(linearParams);
			rowForGameTypeButtons.addView(gomokuBtn);
		} else {
			// 平板或手機且為橫向則變更排版
			if (isLandscapeOrientation) {
				linearParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				rowForGameTypeButtons = new LinearLayout(activity);
				rowForGameTypeButtons.setLayoutParams(linearParams);
				rowForGameTypeButtons.setOrientation(LinearLayout.VERTICAL);

				linearParams.leftMargin = 35;
				classicBtn.setLayoutParams(linearParams);
				fourBtn.setLayoutParams(linearParams);
				gomokuBtn.setLayoutParams(linearParams);
			}

			rowForGameTypeButtons.addView(classicBtn);
			rowForGameTypeButtons.addView(fourBtn);
			rowForGameTypeButtons.addView(gomokuBtn);
		}

		layout.addView(rowForGameTypeButtons);

		// 是橫向則將開始新遊戲按鈕放在遊戲類型選項之下
		if (isLandscapeOrientation) {
			linearParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			linearParams.topMargin = 35;
			linearParams.leftMargin = 35;
			linearParams.rightMargin = 35;
			linearParams.bottomMargin = 35;
			newGameButton.setLayoutParams(linearParams);
			layout.addView(newGameButton);

			// 將玩家清單及remove player附加到平板或手機
			playerListLayout.addView(scrollView);
		} else {
			// 將玩家清單及remove player附加到平板或手機
			layout.addView(scrollView);
		}

		// handle restart after rotation
		if (savedInstanceState != null) {
			// A saved name that matches a player checks that button and enables Start. Otherwise a
			// non-empty name goes back into the field, which runs the text watcher and sets
			// selectedName and Start from it.
			final String name = savedInstanceState.getString(Constants.NAME_KEY);
			boolean buttonClicked = false;
			for (final RadioButton rb : buttons) {
				final String buttonText = rb.getText().toString();

				if (buttonText.equals(name)) {
					rb.setChecked(true);
					selectedName = name;
					isRadioButtonSelected = true;
					newGameButton.setEnabled(true);
					buttonClicked = true;
					break;
				}
			}

			if (!buttonClicked) {
				if (name != null && name.length() > 0) {
					nameEt.setText(name);
				}
			}
		}

		// handle setting game type
		if (savedInstanceState == null) {
			// A new screen reads the board size stored in preferences, defaulting to Classic's
			// size, and maps it back to a type; a restored screen uses the GameType saved in
			// onSaveInstanceState.
			final SharedPreferences sharedPref = PreferenceManager
					.getDefaultSharedPreferences(activity);
			gameType = GameType.getGameTypeForSize(sharedPref.getInt(Constants.GAME_TYPE_KEY,
					GameType.CLASSIC.getSize()));
		} else {
			// The "gameType" key holds a GameType here but an int board size in SharedPreferences
			// (see GameTypeButtonListener); both stores use the same GAME_TYPE_KEY.
			gameType = (GameType) savedInstanceState.getSerializable(Constants.GAME_TYPE_KEY);
		}
		// Checks the button for gameType so the selector shows the current type; a type outside
		// the three handled here throws.
		switch (gameType) {
		case CLASSIC:
			classicBtn.setChecked(true);
			break;
		case FOUR_IN_A_ROW:
			fourBtn.setChecked(true);
			break;
		case GOMOKU:
			gomokuBtn.setChecked(true);
			break;
		default:
			throw new IllegalArgumentException("unsupported game type: "
					+ gameType);
		}

		if (!isLandscapeOrientation) {
			// 非橫向則直接回傳單欄排版
			phoneLandscapeLayout = layout;
		}

		return phoneLandscapeLayout;
	}

	/**
	 * Deletes the given name in the background, then replaces this fragment with a new
	 * NewUserFragment whose onCreate reloads the list without that name. The parameter hides the
	 * field of the same name, so the field is left unchanged.
	 */
	private void removePlayer(final String selectedName) {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				DatabaseHelper dbHelper = null;
				
				try {
					dbHelper = new DatabaseHelper(activity);
					dbHelper.openDatabase();

					dbHelper.removeUser(selectedName);
				} catch (final SQLException e) {
					Log.e(NewUserFragment.class.getCanonicalName(),
							e.getMessage(), e);
				} finally {
					if (dbHelper != null) {
						dbHelper.close();
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				final Fragment userNameFragment = new NewUserFragment();

				FragmentManager fragmentManager = activity
						.getSupportFragmentManager();
				fragmentManager
						.beginTransaction()
						.replace(R.id.fragment_container, userNameFragment)
						.commit();
			}

		}.execute();
	}

	/**
	 * Click handler shared by the three game type buttons. It makes the clicked button's GameType
	 * current, stores that type's board size in the default preferences, and leaves only the
	 * matching button checked.
	 */
	private class GameTypeButtonListener implements OnClickListener {

		private final RadioButton button;

		public GameTypeButtonListener(RadioButton button) {
			this.button = button;
		}

		@Override
		public void onClick(final View v) {
			gameType = (GameType) button.getTag();

			final Editor preferenceEditor = PreferenceManager
					.getDefaultSharedPreferences(activity).edit();
			// Stores the size, not the enum, because onCreateView reads an int and maps it back
			// with getGameTypeForSize; commit writes synchronously.
			preferenceEditor.putInt(Constants.GAME_TYPE_KEY, gameType.getSize()).commit();

			classicBtn.setChecked(classicBtn.getTag().equals(gameType));
			fourBtn.setChecked(fourBtn.getTag().equals(gameType));
			gomokuBtn.setChecked(gomokuBtn.getTag().equals(gameType));
		}

	}

}
