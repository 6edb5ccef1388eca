package com.elvalio.itelmobiledialer.dialer;

import android.widget.CompoundButton;

// SKELETON: to be written for real.
final class SpeakerToggleListener implements CompoundButton.OnCheckedChangeListener {
	SpeakerToggleListener(CallFrameGUIActivity a) {}
	public void onCheckedChanged(CompoundButton b, boolean c) {}
}
