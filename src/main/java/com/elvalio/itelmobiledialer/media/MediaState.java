package com.elvalio.itelmobiledialer.media;


// SKELETON: to be written for real.
public final class MediaState {
	public static int state;
}
