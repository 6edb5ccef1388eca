/*
 * Asks for a call to the conversation's number through sendToDialer, which also closes the options
 * panel.
 */
package com.elvalio.itelmobiledialer.ims;

import android.view.View;

/**
 * Asks the dialer to call the number.
 */
final class CallClickListener implements View.OnClickListener
{
	private final OptionsClickListener options;

	CallClickListener(OptionsClickListener options)
	{
		this.options = options;
	}

	@Override
	public void onClick(View view)
	{
		options.activity.sendToDialer("startcall");
	}
}
