/*
 * Forwards each checked change of the sound button, tapped or set from code, to the call screen's
 * static onSoundToggled together with that screen.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.widget.CompoundButton;

/**
 * Passes the sound button's state to the call screen.
 */
final class SoundToggleListener implements CompoundButton.OnCheckedChangeListener
{
    private final CallFrameGUIActivity activity;

    SoundToggleListener(CallFrameGUIActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked)
    {
        CallFrameGUIActivity.onSoundToggled(activity, checked);
    }
}
