package com.elvalio.itelmobiledialer.dialer;

import android.widget.SlidingDrawer;

import com.elvalio.mobiledialer.monster.monster.R;

/**
 * Shows the open handle image once the dial pad drawer is open.
 */
final class DialpadOpenListener implements SlidingDrawer.OnDrawerOpenListener
{
    private final CallFrameGUIActivity activity;

    DialpadOpenListener(CallFrameGUIActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDrawerOpened()
    {
        activity.handleImage.setImageResource(R.drawable.handle_open);
    }
}
