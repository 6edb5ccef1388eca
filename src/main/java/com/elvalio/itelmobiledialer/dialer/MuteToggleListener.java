/*
 * Forwards each checked change of the mute button, tapped or set from code, to the call screen's
 * static onMuteToggled together with that screen.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.widget.CompoundButton;

/**
 * Passes the mute button's state to the call screen.
 */
final class MuteToggleListener implements CompoundButton.OnCheckedChangeListener
{
    private final CallFrameGUIActivity activity;

    MuteToggleListener(CallFrameGUIActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked)
    {
        CallFrameGUIActivity.onMuteToggled(activity, checked);
    }
}
