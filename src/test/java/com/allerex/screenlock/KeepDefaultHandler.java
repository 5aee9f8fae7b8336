package com.allerex.screenlock;

import org.junit.rules.ExternalResource;

/**
 * BaseActivity makes the app's CrashHandler the JVM's default handler, which would end the test JVM
 * on another thread's exception; this puts the handler from before the test back after it.
 */
public final class KeepDefaultHandler extends ExternalResource {
	private Thread.UncaughtExceptionHandler handler;

	@Override
	protected void before() {
		// Taken before each test, so after() restores exactly it, null included.
		handler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	protected void after() {
		Thread.setDefaultUncaughtExceptionHandler(handler);
	}
}
