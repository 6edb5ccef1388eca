package com.elvalio.itelmobiledialer.phonebook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * The dialpad broadcast closes the pane's options panel, as a call, SMS or IMS does; the pane
 * stays beside the list.
 */
final class ShowDetailsFragmentReceiver extends BroadcastReceiver {

	private final ShowDetailsFragment fragment;

	ShowDetailsFragmentReceiver(ShowDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.optionsLayout.setVisibility(View.GONE);
	}
}
