package com.elvalio.itelmobiledialer.phonebook;

import android.support.v4.app.Fragment;

// SKELETON: to be written for real.
public class ContactsListFragment extends Fragment {
	public void refreshContacts() {}
}
