/*
 * Shows the saved match history in a ListView. Rows come from a SuecaHistoryLoader, whose Cursor
 * is handed to a HistoryCursorAdapter. The adapter starts with no cursor, and initLoader creates
 * or reattaches loader LOADER_ID. The loader callbacks swap the cursor into the adapter when a
 * load finishes and remove it when the loader is reset.
 */
package pt.eleven.suecariscos;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import pt.eleven.suecariscos.classes.AppState;
import pt.eleven.suecariscos.classes.HistoryCursorAdapter;
import pt.eleven.suecariscos.classes.SuecaHistoryLoader;

public class HistoryActivity extends FragmentActivity implements LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Identifies the loader within this activity's LoaderManager. initLoader reuses an existing
	 * loader with this id instead of building a new one.
	 */
	private static final int LOADER_ID = 1;

	// This is the Adapter being used to display the list's data.
	private HistoryCursorAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);

		// Starts with a null cursor, so the list is empty until onLoadFinished delivers data.
		mAdapter = new HistoryCursorAdapter(this, null, false);
		ListView lv = (ListView) findViewById(R.id.listView);
		lv.setAdapter(mAdapter);

		Typeface font = AppState.getFont();
		TextView title = (TextView) findViewById(R.id.historyTitle);
		title.setTypeface(font);

		// Runs after mAdapter is assigned, because the finished-load callback writes into it.
		getSupportLoaderManager().initLoader(LOADER_ID, null, this);
	}

	// Launch Info Screen
	public void onClickInfo(View view) {
		Intent i = new Intent(this, InfoActivity.class);
		startActivity(i);
	}

	public void onClickHome(View view) {
		this.finish();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {
		return new SuecaHistoryLoader(this);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
		// Called for each new result. The same adapter gets the fresh cursor, so the ListView
		// stays attached to one adapter.
		mAdapter.swapCursor(cursor);
	}

	@Override
	public void onLoaderReset(Loader cursorLoader) {
		// Drops the cursor when the loader is reset, leaving the list empty.
		mAdapter.swapCursor(null);
	}

}
