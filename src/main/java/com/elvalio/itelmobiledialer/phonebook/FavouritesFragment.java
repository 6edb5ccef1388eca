package com.elvalio.itelmobiledialer.phonebook;

import android.provider.ContactsContract.Contacts;

/**
 * The favourites page: starred contacts, listed and opened as on the contacts page.
 */
public class FavouritesFragment extends ContactsListFragment {

	@Override
	String selection() {
		return Contacts.STARRED + "=1";
	}

	public void refreshFavourites() {
		refreshContacts();
	}
}
