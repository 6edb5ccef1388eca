/*
 * Hosts the history list and a search field, and drives a single loader with id 0 that
 * HistoryAdapter pages through. Each load result is swapped into the adapter. A result whose
 * cursorCount differs from the previous one moves to the next page and restores the scroll
 * position saved by the adapter. A result with an unchanged count marks the history as fully
 * loaded. Typing in the search field stores the query and restarts the same loader.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import com.elvalio.itelmobiledialer.util.AdapterScrollListener;
import com.elvalio.mobiledialer.monster.monster.R;

public final class HistoryFragment extends Fragment implements LoaderManager.LoaderCallbacks
{
	private CursorAdapter adapter;
	private ViewGroup rootView = null;
	private Handler handler = null;
	ListView historyList;
	int firstVisible = 0;
	/**
	 * Starts at 1 and goes up by one each time a load brings a changed row count.
	 */
	int pageNumber = 1;
	final int pageSize = 50;
	/**
	 * Compared against lastCursorCount in onLoadFinished. The adapter also compares it with the
	 * row position to detect the last loaded row.
	 */
	int cursorCount = 0;
	private int lastCursorCount = 0;
	int topOffset = 0;
	EditText searchField;
	String searchQuery;
	private AdapterScrollListener scrollListener;
	/**
	 * True after a reload returns the same row count, which stops the adapter from asking for more
	 * pages.
	 */
	boolean loadComplete = false;
	
	public static Fragment newInstance()
	{
		return new HistoryFragment();
	}
	
	private class SearchTextWatcher implements TextWatcher
	{
		@Override
		public void afterTextChanged(Editable editable)
		{
			// Runs after every edit, so each keystroke passes the field's full current text on.
			setSearchQuery(editable.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		}
	}
	
	
	private void hideKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the search field's window token, so it relies on onCreateView having run.
		imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
	}

	public void onClick(View v)
	{

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		
		// The view is inflated without a parent. onActivityCreated(...) later looks up the list inside rootView,
		// so this must run first.
		rootView = (ViewGroup) inflater.inflate(R.layout.ims_history_layout, null);
		searchField = (EditText) rootView.findViewById(R.id.searchText);
		searchField.addTextChangedListener(new SearchTextWatcher());
		return rootView;
	}

	@Override
	public void onLoaderReset(Loader loader)
	{
		// Drops the adapter's reference to the old cursor when the loader's data becomes
		// unavailable.
		adapter.swapCursor(null);
	}

	@Override
	public void onLoadFinished(Loader loader, Object data)
	{
		adapter.swapCursor((Cursor) data);
		
		// Example: counts 50 then 100 restore the position and advance the page. A further 100
		// then sets loadComplete.
		if(cursorCount != lastCursorCount)
		{
			historyList.setSelectionFromTop(firstVisible, topOffset);
			lastCursorCount = cursorCount;
			++pageNumber;
			loadComplete = false;
		}
		else
		{
			loadComplete = true;
		}
	}

	public boolean setSearchQuery(String query)
	{
		if (TextUtils.isEmpty(query))
		{
			// An empty string is treated the same as no query.
			query = null;
		}
		if (searchQuery != null || query != null)
		{
			// The loader restarts only when the query actually changes. Example: "" typed while no
			// query is set does nothing, while "ab" after "a" restarts it. The result is always
			// true.
			if (searchQuery == null || !searchQuery.equals(query))
			{
				searchQuery = query;
				getLoaderManager().restartLoader(0, null, this);
			}
		}
		
		return true;
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args)
	{
		// Every restart of loader 0, whether for paging or search, builds a new HistoryLoader
		// bound to this fragment.
		return new HistoryLoader(this, getActivity());
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Creating the loader here, before any view exists, means a result can arrive early. The
		// adapter that receives it is only set in onActivityCreated.
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		handler = new Handler();
		// Relies on rootView having been set by onCreateView(...).
		historyList = (ListView) rootView.findViewById(R.id.ims_history);
		adapter = new HistoryAdapter(this);
		scrollListener = new AdapterScrollListener(adapter);
		historyList.setOnScrollListener(scrollListener);
		historyList.setAdapter(adapter);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// The keyboard is hidden in both onResume() and onPause().
		hideKeyboard();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		hideKeyboard();
	}
}
