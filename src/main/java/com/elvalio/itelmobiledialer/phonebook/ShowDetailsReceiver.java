package com.elvalio.itelmobiledialer.phonebook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The dialpad broadcast closes the full-screen details, as a call, SMS or IMS does.
 */
final class ShowDetailsReceiver extends BroadcastReceiver {

	private final ShowDetailsActivity activity;

	ShowDetailsReceiver(ShowDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
