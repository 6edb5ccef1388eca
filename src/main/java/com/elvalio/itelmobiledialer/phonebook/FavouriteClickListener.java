/*
 * Flips a contact's starred flag in the contacts provider; the details activity's star calls it
 * through onClick, and the details pane reuses the static toggleStarred.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.content.ContentValues;
import android.content.Context;
import android.provider.ContactsContract.Contacts;
import android.view.View;

import com.elvalio.itelmobiledialer.util.ContactLookup;

/**
 * The star in ShowDetailsActivity: toggles the contact's starred flag and redraws the star.
 */
final class FavouriteClickListener implements View.OnClickListener {

	private final ShowDetailsActivity activity;

	FavouriteClickListener(ShowDetailsActivity activity) {
		this.activity = activity;
	}

	static void toggleStarred(Context context, Long contactId) {
		ContentValues values = new ContentValues();
		// The new value is the opposite of what isFavourite reads: a starred contact gets 0, an
		// unstarred one 1.
		values.put(Contacts.STARRED, ContactLookup.isFavourite(context, contactId + "") ? 0 : 1);
		context.getContentResolver().update(Contacts.CONTENT_URI, values, Contacts._ID + "=?",
				new String[] { contactId + "" });
	}

	@Override
	public void onClick(View v) {
		toggleStarred(activity, activity.contactId);
		// The star is redrawn only after the update call returns, so it reflects the written flag.
		activity.updateFavIcon();
	}
}
