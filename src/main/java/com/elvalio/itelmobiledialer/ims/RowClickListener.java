package com.elvalio.itelmobiledialer.ims;

import android.view.View;

// SKELETON: to be written for real.
final class RowClickListener implements View.OnClickListener {
	RowClickListener(HistoryAdapter a, long id, String number) {}
	public void onClick(View v) {}
}
