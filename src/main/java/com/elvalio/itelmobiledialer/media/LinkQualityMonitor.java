package com.elvalio.itelmobiledialer.media;

/**
 * The call's link quality from the packet loss the dialer reports: 100 less the mean loss
 * percentage of the reports since the last reset().
 */
public final class LinkQualityMonitor
{
    private static int lossSum = 0;
    private static int reports = 0;

    public static void addLoss(int lossPercent)
    {
        lossSum += lossPercent;
        reports++;
    }

    public static int getQuality()
    {
        // No report since the reset means nothing is known lost.
        return reports == 0 ? 100 : 100 - lossSum / reports;
    }

    public static void reset()
    {
        lossSum = 0;
        reports = 0;
    }
}
