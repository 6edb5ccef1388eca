package com.elvalio.itelmobiledialer.dialer;

import android.widget.CompoundButton;

// SKELETON: to be written for real.
final class SoundToggleListener implements CompoundButton.OnCheckedChangeListener {
	SoundToggleListener(CallFrameGUIActivity a) {}
	public void onCheckedChanged(CompoundButton b, boolean c) {}
}
