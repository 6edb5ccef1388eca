package com.elvalio.itelmobiledialer.phonebook;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the phone book, in the order given. The pages live in the owner's fragment manager.
 */
final class PhoneBookPagerAdapter extends FragmentPagerAdapter {

	private final ArrayList<Fragment> fragments;

	PhoneBookPagerAdapter(PhoneBookFragment owner, ArrayList<Fragment> fragments) {
		super(owner.getFragmentManager());
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
