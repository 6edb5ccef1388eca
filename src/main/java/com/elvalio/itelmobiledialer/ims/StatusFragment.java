/*
 * Lets the user choose one of four presence states and edit a free-text note. Both are saved to
 * the "MobileDialer" shared preferences and published through the static fields presenceStatus and
 * presenceNote. Each change is announced by a local broadcast carrying a "changestatus" extra. On
 * creation, the saved state re-selects its option, and the device owner's profile photo is shown
 * when one exists.
 */
package com.elvalio.itelmobiledialer.ims;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.util.TextFormatter;
import com.elvalio.mobiledialer.monster.monster.R;

public final class StatusFragment extends Fragment implements View.OnClickListener
{
	private ViewGroup rootView = null;
	private CheckedTextView selectedOption = null;
	private CheckedTextView availableCheck;
	private CheckedTextView busyCheck;
	private CheckedTextView awayCheck;
	private CheckedTextView offlineCheck;
	TextView noteText;
	private TextView currentStateText;
	private LinearLayout statusLayout;
	private ImageView ownerImage;
	private SharedPreferences prefs;
	/**
	 * Static, so the last chosen value is shared by every instance and readable without one.
	 * Values are "available", "busy", "away" or "closed".
	 */
	public static String presenceStatus = "";
	public static String presenceNote = "";
	
	public static Fragment newInstance()
	{
		return new StatusFragment();
	}
	
	/**
	 * Maps a checkbox id to its option, icon and status string, unchecks the other options, and
	 * updates the current-state line. An unrecognised id returns at once and changes nothing.
	 */
	private void selectStatus(int id)
	{		
		CheckedTextView[] statusOptionsArray = new CheckedTextView[]{availableCheck, busyCheck, awayCheck, offlineCheck};
		int resIconId = 0;
		CheckedTextView newSelectedOption = null;
		
		switch(id)
		{
			case R.id.ims_status_available_chek:
			{
				newSelectedOption = availableCheck;
				resIconId = android.R.drawable.presence_online;
				StatusFragment.presenceStatus = "available";
				break;
			}
			case R.id.ims_status_busy_chek:
			{
				newSelectedOption = busyCheck;
				resIconId = android.R.drawable.presence_busy;
				StatusFragment.presenceStatus = "busy";
				break;
			}
			case R.id.ims_status_away_chek:
			{
				newSelectedOption = awayCheck;
				resIconId = android.R.drawable.presence_away;
				StatusFragment.presenceStatus = "away";
				break;
			}
			case R.id.ims_status_offline_chek:
			{
				newSelectedOption = offlineCheck;
				resIconId = android.R.drawable.presence_offline;
				// Offline is stored as "closed". onCreateView(...) maps that same string back to this option.
				StatusFragment.presenceStatus = "closed";
				break;
			}
			default:
			{
				return;
			}
		}
		// Only options that are checked get toggled, so each one ends up unchecked.
		for(int i = 0; i < statusOptionsArray.length; ++i)
		{
			if(statusOptionsArray[i] != newSelectedOption && newSelectedOption.getId() != statusOptionsArray[i].getId() && statusOptionsArray[i].isChecked())
			{
				statusOptionsArray[i].toggle();
			}
		}
		// Toggling only when the selection changes keeps an already selected option checked when
		// it is chosen again.
		if(selectedOption != newSelectedOption)
		{
			newSelectedOption.toggle();
			selectedOption = newSelectedOption;
		}
		currentStateText.setText(newSelectedOption.getText().toString());
		// The status icon goes in the right-hand drawable slot of the current-state text.
		currentStateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, resIconId, 0);
	}
	
	/**
	 * Takes the note from the note view, writes both preferences synchronously with commit, then
	 * broadcasts. It relies on onCreateView having set prefs and noteText.
	 */
	public void postStatus()
	{
		StatusFragment.presenceNote = noteText.getText().toString();
		prefs.edit().putString("presence_note", StatusFragment.presenceNote).putString("presence_status", StatusFragment.presenceStatus).commit();
		Intent intent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
		intent.putExtra("changestatus", new String[0]);
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
		// setTextKeepState replaces the displayed note with its formatted form while keeping the
		// view's selection state.
		noteText.setTextKeepState(TextFormatter.format(getActivity(), StatusFragment.presenceNote));
		Toast.makeText(getActivity(), R.string.status_posted, Toast.LENGTH_LONG).show();
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = (ViewGroup) inflater.inflate(R.layout.ims_status_change_new_layout, null);
		prefs = getActivity().getSharedPreferences("MobileDialer", Context.MODE_PRIVATE);
		noteText = (TextView) rootView.findViewById(R.id.ims_status_textview);

		
		currentStateText = (TextView) rootView.findViewById(R.id.ims_status_current_state);
		availableCheck = (CheckedTextView) rootView.findViewById(R.id.ims_status_available_chek);
		availableCheck.setOnClickListener(this);
		busyCheck = (CheckedTextView) rootView.findViewById(R.id.ims_status_busy_chek);
		busyCheck.setOnClickListener(this);
		awayCheck = (CheckedTextView) rootView.findViewById(R.id.ims_status_away_chek);
		awayCheck.setOnClickListener(this);
		offlineCheck = (CheckedTextView) rootView.findViewById(R.id.ims_status_offline_chek);
		offlineCheck.setOnClickListener(this);
		// With nothing saved, the state defaults to "available" and the note to empty. A saved
		// string matching none of the four branches leaves every option unchecked.
		presenceStatus = prefs.getString("presence_status", "available");
		presenceNote = prefs.getString("presence_note", "");
		
		if (presenceStatus.equals("available"))
		{
			selectStatus(R.id.ims_status_available_chek);
		}
		else if (presenceStatus.equals("busy"))
		{
			selectStatus(R.id.ims_status_busy_chek);
		}
		else if (presenceStatus.equals("away"))
		{
			selectStatus(R.id.ims_status_away_chek);
		}
		else if (presenceStatus.equals("closed"))
		{
			selectStatus(R.id.ims_status_offline_chek);
		}
		
		statusLayout = (LinearLayout) rootView.findViewById(R.id.ims_status_layout);
		statusLayout.setOnClickListener(this);
		noteText.setText(TextFormatter.format(getActivity(), prefs.getString("presence_note", "")));
		
		
		ownerImage = (ImageView) rootView.findViewById(R.id.ownerImage);
		Context context = getActivity();
		
		Uri personPhotoUri = null;
		// The owner profile provider needs API level 14 or higher. Older devices always get the
		// placeholder image.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			String[] projection = { ContactsContract.CommonDataKinds.Phone.PHOTO_URI };

			Uri profileUri = Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI, "data");

			Cursor ownerDetails = context.getContentResolver().query(profileUri, projection, null, null, null);

			// Only the first profile data row is read for a photo URI. The cursor is closed
			// whether or not a row was found.
			if ( ownerDetails != null && ownerDetails.moveToFirst() ) {
				String photoUri = ownerDetails.getString(ownerDetails.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));
				if(photoUri != null)
				{
					personPhotoUri = Uri.parse(photoUri);
				}

			}
			if (ownerDetails != null) {
				ownerDetails.close();
			}
		}

		if(personPhotoUri != null)
		{
			ownerImage.setImageURI(personPhotoUri);
		}
		else
		{
			ownerImage.setImageResource(R.drawable.pic_phonebook_no_image);
		}
		
		return rootView;
	}

	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
			case R.id.ims_status_layout:
			{
				AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
				alert.setTitle(R.string.set_status);
				final EditText input = new EditText(getActivity());
				input.setText(noteText.getText().toString());
				// The dialog's edit box starts with the current note, accepts at most 500
				// characters, and places the cursor at the end of the text.
				input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(500)});
				input.setSelection(input.getText().toString().length());
				alert.setView(input);
				// Both dialog listeners get this fragment, and the OK listener also gets the edit
				// box so it can read the entered text.
				alert.setPositiveButton(R.string.ok_button, new SetStatusListener(this, input));
				alert.setNegativeButton(R.string.cancel, new CancelStatusListener(this));
				alert.create().show();
				break;
			}
			default:
			{
				// Clicks on the four status checkboxes land here, so choosing a state posts it
				// straight away, note included.
				selectStatus(view.getId());
				postStatus();
				break;
			}
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard using the note view's window token when the fragment pauses.
		imm.hideSoftInputFromWindow(noteText.getWindowToken(), 0);
	}
}
