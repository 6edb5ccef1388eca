package com.elvalio.itelmobiledialer.dialer;

import android.bluetooth.BluetoothProfile;

// SKELETON: to be written for real.
final class BluetoothConnectListener implements BluetoothProfile.ServiceListener {
	BluetoothConnectListener(CallFrameGUIActivity a) {}
	public void onServiceConnected(int p, BluetoothProfile proxy) {}
	public void onServiceDisconnected(int p) {}
}
