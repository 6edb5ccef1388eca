package com.elvalio.itelmobiledialer.dialer;

import android.widget.CompoundButton;

// SKELETON: to be written for real.
final class BluetoothToggleListener implements CompoundButton.OnCheckedChangeListener {
	BluetoothToggleListener(CallFrameGUIActivity a) {}
	public void onCheckedChanged(CompoundButton b, boolean c) {}
}
