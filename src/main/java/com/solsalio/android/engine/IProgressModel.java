/*
 * Contract for wait dialogs: show with a context and message, dismiss, and set a progress value.
 */
package com.solsalio.android.engine;

import android.content.Context;

/**
 * 等待框接口
 *
 *
 */
public interface IProgressModel {
    void show(Context context,String sMsg);
    void dismiss();
    void setProgress(int iPercent);
}
