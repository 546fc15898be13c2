/*
 * Checks two things about Log: its debug output follows the debug setting and the static Log.debug
 * switch, and the class can initialize when pagelog4j.properties cannot be found. A capturing
 * appender records the messages, and a child-first class loader gives Log a fresh class to
 * initialize.
 */
package com.galmevik.log;

import static org.junit.Assert.assertEquals;

import com.galmevik.util.Settings;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

public class LogTest {

	@Test
	public void debugSwitchFromSettings() {
		// The value is padded and upper case, and the test still expects it to turn debug output
		// on.
		Settings.set("debug", " TRUE ");
		Log log = Log.getLog(LogTest.class);
		List<Object> messages = new ArrayList<>();
		log.getLogger().addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				messages.add(event.getMessage());
			}

			public void close() {
			}

			public boolean requiresLayout() {
				return false;
			}
		});
		log.debug("on");
		// Clearing the static switch must silence the same logger, so only "on" is recorded.
		Log.debug = false;
		log.debug("off");
		assertEquals(List.of("on"), messages);
	}

	@Test
	public void startsWithoutPropertiesFile() throws Exception {
		URL classes = Log.class.getProtectionDomain().getCodeSource().getLocation();
		// Classes under com.galmevik are loaded from the location that holds Log rather than by
		// the parent, so Log is a new class whose static setup runs again.
		ClassLoader loader = new URLClassLoader(new URL[] { classes }, LogTest.class.getClassLoader()) {
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (!name.startsWith("com.galmevik."))
					return super.loadClass(name, resolve);
				// Reuses a class this loader has already defined, because defining the same name
				// twice would throw.
				Class<?> c = findLoadedClass(name);
				return c != null ? c : findClass(name);
			}

			public URL getResource(String name) {
				// Hides only the properties file, so Log has to start without it.
				return name.endsWith("pagelog4j.properties") ? null : super.getResource(name);
			}
		};
		Class.forName("com.galmevik.log.Log", true, loader);
	}
}
