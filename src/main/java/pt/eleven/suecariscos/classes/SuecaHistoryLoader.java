/*
 * Supplies the match history list with one row per stored match, the newest first by Julian day
 * and then by time, holding both teams' names and badges, games won, the date and a string of game
 * results. The query runs in loadInBackground, and the cursor is returned open to the caller.
 */
package pt.eleven.suecariscos.classes;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SuecaHistoryLoader extends SimpleCursorLoader {

    public SuecaHistoryLoader(Context context) {
        super(context);
    }

    @Override
    public Cursor loadInBackground() {
        SQLiteDatabase db = AppState.getDbHelper().getReadableDatabase();
        // The games column holds one character per game in play order: 'A' or 'B' for the side
        // with the higher score, '0' for a tie, so A winning, a tie, then B winning gives "A0B".
        String query = "select m._id, m.teamAScore, m.teamBScore, ta.name as teamAName, tb.name as teamBName, ta.badge as teamABadge, tb.badge as teamBBadge, date" +
                ", (select GROUP_CONCAT( (case when teamAScore > teamBScore then 'A' when teamAScore < teamBScore then 'B' else '0' end) ,'')as winner from (select teamAScore,teamBScore from game g where match=m._id order by g.number)) as games from match m join team ta on m.teamA=ta._id join team tb  on m.teamB=tb._id order by m.date desc, m.time desc";
        Cursor cursor = db.rawQuery(query, null);
        return cursor;
    }
}
