package com.elvalio.itelmobiledialer.dialer;

/**
 * Gets the headset proxy asked for again on resume after the headset service went away: bluetooth
 * starts again as on the first connection, or the button goes off with no headset connected.
 */
final class BluetoothReconnectListener extends BluetoothConnectListener
{
    BluetoothReconnectListener(CallFrameGUIActivity activity)
    {
        super(activity);
    }
}
