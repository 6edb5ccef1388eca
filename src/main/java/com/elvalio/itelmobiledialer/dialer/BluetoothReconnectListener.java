package com.elvalio.itelmobiledialer.dialer;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;

/**
 * Gets the headset proxy asked for again on resume after the headset service went away: bluetooth
 * is started in the dialer again if a headset is connected, else the button goes off.
 */
final class BluetoothReconnectListener implements BluetoothProfile.ServiceListener
{
    private final CallFrameGUIActivity activity;

    BluetoothReconnectListener(CallFrameGUIActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy)
    {
        activity.headset = (BluetoothHeadset) proxy;
        if (activity.headset.getConnectedDevices().isEmpty())
        {
            activity.bluetoothButton.setChecked(false);
        }
        else
        {
            activity.sendToDialer("from_call", "start_bluetooth");
        }
    }

    @Override
    public void onServiceDisconnected(int profile)
    {
        activity.headset = null;
        if (activity.bluetoothButton.isChecked())
        {
            CallFrameGUIActivity.markBluetoothRestorePending(activity);
        }
    }
}
