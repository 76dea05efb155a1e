/*
 * Receives a failed result, meaning one whose iCode is below zero, along with the context to
 * report it on.
 */
package com.solsalio.android.engine;

import android.content.Context;

/**
 * 异常处理接口，iCode小于0时调用
 */
public interface IErrorHandle {

	void handle(Context context, Uoo uoo);
}
