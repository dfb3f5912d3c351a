/*
 * JUnit runner that starts the game headless once and runs every test through it. createTest
 * reloads the test class with the MIDlet's class loader and fills its static midlet field.
 * methodInvoker posts the test method to the display's serial queue, blocks the JUnit thread until
 * it finishes, and rethrows whatever the test threw.
 */
package com.game;

import java.lang.reflect.InvocationTargetException;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * 在模拟器中运行测试：启动游戏一次，测试类由 MIDlet 的类加载器加载，
 * 每个测试方法在显示线程中执行（与画布的绘制不并发）；测试中不能使用 org.microemu 的类
 */
public class HostRunner extends BlockJUnit4ClassRunner {
	/** 运行中的游戏 */
	private static MIDlet midlet;

	public HostRunner(Class klass) throws InitializationError {
		super(klass);
	}

	/** 启动游戏（只启动一次），等到画布显示出来 */
	private static synchronized MIDlet midlet() throws InterruptedException {
		// The synchronized method and the null check together start the game once, even when
		// several runners ask at the same time.
		if (midlet == null) {
			Headless.main(new String[] { "com.game.core.Game" });
			midlet = MIDletBridge.getCurrentMIDlet();
			// Polls every 10 ms until startApp has set the canvas, so tests never see a null
			// current displayable.
			while (Display.getDisplay(midlet).getCurrent() == null) {
				Thread.sleep(10);
			}
		}
		return midlet;
	}

	/** 测试类若有静态字段 midlet，则放入运行中的游戏 */
	protected Object createTest() throws Exception {
		// The copy from the MIDlet's loader shares the game's static state; the class JUnit loaded
		// itself is never instantiated.
		Class copy = midlet().getClass().getClassLoader().loadClass(getTestClass().getName());
		try {
			// The field is static, so it is set with a null target; classes without it are skipped
			// silently.
			copy.getField("midlet").set(null, midlet);
		} catch (NoSuchFieldException noSuchFieldException) {
		}
		return copy.newInstance();
	}

	protected Statement methodInvoker(final FrameworkMethod method, final Object test) {
		return new Statement() {
			public void evaluate() throws Throwable {
				final Throwable[] failure = new Throwable[1];
				final boolean[] done = new boolean[1];
				Display.getDisplay(midlet()).callSerially(new Runnable() {
					public void run() {
						try {
							// Binds the running MIDlet's context to the display thread so emulator
							// calls made by the test resolve to it.
							MIDletBridge.setThreadMIDletContext(MIDletBridge.getMIDletContext(midlet));
							// The method is looked up by name on the reloaded class, since the
							// FrameworkMethod belongs to JUnit's copy; only no-argument methods
							// work.
							test.getClass().getMethod(method.getName()).invoke(test);
						} catch (InvocationTargetException invocationTargetException) {
							// Unwraps the reflection wrapper so JUnit reports the test's own
							// assertion error.
							failure[0] = invocationTargetException.getCause();
						} catch (Throwable throwable) {
							failure[0] = throwable;
						}
						// done is both the lock and the flag, and it is set under the lock before
						// notify, so the waiting loop cannot miss the signal.
						synchronized (done) {
							done[0] = true;
							done.notify();
						}
					}
				});
				synchronized (done) {
					// The loop also covers a notify that arrives before wait and any spurious
					// wake-up.
					while (!done[0]) {
						done.wait();
					}
				}
				if (failure[0] != null) {
					throw failure[0];
				}
			}
		};
	}
}
