package com.elvalio.itelmobiledialer.phonebook;

import android.support.v4.view.ViewPager;

// SKELETON: to be written for real.
final class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	TabPageChangeListener(PhoneBookFrargment f) {}
}
