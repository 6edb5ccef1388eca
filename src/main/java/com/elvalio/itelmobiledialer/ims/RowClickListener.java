/*
 * Opens SendMessageActivity for one history row's number, started from the activity that hosts the
 * adapter's owning fragment.
 */
package com.elvalio.itelmobiledialer.ims;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Opens the conversation with the row's number.
 */
final class RowClickListener implements View.OnClickListener
{
	private final HistoryAdapter adapter;
	private final String number;

	RowClickListener(HistoryAdapter adapter, long historyId, String number)
	{
		this.adapter = adapter;
		this.number = number;
	}

	@Override
	public void onClick(View view)
	{
		Activity activity = adapter.owner.getActivity();
		Intent intent = new Intent(activity, SendMessageActivity.class);
		// SendMessageActivity reads this extra as its number; a null number leaves the brackets
		// out of its header and sends the dialer an empty value.
		intent.putExtra(SendMessageActivity.EXTRA_NUMBER, number);
		activity.startActivity(intent);
	}
}
