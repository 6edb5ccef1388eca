package com.elvalio.itelmobiledialer.ims;

import android.view.View;

/**
 * Asks the dialer to start an IMS chat with the number.
 */
final class ImsClickListener implements View.OnClickListener
{
	private final OptionsClickListener options;

	ImsClickListener(OptionsClickListener options)
	{
		this.options = options;
	}

	@Override
	public void onClick(View view)
	{
		options.activity.sendToDialer("startims");
	}
}
