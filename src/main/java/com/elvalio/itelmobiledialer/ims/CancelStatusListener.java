package com.elvalio.itelmobiledialer.ims;

import android.content.DialogInterface;

// SKELETON: to be written for real.
final class CancelStatusListener implements DialogInterface.OnClickListener {
	CancelStatusListener(StatusFragment f) {}
	public void onClick(DialogInterface d, int w) {}
}
