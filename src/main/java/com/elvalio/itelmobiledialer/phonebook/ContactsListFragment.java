/*
 * Lists device contacts through a cursor adapter and sends a click either to the details pane or
 * to a new ShowDetailsActivity. The query's filter comes from selection(), which
 * FavouritesFragment overrides, so both pages share the listing and click handling.
 * refreshContacts swaps in a new cursor and needs the adapter built in onActivityCreated, so it
 * must not run before that.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.ContactsContract.Contacts;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ListView;

import com.elvalio.mobiledialer.monster.monster.R;

/**
 * The contacts page: contacts with a phone number, by name. A click opens the contact in the
 * details pane when the layout has one, else in ShowDetailsActivity.
 */
public class ContactsListFragment extends ListFragment {

	private SimpleCursorAdapter adapter;

	String selection() {
		return Contacts.HAS_PHONE_NUMBER + "=1";
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new SimpleCursorAdapter(getActivity(), R.layout.phonebook_row, null,
				new String[] { Contacts.DISPLAY_NAME }, new int[] { android.R.id.text1 }, 0);
		setListAdapter(adapter);
		refreshContacts();
	}

	public void refreshContacts() {
		// Projection order matters: onListItemClick reads the name from column 1 and the lookup
		// key from column 2; changeCursor closes the previous cursor.
		adapter.changeCursor(getActivity().getContentResolver().query(Contacts.CONTENT_URI,
				new String[] { BaseColumns._ID, Contacts.DISPLAY_NAME, Contacts.LOOKUP_KEY },
				selection(), null, Contacts.DISPLAY_NAME));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Cursor cursor = (Cursor) l.getItemAtPosition(position);
		Bundle contact = new Bundle();
		contact.putString("name", cursor.getString(1));
		// The id is the row's _ID value, which the cursor adapter hands to the click.
		contact.putLong(BaseColumns._ID, id);
		contact.putString("lookup", cursor.getString(2));
		// A details fragment in this layout means two panes; the activity must then implement
		// ShowDetailsListener.
		if (getFragmentManager().findFragmentById(R.id.showdetails_fragment) != null) {
			((ShowDetailsListener) getActivity()).showDetails(contact);
		} else {
			startActivity(new Intent(getActivity(), ShowDetailsActivity.class).putExtras(contact));
		}
	}
}
