/*
 * Forwards each checked change of the speaker button, tapped or set from code, to the call
 * screen's static onSpeakerToggled together with that screen.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.widget.CompoundButton;

/**
 * Passes the speaker button's state to the call screen.
 */
final class SpeakerToggleListener implements CompoundButton.OnCheckedChangeListener
{
    private final CallFrameGUIActivity activity;

    SpeakerToggleListener(CallFrameGUIActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked)
    {
        CallFrameGUIActivity.onSpeakerToggled(activity, checked);
    }
}
