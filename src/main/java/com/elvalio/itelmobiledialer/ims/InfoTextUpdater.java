/*
 * Runnable that, when run, sets the given text on the activity's info TextView, looking the view
 * up afresh each time.
 */
package com.elvalio.itelmobiledialer.ims;

import android.widget.TextView;

import com.elvalio.mobiledialer.monster.monster.R;

final class InfoTextUpdater implements Runnable
{
	private final CharSequence text;
	final SendMessageActivity activity;
	
	InfoTextUpdater(SendMessageActivity activity, CharSequence text)
	{
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void run()
	{
		TextView infoText = (TextView)activity.findViewById(R.id.info);
		infoText.setText(text);
	}
}
