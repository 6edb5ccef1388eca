package com.elvalio.itelmobiledialer.dialer;

import android.widget.SlidingDrawer;

// SKELETON: to be written for real.
final class DialpadOpenListener implements SlidingDrawer.OnDrawerOpenListener {
	DialpadOpenListener(CallFrameGUIActivity a) {}
	public void onDrawerOpened() {}
}
