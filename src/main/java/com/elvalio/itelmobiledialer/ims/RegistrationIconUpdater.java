/*
 * Runnable that, when run, sets the given drawable as the background of the activity's
 * registration status icon, looking the view up each time it runs.
 */
package com.elvalio.itelmobiledialer.ims;

import android.widget.ImageView;

import com.elvalio.mobiledialer.monster.monster.R;

final class RegistrationIconUpdater implements Runnable
{
	private final int iconRes;
	final SendMessageActivity activity;
	
	RegistrationIconUpdater(SendMessageActivity activity, int iconResource)
	{
		this.activity = activity;
		this.iconRes = iconResource;
	}

	@Override
	public void run()
	{
		ImageView reg = (ImageView)activity.findViewById(R.id.registration_status);
		reg.setBackgroundResource(iconRes);
	}
}
