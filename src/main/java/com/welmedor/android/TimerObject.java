/*
 * Holds one timer's cycle in minutes, where -1 never runs, the minutes passed so far, and the
 * action to run.
 */
package com.welmedor.android;

/**
 * 定时任务：周期（分钟，-1为不执行）、已过分钟数与执行体
 */
public class TimerObject {

	public int iCycleMinute = -1;

	public int iPassedMinue = 0;

	public ITimerAction itimerActionObj = null;
}
