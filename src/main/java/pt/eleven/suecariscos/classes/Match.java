/*
 * Tracks a match between two teams as games won per side, a list of finished games and the game in
 * progress, and keeps it in the match and game tables. A match is either new (id 0, not yet
 * stored) or loaded by row id together with its finished games. Ending a game through finishGame
 * or finish credits the side with the higher score, then addGame numbers the game, writes the
 * match row (insert while id is 0, update afterwards) and inserts the game row. saveMatch stores
 * the match row together with the current game's running score. Every method that touches the
 * database opens and closes its own handle.
 */
package pt.eleven.suecariscos.classes;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.format.Time;

import java.util.ArrayList;

import pt.eleven.suecariscos.classes.Contracts.GameContract;
import pt.eleven.suecariscos.classes.Contracts.GameContract.GameEntry;
import pt.eleven.suecariscos.classes.Contracts.MatchContract.MatchEntry;

public class Match{
    /**
     * Zero means the match has no row yet; insertMatch and saveMatch replace it with the new row
     * id only when the insert returns a positive id.
     */
    public long id  = 0;
    public ArrayList<Game> games;
    /**
     * Games won by each side; a tied game adds to neither.
     */
    public int teamAScore=0, teamBScore=0;
    public Game currentGame;
    public Time startTime;
    public Team teamA, teamB;
    public GameType gameType ;

    /**
     * Starts an unsaved match timed now, with no teams; teamA and teamB must be set before the
     * first addGame or saveMatch, because both read their ids.
     */
    public Match() {
        startTime = new Time();
        startTime.setToNow();
        currentGame = new Game();
        games = new ArrayList<>();
        teamA = null;
        teamB = null;
        gameType = GameType.GAME_TYPE_SUECA_4;
    }

    /**
     * Rebuilds a stored match and throws NullPointerException when the match row is missing or its
     * game rows disagree with its score; the finally block closes the cursor and database on
     * success and on every throw.
     */
    public Match(long matchId)
    {
        id = matchId;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            DatabaseHelper mDbHelper = AppState.getDbHelper();
            db = mDbHelper.getReadableDatabase();

            // Joins the team table twice so one row carries both teams' names and badges; the
            // getInt and getString indices below follow this column order.
            String sqlQuery = "select gametype, teamA, t1.name as nameA, t1.badge as badgeA, teamB, t2.name as nameB, t2.badge as badgeB, currentAScore, currentBScore, teamAScore, teamBScore from Match m join Team t1 on m.teamA=t1._id join Team t2 on m.teamB=t2._id where m._id=?";
            cursor = db.rawQuery(sqlQuery, new String[]{Long.toString(matchId)});

            if (cursor.moveToFirst()) {
                // The type is stored as the enum ordinal written by insertMatch and saveMatch, so
                // reordering GameType constants changes what stored rows mean.
                gameType = GameType.values()[cursor.getInt(0)];
                teamA = new Team(cursor.getLong(1), cursor.getString(2), cursor.getString(3));
                teamB = new Team(cursor.getLong(4), cursor.getString(5), cursor.getString(6));
                // Restores the game in progress from the running scores that saveMatch stores.
                currentGame = new Game(cursor.getInt(7), cursor.getInt(8));
                teamAScore = cursor.getInt(9);
                teamBScore = cursor.getInt(10);
                games = new ArrayList<>();
            } else {
                throw new NullPointerException("Match not found");
            }

            // Closed here because the same variable is reused for the game query, and the finally
            // block closes only the cursor it still holds.
            cursor.close();

            // The number of game rows is expected to equal the games won by both sides plus the
            // tied games, which neither side won; for example, 3 to 2 with one tie means six rows.
            int numberOfGames = teamAScore + teamBScore + (int) DatabaseUtils.queryNumEntries(db,
                    GameEntry.TABLE_NAME, GameEntry.COLUMN_MATCH + "=? and "
                            + GameEntry.COLUMN_TEAMASCORE + "=" + GameEntry.COLUMN_TEAMBSCORE,
                    new String[]{Long.toString(id)});
            // A match with no finished games and no ties skips the query and keeps an empty games
            // list.
            if (numberOfGames > 0) {
                // Ordering by number puts the games in play order, so list index i holds game
                // number i+1, matching how addGame numbers new games.
                cursor = db.query(
                        GameContract.GameEntry.TABLE_NAME,  // The table to query
                        new String[]{GameContract.GameEntry.COLUMN_NUMBER,
                                GameContract.GameEntry.COLUMN_TEAMASCORE,
                                GameContract.GameEntry.COLUMN_TEAMBSCORE},  // The columns to return
                        GameContract.GameEntry.COLUMN_MATCH + "=?",                    // The columns for the WHERE clause
                        new String[]{Long.toString(id)},   // The values for the WHERE clause
                        null,                                 // don't group the rows
                        null,                                 // don't filter by row groups
                        GameContract.GameEntry.COLUMN_NUMBER    // The sort order
                );

                if (cursor.moveToFirst()) {
                    // For example, a stored score of 2 to 1 with no ties expects exactly three
                    // rows; any other count is rejected.
                    if (numberOfGames != cursor.getCount()) {
                        throw new NullPointerException("Number of games don't match score");
                    }

                    do {
                        Game game = new Game(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2));
                        games.add(game);
                    } while (cursor.moveToNext());
                }
                else {
                    // The score says games were played, yet no game row exists for this match id.
                    throw new NullPointerException("Games not found for Match.");
                }
            }
        }
        finally {
            // Also runs when one of the NullPointerExceptions above is thrown, so nothing stays
            // open.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Ends the last game like finishGame but leaves no current game, so neither finishGame nor
     * saveMatch may be called afterwards, as both read currentGame.
     */
    public void finish(){
        // A game goes to the higher score; equal scores, such as 60 to 60, leave both totals
        // unchanged and count only as a tie.
        if (this.currentGame.teamAScore > this.currentGame.teamBScore) {
            teamAScore++;
        }
        else if (this.currentGame.teamAScore < this.currentGame.teamBScore){
            teamBScore++;
        }
        addGame(this.currentGame);
        this.currentGame = null;
    }

    /**
     * Credits the finished game to its winner, stores it through addGame and starts a fresh game.
     */
    public void finishGame(){
        if (this.currentGame.teamAScore > this.currentGame.teamBScore) {
            teamAScore++;
        }
        else if (this.currentGame.teamAScore < this.currentGame.teamBScore){
            teamBScore++;
        }
        addGame(this.currentGame);
        this.currentGame = new Game();
    }

    /**
     * Numbers the game by list position, so the first game gets 1, and writes the match row before
     * the game row so the game can carry the match id.
     */
    public void addGame(Game game){
        game.number = games.size()+1;
        games.add(game);

        DatabaseHelper mDbHelper = AppState.getDbHelper();
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        // While the id is 0, insertMatch assigns it; if that insert fails, id stays 0 and the game
        // row is stored under match 0.
        if (id == 0) {
            insertMatch(db);
        } else {
            updateMatch(db);
        }

        ContentValues gameValues = new ContentValues();

        gameValues.put(GameEntry.COLUMN_MATCH, id);
        gameValues.put(GameEntry.COLUMN_NUMBER, game.number);
        gameValues.put(GameEntry.COLUMN_TEAMASCORE, game.teamAScore);
        gameValues.put(GameEntry.COLUMN_TEAMBSCORE, game.teamBScore);

        db.insert(GameEntry.TABLE_NAME, null, gameValues);
        db.close();
    }

    /**
     * Writes the full match row; it is called only from addGame, where a game has just ended, so
     * the running scores are stored as 0.
     */
    private void insertMatch(SQLiteDatabase db)
    {
        ContentValues matchValues = new ContentValues();
        matchValues.put(MatchEntry.COLUMN_GAMETYPE, gameType.ordinal());
        // The start is stored both as milliseconds and as a Julian day computed with the time's
        // GMT offset, which the history list sorts by, day first and then time.
        long timeMillis = startTime.toMillis(false);
        matchValues.put(MatchEntry.COLUMN_TIME, timeMillis);
        int julianStartDay = Time.getJulianDay(timeMillis, startTime.gmtoff);
        matchValues.put(MatchEntry.COLUMN_DATE, julianStartDay);
        matchValues.put(MatchEntry.COLUMN_TEAMA, teamA.getId());
        matchValues.put(MatchEntry.COLUMN_TEAMB, teamB.getId());
        matchValues.put(MatchEntry.COLUMN_TEAMASCORE, teamAScore);
        matchValues.put(MatchEntry.COLUMN_TEAMBSCORE, teamBScore);
        matchValues.put(MatchEntry.COLUMN_CURRENTASCORE, 0);
        matchValues.put(MatchEntry.COLUMN_CURRENTBSCORE, 0);

        long matchRowId = db.insert(MatchEntry.TABLE_NAME, null, matchValues);

        if (matchRowId > 0) {
            id = matchRowId;
        }
    }

    /**
     * Changes only the scores; game type, teams and start time stay as first inserted.
     */
    private void updateMatch(SQLiteDatabase db)
    {
        ContentValues matchValues = new ContentValues();
        matchValues.put(MatchEntry.COLUMN_TEAMASCORE, teamAScore);
        matchValues.put(MatchEntry.COLUMN_TEAMBSCORE, teamBScore);
        matchValues.put(MatchEntry.COLUMN_CURRENTASCORE, 0);
        matchValues.put(MatchEntry.COLUMN_CURRENTBSCORE, 0);
        String whereClause = MatchEntry._ID + "=?";
        db.update(MatchEntry.TABLE_NAME, matchValues, whereClause, new String[]{Long.toString(id)});
    }

    /**
     * Stores the match with the current game's running score so the loading constructor can
     * restore an unfinished game; currentGame must not be null here.
     */
    public void saveMatch(){
        DatabaseHelper mDbHelper = AppState.getDbHelper();
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        if (this.id == 0){
            ContentValues newRecord = new ContentValues();

            newRecord.put(MatchEntry.COLUMN_GAMETYPE, this.gameType.ordinal());
            long timeMillis = this.startTime.toMillis(false);
            newRecord.put(MatchEntry.COLUMN_TIME, timeMillis);
            int julianStartDay = Time.getJulianDay(timeMillis, startTime.gmtoff);
            newRecord.put(MatchEntry.COLUMN_DATE, julianStartDay);

            newRecord.put(MatchEntry.COLUMN_TEAMA, this.teamA.getId());
            newRecord.put(MatchEntry.COLUMN_TEAMB, this.teamB.getId());

            newRecord.put(MatchEntry.COLUMN_TEAMASCORE, this.teamAScore);
            newRecord.put(MatchEntry.COLUMN_TEAMBSCORE, this.teamBScore);
            newRecord.put(MatchEntry.COLUMN_CURRENTASCORE, this.currentGame.teamAScore);
            newRecord.put(MatchEntry.COLUMN_CURRENTBSCORE, this.currentGame.teamBScore);

            long newRowId = db.insert(MatchEntry.TABLE_NAME, null, newRecord);

            // A failed insert returns -1, leaving id at 0, so the next save tries to insert again.
            if (newRowId > 0) {
                this.id = newRowId;
            }
        }
        else {
            ContentValues updateRecord = new ContentValues();

            updateRecord.put(MatchEntry.COLUMN_TEAMASCORE, this.teamAScore);
            updateRecord.put(MatchEntry.COLUMN_TEAMBSCORE, this.teamBScore);
            updateRecord.put(MatchEntry.COLUMN_CURRENTASCORE, this.currentGame.teamAScore);
            updateRecord.put(MatchEntry.COLUMN_CURRENTBSCORE, this.currentGame.teamBScore);

            db.update(MatchEntry.TABLE_NAME,
                    updateRecord,
                    BaseColumns._ID + "=?",
                    new String[] { Long.toString(this.id) });
        }

        db.close();
    }
}
