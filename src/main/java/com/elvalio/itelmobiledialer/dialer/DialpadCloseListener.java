package com.elvalio.itelmobiledialer.dialer;

import android.widget.SlidingDrawer;

// SKELETON: to be written for real.
final class DialpadCloseListener implements SlidingDrawer.OnDrawerCloseListener {
	DialpadCloseListener(CallFrameGUIActivity a) {}
	public void onDrawerClosed() {}
}
