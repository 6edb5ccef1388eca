package com.elvalio.itelmobiledialer.dialer;

import android.widget.SeekBar;

// SKELETON: to be written for real.
final class OutControlSeekListener implements SeekBar.OnSeekBarChangeListener {
	OutControlSeekListener(CallFrameGUIActivity a) {}
	public void onProgressChanged(SeekBar s, int p, boolean f) {}
	public void onStartTrackingTouch(SeekBar s) {}
	public void onStopTrackingTouch(SeekBar s) {}
}
