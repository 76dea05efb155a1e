/*
 * Holds one shared manager that starts and stops the tick thread; startSendMsg first stops and
 * interrupts any previous thread, so only one keeps ticking.
 */
package com.welmedor.android;

import android.content.Context;

public class TimerManager {

	private Context context;
	private static TimerManager manager;
	private TimeThread mThread;

	public static TimerManager getTimerManager(Context context) {
		if (manager == null) {
			// The first caller's context is kept; contexts passed later are ignored.
			manager = new TimerManager(context);
		}
		return manager;
	}

	public static void addTimer(TimerObject timerObj) {
		TimeThread.addTimer(timerObj);
	}

	public TimerManager(Context context) {
		this.context = context;
	}

	public void startSendMsg() {
		stopSendMsg();

		TimeThread.startTimer();

		mThread = new TimeThread();
		mThread.start();
	}

	public void stopSendMsg() {
		TimeThread.stopTimer();
		if (mThread != null) {
			mThread.interrupt();
		}
	}

	public void reset() {
		TimeThread.reset();
	}

}
