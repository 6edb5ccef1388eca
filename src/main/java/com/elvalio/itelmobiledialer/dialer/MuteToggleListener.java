package com.elvalio.itelmobiledialer.dialer;

import android.widget.CompoundButton;

// SKELETON: to be written for real.
final class MuteToggleListener implements CompoundButton.OnCheckedChangeListener {
	MuteToggleListener(CallFrameGUIActivity a) {}
	public void onCheckedChanged(CompoundButton b, boolean c) {}
}
