package com.elvalio.itelmobiledialer.ims;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.elvalio.mobiledialer.monster.monster.R;

/**
 * The messages tab: the presence status above the message history.
 */
public class ImsContainerActivity extends FragmentActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ims_container);
		// On recreation the fragment manager restores both fragments itself.
		if (savedInstanceState == null)
		{
			getSupportFragmentManager().beginTransaction()
					.add(R.id.status_container, StatusFragment.newInstance())
					.add(R.id.history_container, HistoryFragment.newInstance())
					.commit();
		}
	}
}
