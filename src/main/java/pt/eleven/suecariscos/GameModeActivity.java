/*
 * Lets the user pick between the GAME_TYPE_SUECA_4 and GAME_TYPE_SUECA_10 game types, and stores
 * the choice in the default shared preferences under "game_mode" as a numeric string. onCreate
 * parses that string and uses it to index GameType.values(), then shows exactly one of two
 * selection marks. The click handlers write "0" or "1" and flip the same two marks, so the screen
 * matches the stored value without reloading.
 */
package pt.eleven.suecariscos;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pt.eleven.suecariscos.classes.AppState;
import pt.eleven.suecariscos.classes.GameType;

public class GameModeActivity extends Activity {
	/**
	 * Kept as fields so the click handlers can toggle the marks that onCreate looks up.
	 */
	ImageView selected4, selected10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_game_mode);

		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The preference is kept as a string, so it is parsed here. It defaults to "0" when
		// absent. A non-numeric value throws NumberFormatException, and a number outside the enum
		// range throws when used as an index.
		int gameModeOrdinal = Integer.parseInt(mPrefs.getString("game_mode", "0"));
		GameType gameMode = GameType.values()[gameModeOrdinal];

		Typeface font = AppState.getFont();
		TextView title = (TextView) findViewById(R.id.gameModeTitle);
		TextView sueca4 = (TextView) findViewById(R.id.sueca4_text);
		TextView sueca10 = (TextView) findViewById(R.id.sueca10_text);
		title.setTypeface(font);
		sueca4.setTypeface(font);
		sueca10.setTypeface(font);

		/* Marks showing the selected game mode */
		selected4 = (ImageView) findViewById(R.id.selected4);
		selected10 = (ImageView) findViewById(R.id.selected10);

		// Any mode other than GAME_TYPE_SUECA_4 shows the second mark.
		if (gameMode == GameType.GAME_TYPE_SUECA_4) {
			selected4.setVisibility(View.VISIBLE);
			selected10.setVisibility(View.INVISIBLE);
		} else {
			selected4.setVisibility(View.INVISIBLE);
			selected10.setVisibility(View.VISIBLE);
		}

	}

	public void onClickInfo(View view) {
		Intent i = new Intent(this, InfoActivity.class);
		startActivity(i);
	}

	public void onClickSueca4(View view) {
		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor mEditor = mPrefs.edit();
		mEditor.putString("game_mode", "0");
		// commit writes synchronously, so the new value is stored before the marks change and any
		// later read sees it.
		mEditor.commit();
		selected4.setVisibility(View.VISIBLE);
		selected10.setVisibility(View.INVISIBLE);
	}

	public void onClickSueca10(View view) {
		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor mEditor = mPrefs.edit();
		mEditor.putString("game_mode", "1");
		mEditor.commit();
		selected10.setVisibility(View.VISIBLE);
		selected4.setVisibility(View.INVISIBLE);
	}

	public void onClickHome(View view) {
		// Finishing returns to whichever activity started this screen.
		this.finish();
	}

}
