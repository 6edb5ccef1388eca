package com.elvalio.itelmobiledialer.ims;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.elvalio.itelmobiledialer.util.ContactLookup;
import com.elvalio.mobiledialer.monster.monster.R;

/**
 * The conversation with one number: who it is for, the registration state the dialer reports and
 * the options panel.
 */
public class SendMessageActivity extends Activity
{
	/**
	 * The String extra with the conversation's number.
	 */
	static final String EXTRA_NUMBER = "number";
	View optionsContainer;
	String number;

	/**
	 * The dialer reports its registration as the boolean extra "registered".
	 */
	private final BroadcastReceiver dialerReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.hasExtra("registered"))
			{
				runOnUiThread(new RegistrationIconUpdater(SendMessageActivity.this, intent.getBooleanExtra("registered", false)
						? android.R.drawable.presence_online : android.R.drawable.presence_offline));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ims_send_message);
		number = getIntent().getStringExtra(EXTRA_NUMBER);
		optionsContainer = findViewById(R.id.options_buttons);
		findViewById(R.id.options).setOnClickListener(new OptionsClickListener(this, number));
		String name = ContactLookup.getContactName(this, number);
		runOnUiThread(new InfoTextUpdater(this, (name == null ? getString(R.string.unknown) : name)
				+ (number == null ? "" : " (" + number + ")")));
		LocalBroadcastManager.getInstance(this).registerReceiver(dialerReceiver,
				new IntentFilter("com.elvalio.dialer.broadcastfromdialer"));
	}

	@Override
	protected void onDestroy()
	{
		LocalBroadcastManager.getInstance(this).unregisterReceiver(dialerReceiver);
		super.onDestroy();
	}

	Animation getOptionsAnimation()
	{
		return AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
	}

	/**
	 * Closes the options panel and sends the dialer the action ("startcall", "startsms" or
	 * "startims") as the extra key, the number, digits only, as its value; with no number the value is
	 * the empty string.
	 */
	void sendToDialer(String action)
	{
		optionsContainer.setVisibility(View.GONE);
		Intent intent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
		intent.putExtra(action, number == null ? "" : number.replaceAll("\\D", ""));
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
}
