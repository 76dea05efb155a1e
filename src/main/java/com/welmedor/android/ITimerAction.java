/*
 * Body of a timed task; it may throw, and the manager test runs a throwing task beside others.
 */
package com.welmedor.android;

/**
 * 定时任务的执行体
 */
public interface ITimerAction {

	void action() throws Exception;
}
