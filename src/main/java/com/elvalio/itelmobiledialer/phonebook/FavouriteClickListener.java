package com.elvalio.itelmobiledialer.phonebook;

import android.view.View;

// SKELETON: to be written for real.
final class FavouriteClickListener implements View.OnClickListener {
	FavouriteClickListener(ShowDetailsActivity a) {}
	public void onClick(View v) {}
}
