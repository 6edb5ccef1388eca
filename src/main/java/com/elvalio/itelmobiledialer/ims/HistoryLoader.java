package com.elvalio.itelmobiledialer.ims;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;

import com.elvalio.itelmobiledialer.data.MessageStore;

/**
 * Loads the history for the fragment: the latest message of each number, newest first, only those
 * whose number or text contains the search query, for pageNumber pages.
 */
final class HistoryLoader extends CursorLoader
{
	private final HistoryFragment fragment;

	HistoryLoader(HistoryFragment fragment, Context context)
	{
		super(context);
		this.fragment = fragment;
	}

	@Override
	public Cursor loadInBackground()
	{
		// With MAX(), SQLite takes the other columns from the row with the latest date.
		String sql = "SELECT * FROM (SELECT _id, number, messagecontent, messagetype, MAX(date) AS date"
				+ " FROM messages GROUP BY number)";
		String query = fragment.searchQuery;
		String limit = String.valueOf(fragment.pageNumber * fragment.pageSize);
		String[] args;
		if (query == null)
		{
			args = new String[] { limit };
		}
		else
		{
			sql += " WHERE number LIKE ? OR messagecontent LIKE ?";
			args = new String[] { "%" + query + "%", "%" + query + "%", limit };
		}
		Cursor cursor = MessageStore.getInstance(getContext()).getReadableDatabase()
				.rawQuery(sql + " ORDER BY date DESC, _id DESC LIMIT ?", args);
		fragment.cursorCount = cursor.getCount();
		return cursor;
	}
}
