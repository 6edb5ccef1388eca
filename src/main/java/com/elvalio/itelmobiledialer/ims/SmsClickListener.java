package com.elvalio.itelmobiledialer.ims;

import android.view.View;

/**
 * Asks the dialer to send an SMS to the number.
 */
final class SmsClickListener implements View.OnClickListener
{
	private final OptionsClickListener options;

	SmsClickListener(OptionsClickListener options)
	{
		this.options = options;
	}

	@Override
	public void onClick(View view)
	{
		options.activity.sendToDialer("startsms");
	}
}
