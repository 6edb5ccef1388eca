/*
 * Click handler that reveals the activity's options panel for one number. It wires the call, SMS,
 * add-contact and IMS buttons, then animates the panel in.
 */
package com.elvalio.itelmobiledialer.ims;

import android.view.View;
import android.widget.ImageButton;

import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.mobiledialer.monster.monster.R;

final class OptionsClickListener implements View.OnClickListener
{
	private final String number;
	final SendMessageActivity activity;

	OptionsClickListener(SendMessageActivity activity, String number)
	{
		this.activity = activity;
		this.number = number;
	}

	@Override
	public void onClick(View view)
	{
		activity.optionsContainer.setVisibility(View.VISIBLE);
		
		View optionsLayout = activity.findViewById(R.id.options_buttons);
		
		ImageButton call = (ImageButton) optionsLayout.findViewById(R.id.call_button);
		// Each button listener gets this object, which gives it the activity and the number.
		call.setOnClickListener(new CallClickListener(this));
		
		ImageButton sms = (ImageButton) optionsLayout.findViewById(R.id.sms_button);
		sms.setOnClickListener(new SmsClickListener(this));
		
		ImageButton addContact = (ImageButton) optionsLayout.findViewById(R.id.add_contact_button);
		addContact.setOnClickListener(new AddContactClickListener(this));
		
		// Add-contact is shown only when no number was given.
		if (number == null)
		{
			addContact.setVisibility(View.VISIBLE);
		}
		else
		{
			addContact.setVisibility(View.GONE);
		}
		
		ImageButton ims = (ImageButton) optionsLayout.findViewById(R.id.ims_button);
		// The IMS button always stays hidden here, though a listener is still attached to it.
		ims.setVisibility(View.GONE);
		ims.setOnClickListener(new ImsClickListener(this));
		
		// SMS visibility follows the static SIPProvider.smsEnabled flag at the moment of the
		// click.
		if(SIPProvider.smsEnabled)
		{
			sms.setVisibility(View.VISIBLE);
		}
		else
		{
			sms.setVisibility(View.GONE);
		}
		
		optionsLayout.startAnimation(activity.getOptionsAnimation());
	}
}
