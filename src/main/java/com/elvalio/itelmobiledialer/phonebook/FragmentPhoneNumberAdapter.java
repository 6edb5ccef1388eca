package com.elvalio.itelmobiledialer.phonebook;

import android.content.Context;
import android.widget.ArrayAdapter;
import java.util.ArrayList;

// SKELETON: to be written for real.
final class FragmentPhoneNumberAdapter extends ArrayAdapter<String> {
	FragmentPhoneNumberAdapter(ShowDetailsFragment a, Context c, ArrayList l) { super(c, android.R.layout.simple_list_item_1, l); }
}
