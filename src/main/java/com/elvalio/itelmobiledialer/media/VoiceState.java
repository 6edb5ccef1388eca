package com.elvalio.itelmobiledialer.media;


// SKELETON: to be written for real.
public final class VoiceState {
	public static int state;
}
