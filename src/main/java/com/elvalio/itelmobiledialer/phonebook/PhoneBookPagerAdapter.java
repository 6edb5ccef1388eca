package com.elvalio.itelmobiledialer.phonebook;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import java.util.ArrayList;

// SKELETON: to be written for real.
final class PhoneBookPagerAdapter extends FragmentPagerAdapter {
	private final ArrayList<Fragment> f;
	PhoneBookPagerAdapter(PhoneBookFrargment o, ArrayList<Fragment> f) { super(o.getFragmentManager()); this.f = f; }
	public Fragment getItem(int i) { return f.get(i); }
	public int getCount() { return f.size(); }
}
