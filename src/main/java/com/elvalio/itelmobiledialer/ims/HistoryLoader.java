package com.elvalio.itelmobiledialer.ims;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

// SKELETON: to be written for real.
final class HistoryLoader extends AsyncTaskLoader<Cursor> {
	HistoryLoader(HistoryFragment f, Context c) { super(c); }
	public Cursor loadInBackground() { return null; }
}
