package com.elvalio.itelmobiledialer.ims;

import android.content.DialogInterface;

/**
 * The note dialog's Cancel: closes the dialog and keeps the note.
 */
final class CancelStatusListener implements DialogInterface.OnClickListener
{
	CancelStatusListener(StatusFragment fragment)
	{
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
