/*
 * Builds text dumps of stack traces, either for the current thread (optionally keeping only frames
 * that start with a prefix) or for every live thread, and supplies a thread factory whose threads
 * are daemons. Each frame becomes one tab-indented line. In the all-threads dump, each thread's
 * frames follow a header of its id, a separator and its name.
 */
package com.esri.arcgis.discovery.util;

import java.util.Map;
import java.util.concurrent.ThreadFactory;

public class ThreadUtil {

	public static String getStackTrace() {
		StringBuilder builder = new StringBuilder();
		builder.append("\n");
		// Frames run from innermost to outermost, and the dump can include Thread.getStackTrace
		// and this method.
		for (StackTraceElement element : Thread.currentThread().getStackTrace())
			builder.append("\t").append(element.toString()).append("\n");
		return builder.toString();
	}
	
	/**
	 * Only frames whose text starts with the given prefix are included.
	 * 
	 * @param prefixFilter
	 */
	public static String getStackTrace(String prefixFilter) {
		// A null prefix becomes an empty one, which every string starts with, so all frames are
		// kept.
		if (prefixFilter == null) prefixFilter = "";
		StringBuilder builder = new StringBuilder();
		builder.append("\n");
		for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
			// The full frame text is matched, such as "pkg.Cls.method(Cls.java:10)", so a package
			// prefix selects its classes.
			if (element.toString().startsWith(prefixFilter)) 
				builder.append("\t").append(element.toString()).append("\n");
		}
		return builder.toString();
	}
	
	public static String getStackTraceForAllThreads() {
		StringBuffer elementDetails = new StringBuffer("");
		// The map's iteration order is unspecified, so thread blocks appear in no fixed order.
		for (Map.Entry<Thread, StackTraceElement[]> stackTraceElements : Thread.getAllStackTraces().entrySet()) {
		     StringBuffer stackDetails = new StringBuffer();
		     Thread stackTraceKey = stackTraceElements.getKey();
		     StackTraceElement[] stackTraceValue = stackTraceElements.getValue();
		     stackDetails.append(stackTraceKey.getId() + threadInfoSeparator + stackTraceKey.getName() + "\n");
		     for (StackTraceElement element : stackTraceValue) {
		      stackDetails.append("\t" + element.toString() + "\n");
		     }
		     elementDetails.append(stackDetails);
		   }
		return elementDetails.toString();
	}
	
	public static ThreadFactory getDaemonThreadFactory() {
		ThreadFactory factory = new ThreadFactory() {

			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r);
				// Daemon threads do not keep the JVM running, so work queued on them may be
				// dropped at exit.
				t.setDaemon(true);
				return t;
			}
			
		};
		return factory;
	}
	
	// XORs each character with a position-dependent key and interns the result.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
				case 0:
					key = 105;
					break;
				case 1:
					key = 62;
					break;
				case 2:
					key = 22;
					break;
				case 3:
					key = 73;
					break;
				case 4:
					key = 104;
					break;
				case 5:
					key = 99;
					break;
				default:
					key = 33;
					break;
			}
			// The key repeats every 7 positions; at position 8, i % 7 is 1, so key is 62 and the
			// mask is 14 ^ 62 = 48.
			chars[i] = (char) (chars[i] ^ (14 ^ key));
		}
		return new String(chars).intern();
	}
	
	/**
	 * Computed once at class initialisation and placed between thread id and name in
	 * getStackTraceForAllThreads.
	 */
	private static final String threadInfoSeparator = decode("");
}
