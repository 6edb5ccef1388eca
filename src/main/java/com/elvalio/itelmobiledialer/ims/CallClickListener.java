package com.elvalio.itelmobiledialer.ims;

import android.view.View;

// SKELETON: to be written for real.
final class CallClickListener implements View.OnClickListener {
	CallClickListener(OptionsClickListener l) {}
	public void onClick(View v) {}
}
