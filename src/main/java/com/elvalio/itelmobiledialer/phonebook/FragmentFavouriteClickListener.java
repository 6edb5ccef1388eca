package com.elvalio.itelmobiledialer.phonebook;

import android.view.View;

import com.elvalio.mobiledialer.monster.monster.R;

/**
 * The star in the details pane: toggles the starred flag, redraws the star and has the phone
 * book refresh the page other than the one on show (1: favourites, 2: contacts).
 */
final class FragmentFavouriteClickListener implements View.OnClickListener {

	private final ShowDetailsFragment fragment;

	FragmentFavouriteClickListener(ShowDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		FavouriteClickListener.toggleStarred(fragment.getActivity(), fragment.contactId);
		fragment.updateFavButton();
		PhoneBookFragment phoneBook = (PhoneBookFragment) fragment.getFragmentManager().findFragmentById(R.id.phonebook);
		phoneBook.refreshTab(phoneBook.contactsIndicator.getVisibility() == View.VISIBLE ? 1 : 2);
	}
}
