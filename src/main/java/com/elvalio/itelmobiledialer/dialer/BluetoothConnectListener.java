package com.elvalio.itelmobiledialer.dialer;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.widget.Toast;

import com.elvalio.mobiledialer.monster.monster.R;

/**
 * Gets the headset proxy asked for when the bluetooth button goes on. Bluetooth starts in the
 * dialer only with a headset connected; without one the button goes back off.
 */
class BluetoothConnectListener implements BluetoothProfile.ServiceListener
{
    private final CallFrameGUIActivity activity;

    BluetoothConnectListener(CallFrameGUIActivity activity)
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
            Toast.makeText(activity, activity.getString(R.string.bluetooth_on), 3000).show();
            activity.sendToDialer("from_call", "start_bluetooth");
        }
    }

    @Override
    public void onServiceDisconnected(int profile)
    {
        // The headset service went away (the adapter was turned off, for one): bluetooth is
        // restored, or the button turned off, when the screen next resumes.
        activity.headset = null;
        if (activity.bluetoothButton.isChecked())
        {
            CallFrameGUIActivity.markBluetoothRestorePending(activity);
        }
    }
}
