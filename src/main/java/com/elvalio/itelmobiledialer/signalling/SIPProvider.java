package com.elvalio.itelmobiledialer.signalling;


// SKELETON: to be written for real.
public final class SIPProvider {
	public static boolean smsEnabled;
}
