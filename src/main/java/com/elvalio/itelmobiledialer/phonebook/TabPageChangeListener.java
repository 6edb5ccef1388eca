package com.elvalio.itelmobiledialer.phonebook;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Moves the tab indicator to the page selected by a swipe: page 0 is contacts, 1 favourites.
 */
final class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	private final PhoneBookFragment owner;

	TabPageChangeListener(PhoneBookFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPageSelected(int position) {
		owner.contactsIndicator.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
		owner.favouritesIndicator.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
	}
}
