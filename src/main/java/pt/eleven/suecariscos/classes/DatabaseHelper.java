/*
 * SQLite helper for the history database at version 1, with three tables: Team, match and game.
 * onCreate runs the three CREATE statements when the database file is first made, and onUpgrade
 * makes no changes.
 */
package pt.eleven.suecariscos.classes;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	private static final int DATABASE_VERSION = 1;
	static final String DATABASE_NAME = "suecaDB.db";
	
	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,	int version) {
		super(context, name, factory, version);
	}
	
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	/**
	 * The match and game tables point to other rows through plain INTEGER columns with no foreign
	 * keys, so deleting one table leaves the other tables as they were.
	 */
	static final String TEAM_CREATE_TABLE = "CREATE TABLE Team (_id INTEGER PRIMARY KEY, name TEXT,badge TEXT)";
	static final String MATCH_CREATE_TABLE = "CREATE TABLE match (_id INTEGER PRIMARY KEY, gametype INTEGER,teamA INTEGER,teamB INTEGER,teamAscore INTEGER,teamBscore INTEGER,currentAScore INTEGER,currentBScore INTEGER,date INTEGER,time INTEGER)";
	static final String GAME_CREATE_TABLE = "CREATE TABLE game (_id INTEGER PRIMARY KEY, match INTEGER,number INTEGER,teamAscore INTEGER,teamBscore INTEGER)";
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(TEAM_CREATE_TABLE);
		db.execSQL(MATCH_CREATE_TABLE);
		db.execSQL(GAME_CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}
