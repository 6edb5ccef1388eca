package com.elvalio.itelmobiledialer.dialer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// SKELETON: to be written for real.
final class DialerBroadcastReceiver extends BroadcastReceiver {
	DialerBroadcastReceiver(CallFrameGUIActivity a) {}
	public void onReceive(Context c, Intent i) {}
}
