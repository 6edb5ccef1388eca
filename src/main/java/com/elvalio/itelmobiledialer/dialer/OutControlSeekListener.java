package com.elvalio.itelmobiledialer.dialer;

import android.widget.SeekBar;

/**
 * Sets the outgoing gain: progress 0 is level 1, so the levels match the labels out_control_1 to
 * out_control_5. The new level's label is lit, the old one cleared, and the dialer is sent the
 * level under "out_control".
 */
final class OutControlSeekListener implements SeekBar.OnSeekBarChangeListener
{
    private final CallFrameGUIActivity activity;

    OutControlSeekListener(CallFrameGUIActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
    {
        CallFrameGUIActivity.clearSeekLabelHighlight(activity, bar);
        CallFrameGUIActivity.highlightSeekLabel(activity, bar, progress + 1);
        activity.sendToDialer("out_control", String.valueOf(progress + 1));
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar)
    {
    }
}
