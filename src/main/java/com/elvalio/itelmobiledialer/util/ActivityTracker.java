package com.elvalio.itelmobiledialer.util;

/**
 * Whether one of the app's screens is in the foreground: a screen marks itself on resume, and the
 * user leaving it clears the mark.
 */
public final class ActivityTracker
{
	public static volatile boolean inForeground = false;

	public static void activityResumed()
	{
		inForeground = true;
	}

	public static void userLeaving()
	{
		inForeground = false;
	}
}
