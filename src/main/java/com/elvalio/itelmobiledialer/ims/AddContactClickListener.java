/*
 * Handles the add-contact option of the conversation's options panel: it hides the panel, then
 * starts the contacts provider's insert screen with the conversation's number.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Opens Android's new-contact screen with the number filled in.
 */
final class AddContactClickListener implements View.OnClickListener
{
	private final OptionsClickListener options;

	AddContactClickListener(OptionsClickListener options)
	{
		this.options = options;
	}

	@Override
	public void onClick(View view)
	{
		SendMessageActivity activity = options.activity;
		activity.optionsContainer.setVisibility(View.GONE);
		Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
		// The number goes in as stored, unlike sendToDialer, which strips it to digits.
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, activity.number);
		activity.startActivity(intent);
	}
}
