package com.elvalio.itelmobiledialer.phonebook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// SKELETON: to be written for real.
final class ShowDetailsReceiver extends BroadcastReceiver {
	ShowDetailsReceiver(ShowDetailsActivity a) {}
	public void onReceive(Context c, Intent i) {}
}
