package com.elvalio.itelmobiledialer.dialer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.View;

import com.elvalio.itelmobiledialer.media.LinkQualityMonitor;
import com.elvalio.mobiledialer.monster.monster.R;

/**
 * The dialer's reports on the call: "from_dialer" is "connected" once the call is answered or
 * connected and "ended" when it is over; "packet_loss" is the percentage of voice packets lost
 * since the dialer's previous report.
 */
final class DialerBroadcastReceiver extends BroadcastReceiver implements Runnable
{
    private final CallFrameGUIActivity activity;
    private long connectedAt;

    DialerBroadcastReceiver(CallFrameGUIActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent.hasExtra("packet_loss"))
        {
            LinkQualityMonitor.addLoss(intent.getIntExtra("packet_loss", 0));
            CallFrameGUIActivity.updateLinkQuality(activity);
        }
        String state = intent.getStringExtra("from_dialer");
        if ("connected".equals(state))
        {
            activity.switchToOutgoingLayout();
            activity.statusText.setText(activity.getString(R.string.connected));
            activity.qualityBar.setVisibility(View.VISIBLE);
            connectedAt = SystemClock.elapsedRealtime();
            run();
        }
        else if ("ended".equals(state))
        {
            activity.timerText.removeCallbacks(this);
            activity.hideQualityBar();
            activity.finish();
        }
    }

    /**
     * Shows the time since the call connected, every second.
     */
    @Override
    public void run()
    {
        activity.timerText.setText(DateUtils.formatElapsedTime((SystemClock.elapsedRealtime() - connectedAt) / DateUtils.SECOND_IN_MILLIS));
        activity.timerText.postDelayed(this, DateUtils.SECOND_IN_MILLIS);
    }
}
