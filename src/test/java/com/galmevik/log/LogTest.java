package com.galmevik.log;

import static org.junit.Assert.assertEquals;

import com.galmevik.util.Settings;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

public class LogTest {

	@Test
	public void debugSwitchFromSettings() {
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
		Log.debug = false;
		log.debug("off");
		assertEquals(List.of("on"), messages);
	}
}
