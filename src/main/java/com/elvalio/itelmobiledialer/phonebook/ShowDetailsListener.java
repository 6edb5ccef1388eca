package com.elvalio.itelmobiledialer.phonebook;

import android.os.Bundle;

// SKELETON: to be written for real.
public interface ShowDetailsListener {
	void showDetails(Bundle arguments);
}
