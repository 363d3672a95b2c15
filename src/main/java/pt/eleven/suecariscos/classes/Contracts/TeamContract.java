/*
 * Names the SQLite team table and its columns, a team's name and badge file name, with the _ID row
 * id from BaseColumns.
 */
package pt.eleven.suecariscos.classes.Contracts;

import android.provider.BaseColumns;

public class TeamContract {
    public TeamContract() {}

    /* Inner class that defines the table contents */
    public static abstract class TeamEntry implements BaseColumns {
        public static final String TABLE_NAME = "Team";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_BADGE = "badge";
    }
}
