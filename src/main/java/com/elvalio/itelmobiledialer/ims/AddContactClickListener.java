package com.elvalio.itelmobiledialer.ims;

import android.view.View;

// SKELETON: to be written for real.
final class AddContactClickListener implements View.OnClickListener {
	AddContactClickListener(OptionsClickListener l) {}
	public void onClick(View v) {}
}
