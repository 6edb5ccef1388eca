package com.elvalio.itelmobiledialer.util;

import android.widget.AbsListView;
import android.widget.BaseAdapter;

// SKELETON: to be written for real.
public final class AdapterScrollListener implements AbsListView.OnScrollListener {
	public AdapterScrollListener(BaseAdapter a) {}
	public void onScroll(AbsListView v, int f, int n, int t) {}
	public void onScrollStateChanged(AbsListView v, int s) {}
}
