/*
 * Shows a failed result's sMsg in an alert dialog on the given context, with one button that only
 * closes it.
 */
package com.solsalio.android.engine;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 默认异常处理：在上下文上弹出错误信息框
 */
public class DefaultErrorHandle implements IErrorHandle {

	@Override
	public void handle(Context context, Uoo uoo) {
		new AlertDialog.Builder(context).setTitle("错误").setMessage(uoo.sMsg).setPositiveButton("确定", null).show();
	}
}
