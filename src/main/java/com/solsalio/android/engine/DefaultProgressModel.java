package com.solsalio.android.engine;

import android.app.ProgressDialog;
import android.content.Context;

public class DefaultProgressModel implements IProgressModel {

	private ProgressDialog pd = null;

	@Override
	public void show(Context context, String sMsg) {
		EngineTool.println("默认等待框：" + sMsg);
		// Each call builds a new dialog and replaces the reference, so dismiss closes only the
		// latest one.
		pd = new ProgressDialog(context);
		pd.setMessage(sMsg);
		pd.show();
	}

	@Override
	public void dismiss() {
		if (pd != null) {
			pd.dismiss();
		}
	}

	@Override
	public void setProgress(int progress) {
		pd.setProgress(progress);
	}

}
