package com.elvalio.itelmobiledialer.phonebook;

import android.view.View;

// SKELETON: to be written for real.
final class FragmentFavouriteClickListener implements View.OnClickListener {
	FragmentFavouriteClickListener(ShowDetailsFragment a) {}
	public void onClick(View v) {}
}
