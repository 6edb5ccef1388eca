package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SlidingDrawer;

// SKELETON: to be written for real.
public class MultiDirectionSlidingDrawer extends SlidingDrawer {
	public MultiDirectionSlidingDrawer(Context c, AttributeSet a) { super(c, a); }
}
