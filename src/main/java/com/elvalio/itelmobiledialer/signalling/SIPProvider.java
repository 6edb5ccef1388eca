package com.elvalio.itelmobiledialer.signalling;

/**
 * The SIP provider's settings, as the dialer engine sets them.
 */
public final class SIPProvider
{
	/**
	 * Whether the provider offers SMS. Off until the engine turns it on.
	 */
	public static boolean smsEnabled;
}
