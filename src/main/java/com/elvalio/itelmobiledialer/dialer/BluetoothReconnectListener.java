package com.elvalio.itelmobiledialer.dialer;

import android.bluetooth.BluetoothProfile;

// SKELETON: to be written for real.
final class BluetoothReconnectListener implements BluetoothProfile.ServiceListener {
	BluetoothReconnectListener(CallFrameGUIActivity a) {}
	public void onServiceConnected(int p, BluetoothProfile proxy) {}
	public void onServiceDisconnected(int p) {}
}
