package com.elvalio.itelmobiledialer.phonebook;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elvalio.mobiledialer.monster.monster.R;

import java.util.ArrayList;

/**
 * The contact's numbers in ShowDetailsActivity. A click picks the number and opens the options
 * panel; the list stays unclickable until the panel closes.
 */
final class PhoneNumberAdapter extends ArrayAdapter<String> implements View.OnClickListener {

	private final ShowDetailsActivity activity;

	PhoneNumberAdapter(ShowDetailsActivity activity, Context context, ArrayList numbers) {
		super(context, R.layout.phonebook_row, numbers);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		row.setOnClickListener(this);
		return row;
	}

	@Override
	public void onClick(View row) {
		activity.phoneNumber = ((TextView) row).getText().toString();
		activity.optionsLayout.setVisibility(View.VISIBLE);
		activity.phoneNumberList.setClickable(false);
	}
}
