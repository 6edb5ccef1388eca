/*
 * Hosts the phone book list and routes contact details and Back presses between panes. onCreate
 * adds a PhoneBookFragment into fragment_container on a fresh start. showDetails either refreshes
 * a details fragment already placed in the layout or adds a new one under the tag
 * "showDetailsFragment". onBackPressed and dismissOptions look for either form of that fragment to
 * decide whether an open options panel should be hidden first.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ListView;

import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.mobiledialer.monster.monster.R;

public class PhoneBookContainerActivity extends FragmentActivity implements ShowDetailsListener {

	private PhoneBookFragment phoneBookFragment;

	@Override
	public final void showDetails(Bundle arguments) {
		// A details fragment declared in the layout means both panes are on screen, so that
		// fragment is updated in place instead of a new one being stacked.
		ShowDetailsFragment detailsFragment = (ShowDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.showdetails_fragment);
		boolean dualPane = (detailsFragment != null);
		if (dualPane) {
			detailsFragment.updateDetails(arguments);
		} else {
			detailsFragment = new ShowDetailsFragment();
			detailsFragment.setArguments(arguments);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			// onBackPressed and dismissOptions search for this tag, and the back-stack entry lets
			// super.onBackPressed pop the fragment again.
			transaction.add(detailsFragment, "showDetailsFragment");
			transaction.addToBackStack(null);
			transaction.commit();
		}
	}

	public final void dismissOptions() {
		boolean dualPane = (getSupportFragmentManager().findFragmentById(R.id.showdetails_fragment) != null || getSupportFragmentManager().findFragmentByTag
				("showDetailsFragment") != null);
		if (dualPane) {
			View optionsLayout = findViewById(R.id.show_options_layout);
			ListView phoneNo = (ListView) findViewById(R.id.phoneno);
			if (optionsLayout != null) {
				if (optionsLayout.getVisibility() == View.VISIBLE) {
					optionsLayout.setVisibility(View.GONE);
					phoneNo.setClickable(true);
				} else {
					super.onBackPressed();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		boolean dualPane = (getSupportFragmentManager().findFragmentById(R.id.showdetails_fragment) != null || getSupportFragmentManager().findFragmentByTag
				("showDetailsFragment") != null);
		if (dualPane) {
			View optionsLayout = findViewById(R.id.show_options_layout);
			ListView phoneNo = (ListView) findViewById(R.id.phoneno);
			if (optionsLayout != null) {
				if (optionsLayout.getVisibility() == View.VISIBLE) {
					optionsLayout.setVisibility(View.GONE);
					phoneNo.setClickable(true);
					return;
				} else {
					super.onBackPressed();
					return;
				}
			}
		}
		((RootActivity) getParent()).handleBackPress();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_book_container);
		// The list fragment is added only on a fresh start, because after a restore the fragment
		// manager re-creates it. Layouts without the container hide the title view instead.
		if (findViewById(R.id.fragment_container) != null) {
			if (savedInstanceState != null)
				return;
			phoneBookFragment = new PhoneBookFragment();
			phoneBookFragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, phoneBookFragment).commit();
		}
		else
			findViewById(R.id.title).setVisibility(View.GONE);

	}
}
