package com.elvalio.itelmobiledialer.dialer;

import android.view.View;

/**
 * Posted by hideQualityBar: hides the quality bar again once the event that asked for it is over.
 */
final class HideQualityBarTask implements Runnable
{
    private final CallFrameGUIActivity activity;

    HideQualityBarTask(CallFrameGUIActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.qualityBar.setVisibility(View.INVISIBLE);
    }
}
