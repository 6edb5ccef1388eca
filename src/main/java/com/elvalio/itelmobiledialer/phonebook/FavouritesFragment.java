package com.elvalio.itelmobiledialer.phonebook;

import android.support.v4.app.Fragment;

// SKELETON: to be written for real.
public class FavouritesFragment extends Fragment {
	public void refreshFavourites() {}
}
