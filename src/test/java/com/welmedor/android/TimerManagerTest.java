/*
 * Tests TimerManager on the real minute clock, so the test can take about a minute, which is why
 * it has a 90 s limit.
 */
package com.welmedor.android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

public class TimerManagerTest {

	private static TimerObject timer(int iCycleMinute, ITimerAction action) {
		TimerObject timer = new TimerObject();
		timer.iCycleMinute = iCycleMinute;
		timer.itimerActionObj = action;
		// Registers each timer with the manager before the manager is fetched and started.
		TimerManager.addTimer(timer);
		return timer;
	}

	@Test(timeout = 90000)
	public void tasksRunOnTheMinuteClock() throws Exception {
		final AtomicInteger runs = new AtomicInteger();
		final AtomicInteger never = new AtomicInteger();
		timer(1, () -> {
			throw new Exception("任务失败");
		});
		TimerObject counting = timer(1, () -> runs.incrementAndGet());
		timer(-1, () -> never.incrementAndGet());

		TimerManager manager = TimerManager.getTimerManager(null);
		counting.iPassedMinue = 5;
		// reset sets the passed minutes back to 0.
		manager.reset();
		assertEquals(0, counting.iPassedMinue);

		// Started twice; the later count of exactly one run shows that the second start adds no
		// second tick.
		manager.startSendMsg();
		manager.startSendMsg();
		while (runs.get() == 0) {
			Thread.sleep(100);
		}
		// After stopping, the count stays at one and the -1 timer never ran. The failing task did
		// not stop the counting one, and its passed minutes are back at 0 after the run.
		manager.stopSendMsg();
		Thread.sleep(1000);
		assertEquals(1, runs.get());
		assertEquals(0, never.get());
		assertEquals(0, counting.iPassedMinue);
	}
}
