/*
 * Forwards each checked change of the bluetooth button, tapped or set from code such as
 * setChecked(false), to the call screen's toggleBluetooth.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.widget.CompoundButton;

/**
 * Passes the bluetooth button's state to the call screen.
 */
final class BluetoothToggleListener implements CompoundButton.OnCheckedChangeListener
{
    private final CallFrameGUIActivity activity;

    BluetoothToggleListener(CallFrameGUIActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked)
    {
        activity.toggleBluetooth(checked);
    }
}
