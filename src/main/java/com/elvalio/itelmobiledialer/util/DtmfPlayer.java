package com.elvalio.itelmobiledialer.util;


// SKELETON: to be written for real.
public final class DtmfPlayer {
	public void play(int tone) {}
}
