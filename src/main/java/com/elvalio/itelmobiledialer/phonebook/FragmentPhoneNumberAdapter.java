/*
 * Shows a contact's numbers in phonebook_row rows and makes each row its own click target. A click
 * stores the row's text as the chosen number, shows the options panel and makes the number list
 * unclickable.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elvalio.mobiledialer.monster.monster.R;

import java.util.ArrayList;

/**
 * The contact's numbers in the details pane; a click picks the number and opens the options panel.
 */
final class FragmentPhoneNumberAdapter extends ArrayAdapter<String> implements View.OnClickListener {

	private final ShowDetailsFragment fragment;

	FragmentPhoneNumberAdapter(ShowDetailsFragment fragment, Context context, ArrayList numbers) {
		super(context, R.layout.phonebook_row, numbers);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base adapter inflates or reuses the row and binds the string; the listener is set
		// again on reuse, so every row has it.
		View row = super.getView(position, convertView, parent);
		row.setOnClickListener(this);
		return row;
	}

	@Override
	public void onClick(View row) {
		// The cast relies on the row being a TextView, which ArrayAdapter requires when given only
		// a layout.
		fragment.phoneNumber = ((TextView) row).getText().toString();
		fragment.optionsLayout.setVisibility(View.VISIBLE);
		fragment.phoneNumberList.setClickable(false);
	}
}
