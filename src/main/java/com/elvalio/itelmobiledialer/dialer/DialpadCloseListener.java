package com.elvalio.itelmobiledialer.dialer;

import android.widget.SlidingDrawer;

import com.elvalio.mobiledialer.monster.monster.R;

/**
 * Shows the closed handle image once the dial pad drawer is closed.
 */
final class DialpadCloseListener implements SlidingDrawer.OnDrawerCloseListener
{
    private final CallFrameGUIActivity activity;

    DialpadCloseListener(CallFrameGUIActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDrawerClosed()
    {
        activity.handleImage.setImageResource(R.drawable.handle_closed);
    }
}
