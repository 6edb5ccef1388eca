/*
 * Scrolls the parallax image, once setParallaxImage has given it one, on every vertical scroll so
 * it trails the page.
 */
package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * A scroll view whose parallax image moves at half the scroll speed.
 */
public class ParallaxScrollView extends ScrollView {

	private ImageView parallaxImage;

	public ParallaxScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParallaxImage(ImageView image) {
		parallaxImage = image;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (parallaxImage != null) {
			// At t = 200 the image content is scrolled to -100: down 100 px inside a view that
			// moved up 200.
			parallaxImage.scrollTo(0, -t / 2);
		}
	}
}
