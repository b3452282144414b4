/*
 * Closes the given activity when a dialog is cancelled, when a dialog button is clicked, or when
 * it is posted as a Runnable. Both dialog callbacks simply call run.
 */
package com.zbar.lib.decode;

import android.app.Activity;
import android.content.DialogInterface;

/***
 * 关闭底层Activity
 */
public final class FinishActivityListener implements DialogInterface.OnCancelListener,
DialogInterface.OnClickListener, Runnable {

	private final Activity activity;  

	public FinishActivityListener(Activity activity) {  
		this.activity = activity;  
	}
	
	@Override
	public void onCancel(DialogInterface dialogInterface) {
		run();
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		run();
	}
	
	@Override
	public void run() {
		activity.finish();
	}
}
