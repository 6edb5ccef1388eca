package com.elvalio.itelmobiledialer.dialer;


// SKELETON: to be written for real.
final class HideQualityBarTask implements Runnable {
	HideQualityBarTask(CallFrameGUIActivity a, byte b) {}
	public void run() {}
}
