/*
 * Names the SQLite table and columns for single games: each row points to its match by row id and
 * holds the game's position in that match and both teams' scores.
 */
package pt.eleven.suecariscos.classes.Contracts;

import android.provider.BaseColumns;

public class GameContract {
    public GameContract() {}

    /* Inner class that defines the table contents */
    public static abstract class GameEntry implements BaseColumns {
        public static final String TABLE_NAME = "game";
        public static final String COLUMN_MATCH = "match";
        public static final String COLUMN_NUMBER = "number";
        public static final String COLUMN_TEAMASCORE = "teamAscore";
        public static final String COLUMN_TEAMBSCORE = "teamBscore";
    }
}
