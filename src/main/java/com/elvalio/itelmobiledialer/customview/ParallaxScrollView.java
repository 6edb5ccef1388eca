package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ScrollView;

// SKELETON: to be written for real.
public class ParallaxScrollView extends ScrollView {
	public ParallaxScrollView(Context c, AttributeSet a) { super(c, a); }
	public void setParallaxImage(ImageView v) {}
}
