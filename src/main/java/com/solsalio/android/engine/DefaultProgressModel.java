/*
 * Implements the wait-dialog contract with a platform ProgressDialog: show closes any dialog
 * already open and then opens a new one with the message, and dismiss closes the current one.
 */
package com.solsalio.android.engine;

import android.app.ProgressDialog;
import android.content.Context;

public class DefaultProgressModel implements IProgressModel {

	private ProgressDialog pd = null;

	@Override
	public void show(Context context, String sMsg) {
		EngineTool.println("默认等待框：" + sMsg);
		// Each call closes the previous dialog before building a new one.
		dismiss();
		pd = new ProgressDialog(context);
		pd.setMessage(sMsg);
		pd.show();
	}

	@Override
	public void dismiss() {
		// Null until show has been called once.
		if (pd != null) {
			pd.dismiss();
		}
	}

	@Override
	public void setProgress(int progress) {
		pd.setProgress(progress);
	}

}
