/*
 * Represents a team as a name and badge file name backed by a row in the team table. Teams come
 * from a lookup by row id, from values already read out of the database, or from
 * getTeamWithDetails, which reuses a stored row with the same name and badge or else inserts a new
 * one through the private constructor. The id stays 0 when a team has no row.
 */
package pt.eleven.suecariscos.classes;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import pt.eleven.suecariscos.classes.Contracts.TeamContract;

public class Team {
    /**
     * Private so it is set only from a stored row id or a successful insert; a failed insert
     * leaves it at 0.
     */
    private long id;
    public String name;
    public String badgeFileName;

    /**
     * Used by getTeamWithDetails to wrap a found row without inserting anything.
     */
    private Team() {

    }

    /**
     * Inserts a new row on every call without checking for duplicates; it is reached only from
     * getTeamWithDetails after the lookup found no matching row.
     */
    private Team(String teamName, String badge){
        name = teamName;
        badgeFileName = badge;
        DatabaseHelper mDbHelper = AppState.getDbHelper();
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(TeamContract.TeamEntry.COLUMN_NAME, name);
        values.put(TeamContract.TeamEntry.COLUMN_BADGE, badgeFileName);

        long newRowId = db.insert(TeamContract.TeamEntry.TABLE_NAME, null, values);

        if (newRowId > 0) {
            this.id = newRowId;
        }
    }

    public long getId() {
        return id;
    }

    /**
     * Loads name and badge for the given row id and throws NullPointerException when no such row
     * exists; the finally block closes the cursor and database either way.
     */
    public Team(long teamId){
        SQLiteDatabase db = null;
        Cursor teamCursor = null;
        try {
            DatabaseHelper mDbHelper = AppState.getDbHelper();

            db = mDbHelper.getWritableDatabase();

            teamCursor = db.query(
                    TeamContract.TeamEntry.TABLE_NAME,  // The table to query
                    new String[]{TeamContract.TeamEntry.COLUMN_NAME, TeamContract.TeamEntry.COLUMN_BADGE},  // The columns to return
                    BaseColumns._ID + "=?",                                // The columns for the WHERE clause
                    new String[]{Long.toString(teamId)},   // The values for the WHERE clause
                    null,                                 // don't group the rows
                    null,                                 // don't filter by row groups
                    null    // The sort order
            );

            if (teamCursor.moveToFirst()) {
                this.name = teamCursor.getString(0);
                this.badgeFileName = teamCursor.getString(1);
                this.id = teamId;
            } else {
                throw new NullPointerException("No team saved with the requested id.");
            }
        }
        finally {
            if (teamCursor != null && !teamCursor.isClosed()) {
                teamCursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Wraps values already read from the database, such as the team columns of the join in Match,
     * without touching the database.
     */
    public Team(long id, String name, String badgeFN){
        this.id = id;
        this.name = name;
        this.badgeFileName = badgeFN;
    }

    /**
     * Returns the stored team whose name and badge both match, creating one otherwise, so calling
     * twice with the same name and badge gives one row; when several rows match, the first one
     * returned is used.
     */
    public static Team getTeamWithDetails(String name, String badge) {
        SQLiteDatabase db = null;
        Cursor teamCursor = null;

        try {
            DatabaseHelper mDbHelper = AppState.getDbHelper();
            db = mDbHelper.getWritableDatabase();

            teamCursor = db.query(
                    TeamContract.TeamEntry.TABLE_NAME,  // The table to query
                    new String[]{BaseColumns._ID},  // The columns to return
                    TeamContract.TeamEntry.COLUMN_NAME + "=? AND " + TeamContract.TeamEntry.COLUMN_BADGE + "=?",                                // The columns for the WHERE clause
                    new String[]{name, badge},   // The values for the WHERE clause
                    null,                                 // don't group the rows
                    null,                                 // don't filter by row groups
                    null    // The sort order
            );

            if (teamCursor != null && teamCursor.moveToFirst()) {
                long id = teamCursor.getLong(0);
                // A row id of 0 or less is not used, and the method falls through to create a new
                // team.
                if(id>0){
                    Team team = new Team();
                    team.badgeFileName = badge;
                    team.name = name;
                    team.id = id;
                    return  team;
                }
            }
        }
        finally {
            // Runs before the early return too, so this handle is closed before the private
            // constructor opens the database again to insert.
            if (teamCursor != null && !teamCursor.isClosed()) {
                teamCursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

        // No matching team stored yet: create and save a new one
        return new Team(name, badge);
    }
}
