/*
 * Names the SQLite match table and its columns: game type, start time and Julian day, both team
 * row ids, games won by each side, and the running scores of the game in progress, with _ID from
 * BaseColumns.
 */
package pt.eleven.suecariscos.classes.Contracts;

import android.provider.BaseColumns;

public class MatchContract {
    public MatchContract() {}

    public static abstract class MatchEntry implements BaseColumns {
        public static final String TABLE_NAME = "match";
        public static final String COLUMN_DATE = "date";
        public static final String COLUMN_TIME = "time";
        public static final String COLUMN_GAMETYPE = "gametype";
        public static final String COLUMN_TEAMA = "teamA";
        public static final String COLUMN_TEAMB = "teamB";
        public static final String COLUMN_TEAMASCORE = "teamAscore";
        public static final String COLUMN_TEAMBSCORE = "teamBscore";
        public static final String COLUMN_CURRENTASCORE = "currentAScore";
        public static final String COLUMN_CURRENTBSCORE = "currentBScore";
    }
}
