package com.elvalio.itelmobiledialer.ims;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * The note dialog's OK: the typed note becomes the status note and is posted.
 */
final class SetStatusListener implements DialogInterface.OnClickListener
{
	private final StatusFragment fragment;
	private final EditText input;

	SetStatusListener(StatusFragment fragment, EditText input)
	{
		this.fragment = fragment;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		fragment.noteText.setText(input.getText().toString());
		fragment.postStatus();
	}
}
