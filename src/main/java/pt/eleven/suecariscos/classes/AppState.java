/*
 * Process-wide singleton that holds the current match, the lazily created database helper, the
 * custom font and the pro flag, all reached through static methods on ourInstance. The font loads
 * from assets when the class initialises, so SuecaApplication's context must exist before AppState
 * is first used. Only one match is current at a time, and createNewMatch and finishMatch call
 * finish on the previous one.
 */
package pt.eleven.suecariscos.classes;

import android.content.Context;
import android.graphics.Typeface;

import pt.eleven.suecariscos.SuecaApplication;

public class AppState {
	
	static private AppState ourInstance  = new AppState();
	 
	private Match match = null;
	private DatabaseHelper dbHelper = null;
	private Typeface font = null;
	private boolean proVersionFlag = false;
	 
	public static AppState getInstance() {
        return ourInstance;
    }
	 
	private AppState () {
		font = Typeface.createFromAsset(SuecaApplication.getContext().getAssets(), "Englebert-Regular.ttf");
		match = null;
	}

	/**
	 * The first call builds the helper from the application context, so no activity is held; later
	 * calls ignore the context and return that same helper.
	 */
	static public DatabaseHelper getDbHelper (Context context) {
		if( ourInstance.dbHelper == null )
			ourInstance.dbHelper = new DatabaseHelper(context.getApplicationContext());
		return ourInstance.dbHelper;
	}	

	/**
	 * Throws unless the context overload has run at least once.
	 */
	static public DatabaseHelper getDbHelper () {
		if( ourInstance.dbHelper == null )
			throw new NullPointerException();
		return ourInstance.dbHelper;
	}		

	static public Match getMatch() {
		return ourInstance.match;
	}

	/**
	 * Sets the match only when none is current and reports whether it did; an existing match is
	 * never replaced here.
	 */
	static public boolean setMatch(Match match) {
		if( ourInstance.match == null ) {
			ourInstance.match = match;		
			return true;
		}
		return false;
	}
	
	static public Match createNewMatch() {
		if( ourInstance.match != null ) {
			ourInstance.match.finish();
		}
		ourInstance.match = new Match();
		return ourInstance.match;
	}	

	static public void finishMatch() {
		if( ourInstance.match != null ) {
			ourInstance.match.finish();
			ourInstance.match = null;			
		}
	}
	
	static public void makeProVersion( boolean makePro ) {
		ourInstance.proVersionFlag = makePro;
	}
	
	static public boolean isPro() {
		return ourInstance.proVersionFlag;
	}	
	
	static public boolean shouldAdvertise() {
		return ourInstance.proVersionFlag ? false : true;
	}
	
	// Getters
	static public Typeface getFont() {
		return ourInstance.font;
	}
}
