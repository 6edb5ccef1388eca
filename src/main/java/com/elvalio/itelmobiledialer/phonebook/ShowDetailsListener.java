package com.elvalio.itelmobiledialer.phonebook;

import android.os.Bundle;

/**
 * Implemented by the activity that holds the list in the two-pane layout: shows a contact (the
 * bundle has "name", _ID and "lookup") in the details pane.
 */
public interface ShowDetailsListener {
	void showDetails(Bundle arguments);
}
