package com.elvalio.itelmobiledialer.dialer;

import android.widget.SeekBar;

/**
 * Sets the incoming gain: progress 0 is level 1, so the levels match the labels in_control_1 to
 * in_control_5. The new level's label is lit, the old one cleared, and the dialer is sent the
 * level under "in_control".
 */
class InControlSeekListener implements SeekBar.OnSeekBarChangeListener
{
    private final CallFrameGUIActivity activity;
    private final String key;

    InControlSeekListener(CallFrameGUIActivity activity)
    {
        this(activity, "in_control");
    }

    InControlSeekListener(CallFrameGUIActivity activity, String key)
    {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
    {
        CallFrameGUIActivity.clearSeekLabelHighlight(activity, bar);
        CallFrameGUIActivity.highlightSeekLabel(activity, bar, progress + 1);
        activity.sendToDialer(key, String.valueOf(progress + 1));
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
