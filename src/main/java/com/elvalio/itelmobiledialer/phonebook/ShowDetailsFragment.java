/*
 * Details pane for one contact inside a FragmentActivity. It is fed a Bundle with "name" and _ID
 * as fragment arguments, from saved state under "dataKey", or later through updateDetails. With
 * data, onCreateView fills in the name, favourite star, number list and a parallax header photo;
 * without data it only wires up the views. updateDetails repeats that filling for a new contact
 * and needs onCreateView to have run first, because it uses the views found there. The call, SMS
 * and IMS buttons broadcast the digits of phoneNumber and hide the options panel instead of
 * closing anything.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.customview.ParallaxScrollView;
import com.elvalio.itelmobiledialer.util.ActivityTracker;
import com.elvalio.itelmobiledialer.util.ContactLookup;
import com.elvalio.mobiledialer.monster.monster.R;

import java.util.ArrayList;

public class ShowDetailsFragment extends Fragment implements View.OnClickListener {

	private ImageButton favButton = null;
	private String contactName = null;
	Long contactId = null;
	String phoneNumber = "";
	LinearLayout optionsLayout = null;
	private ImageButton callButton = null;
	ImageButton smsButton = null, imsButton = null;
	private Handler handler;

    ParallaxScrollView scrollView;
    private ImageView contactImage;
	private Bitmap contactPhoto = null;

	ListView phoneNumberList;

	private View rootView;
	private Bundle arguments;

	/**
	 * Both flags are static and so shared by every instance: updateDetails sets detailsUpdated,
	 * and each onCreateView overwrites noArguments.
	 */
	public static boolean detailsUpdated = false;
	public static boolean noArguments;

	/**
	 * A failed favourite lookup is logged and the star is shown as off.
	 */
	protected void updateFavButton() {
		boolean favourite = false;
		try {
			favourite = ContactLookup.isFavourite(getActivity(), contactId + "");
		} catch (Exception e) {
			Log.e("ShowDetailsActivity", "Could not load favourite data. cause (" + e.getMessage() + ")");
		}
		if (favourite) {
			favButton.setBackgroundResource(android.R.drawable.btn_star_big_on);
		} else {
			favButton.setBackgroundResource(android.R.drawable.btn_star_big_off);
		}
	}

	private BroadcastReceiver dialpadReceiver = new ShowDetailsFragmentReceiver(this);

    private void loadContactPhoto() {
        // When no photo is found, the placeholder is shown.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            contactPhoto = ContactLookup.getContactPhoto(getActivity(), contactId);
        } else {
            contactPhoto = ContactLookup.getContactPhotoLegacy(getActivity(), contactId);
        }
        if (contactPhoto != null) {
            contactImage.setImageBitmap(contactPhoto);
        } else {
            contactImage.setImageResource(R.drawable.pic_phonebook_no_image);
        }

        // The scroll view is looked up here as well because onCreateView skips it when there are
        // no arguments, and updateDetails can then be the first caller.
        if (scrollView == null) {
            scrollView = ((ParallaxScrollView) rootView.findViewById(R.id.scrollView));
        }
        scrollView.setParallaxImage(contactImage);
    }


	private void sendDialerBroadcast(String type, String number) {
		Intent intent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
		intent.putExtra(type, number);
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.phonebook_show_details, container, false);
		Bundle data = null;
		// Arguments win over saved state. If neither exists, the pane stays empty until
		// updateDetails is called.
		if (getArguments() != null) {//normal fragment
			data = getArguments();
		} else if (savedInstanceState != null) {
			data = savedInstanceState.getBundle("dataKey");
		}
		noArguments = data == null;

		if(!noArguments) {
			arguments = data;
			contactName = arguments.getString("name");
			// A bundle without _ID gives contactId -1.
			contactId = arguments.getLong(BaseColumns._ID, -1);
		}
		handler = new Handler(getActivity().getMainLooper());


        optionsLayout = (LinearLayout) rootView.findViewById(R.id.show_options_layout);
        callButton = (ImageButton) optionsLayout.findViewById(R.id.call_button);
        callButton.setOnClickListener(this);
        smsButton = (ImageButton) optionsLayout.findViewById(R.id.sms_button);
        smsButton.setOnClickListener(this);
        imsButton = (ImageButton) optionsLayout.findViewById(R.id.ims_button);
        imsButton.setOnClickListener(this);
        optionsLayout.setVisibility(View.GONE);

        // Paired with the unregister call in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(dialpadReceiver,
                new IntentFilter("com.elvalio.dialer.dialpad_intent_filter"));

        displayNameView = ((TextView) rootView.findViewById(R.id.display_name));
        phoneNumberList = (ListView) rootView.findViewById(R.id.phoneno);

        favButton = (ImageButton) rootView.findViewById(R.id.fav);
        favButton.setOnClickListener(new FragmentFavouriteClickListener(this));

        contactImage = ((ImageView) rootView.findViewById(R.id.contact_image));
        if(!noArguments) {
            scrollView = (ParallaxScrollView) rootView.findViewById(R.id.scrollView);
            loadContactPhoto();
        }
		if(!noArguments) {
			updateFavButton();
			ArrayList contactDetails = ContactLookup.getContactNumbers(getActivity(), contactId + "");
			displayNameView.setText(contactName);

			phoneNumberList.setAdapter(new FragmentPhoneNumberAdapter(this, getActivity(), contactDetails));
		}
		return rootView;
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving the current contact's bundle lets onCreateView show the same contact when the
		// fragment is re-created without arguments.
		if(arguments != null) {
			outState.putBundle("dataKey", arguments);
		}

	}

	public final void updateDetails(Bundle data) {
		detailsUpdated = true;
		// Replacing the stored bundle means a later onSaveInstanceState saves the newest contact.
		arguments = data;
		contactName = arguments.getString("name");
		contactId = arguments.getLong(BaseColumns._ID, -1);
		updateFavButton();
		ArrayList contactDetails = ContactLookup.getContactNumbers(getActivity(), contactId + "");
		displayNameView.setText(contactName);

		phoneNumberList.setAdapter(new FragmentPhoneNumberAdapter(this, getActivity(), contactDetails));
        loadContactPhoto();
	}

	private TextView displayNameView;

	@Override
	public void onClick(View v) {
		// Non-digits are stripped, e.g. "555-0100" becomes "5550100". The panel is hidden after
		// any click, including ids the switch does not handle.
		phoneNumber = phoneNumber.replaceAll("\\D", "");
		switch (v.getId()) {
			case R.id.call_button:
				sendDialerBroadcast("startcall", phoneNumber);
				Log.d("Call", phoneNumber);
				break;
			case R.id.sms_button:
				sendDialerBroadcast("startsms", phoneNumber);
				Log.d("Call", phoneNumber);
				break;
			case R.id.ims_button:
				sendDialerBroadcast("startims", phoneNumber);
				Log.d("Call", phoneNumber);
				break;
		}
		optionsLayout.setVisibility(View.GONE);
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onResume() {
		super.onResume();
		ActivityTracker.activityResumed();

	}


	@Override
	public final void onDestroy() {

		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(dialpadReceiver);

		super.onDestroy();
	}
}
