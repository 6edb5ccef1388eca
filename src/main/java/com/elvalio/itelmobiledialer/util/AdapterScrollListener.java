package com.elvalio.itelmobiledialer.util;

import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * Rebinds the visible rows when the list comes to rest, so the adapter records where the user
 * stopped and, at the last loaded row, asks for the next page.
 */
public final class AdapterScrollListener implements AbsListView.OnScrollListener
{
	private final BaseAdapter adapter;

	public AdapterScrollListener(BaseAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if (scrollState == SCROLL_STATE_IDLE)
		{
			adapter.notifyDataSetChanged();
		}
	}
}
