package com.elvalio.itelmobiledialer.ims;

import android.content.DialogInterface;
import android.widget.EditText;

// SKELETON: to be written for real.
final class SetStatusListener implements DialogInterface.OnClickListener {
	SetStatusListener(StatusFragment f, EditText e) {}
	public void onClick(DialogInterface d, int w) {}
}
