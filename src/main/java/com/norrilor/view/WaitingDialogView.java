/*
 * Dialog subclass that adds nothing beyond the Dialog(Context) constructor.
 */
package com.norrilor.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class WaitingDialogView extends Dialog implements DialogInterface {
	public WaitingDialogView(Context context) {
		super(context);
	}

}
