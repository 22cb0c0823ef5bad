/*
 * Tests ThreadUtil's stack trace filtered by class-name prefix, its trace of all threads, and its
 * daemon thread factory.
 */
package com.esri.arcgis.discovery.util;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class ThreadUtilTest {

	@Test
	void stackTraceKeepsOnlyFramesWithThePrefix() {
		String prefix = ThreadUtilTest.class.getName();
		String trace = ThreadUtil.getStackTrace(prefix);
		assertTrue(trace.contains("stackTraceKeepsOnlyFramesWithThePrefix"));
		// Every line of the filtered trace must begin with the prefix, so frames from JUnit and
		// the JDK must be left out.
		for (String line : trace.trim().split("\n")) {
			assertTrue(line.trim().startsWith(prefix), line);
		}
	}

	@Test
	void allThreadsTraceHoldsTheCurrentThread() {
		assertTrue(ThreadUtil.getStackTraceForAllThreads().contains(Thread.currentThread().getName()));
	}

	@Test
	void daemonThreadFactoryMakesDaemonsThatRunTheirTask() throws InterruptedException {
		CountDownLatch ran = new CountDownLatch(1);
		Thread thread = ThreadUtil.getDaemonThreadFactory().newThread(ran::countDown);
		assertTrue(thread.isDaemon());
		thread.start();
		// The latch shows the new thread actually ran its task; the five-second limit makes a
		// thread that never runs fail the test instead of hanging it.
		assertTrue(ran.await(5, TimeUnit.SECONDS));
	}
}
