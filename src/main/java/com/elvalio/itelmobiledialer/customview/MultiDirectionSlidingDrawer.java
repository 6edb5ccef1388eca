package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SlidingDrawer;

/**
 * The drawer that holds the call screen's dial pad; it opens and closes as the framework's
 * SlidingDrawer does, calling the open and close listeners set on it.
 */
public class MultiDirectionSlidingDrawer extends SlidingDrawer
{
    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
