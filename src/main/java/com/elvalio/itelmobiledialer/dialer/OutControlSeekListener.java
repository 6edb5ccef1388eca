package com.elvalio.itelmobiledialer.dialer;

/**
 * Sets the outgoing gain as the incoming bar does, with the labels out_control_1 to out_control_5
 * and the level sent under "out_control".
 */
final class OutControlSeekListener extends InControlSeekListener
{
    OutControlSeekListener(CallFrameGUIActivity activity)
    {
        super(activity, "out_control");
    }
}
