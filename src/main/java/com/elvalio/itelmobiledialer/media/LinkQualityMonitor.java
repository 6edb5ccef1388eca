package com.elvalio.itelmobiledialer.media;


// SKELETON: to be written for real.
public final class LinkQualityMonitor {
	public static int getQuality() { return 0; }
	public static void reset() {}
}
