/*
 * Base for tasks whose run() installs a_10 on the current thread, calls the subclass's a(), then
 * removes it. The handler forwards the thread and error to cn.jiguang.u.b.a and logs them with
 * d_3.
 */
package cn.jiguang.ak;

import app.codec.StringDecoder;

public abstract class e implements Runnable {

	public String d_3;

	public abstract void a();

	public Thread.UncaughtExceptionHandler a_10 = new Thread.UncaughtExceptionHandler() {
		@Override
		public void uncaughtException(Thread t, Throwable e) {
			cn.jiguang.u.b.a(t, e);
			cn.jiguang.y.a.h(
					StringDecoder.decode(new byte[]{}, new byte[]{}),
					StringDecoder.decode(new byte[]{}, new byte[]{}) + d_3 + StringDecoder.decode(new byte[]{}, new byte[]{}) + ((t != null) ? t.getName() : "") + StringDecoder.decode(new byte[]{}, new byte[]{}) + ((t != null) ? t.getId() : "") + StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
		}
	};

	@Override
	public void run() {
		Thread.currentThread().setUncaughtExceptionHandler(a_10);

		a();

		// Reached only when a() returns normally.
		Thread.currentThread().setUncaughtExceptionHandler(null);
	}
}
