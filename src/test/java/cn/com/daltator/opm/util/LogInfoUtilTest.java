/*
 * Captures the events LogInfoUtil writes when given this class, using an appender added to this
 * class's log4j logger. It checks that each message is rendered as JSON with key and msg, and that
 * error also adds the exception's message as errMsg and attaches the exception to the event.
 */
package cn.com.daltator.opm.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

public class LogInfoUtilTest {

	@Test
	public void logsKeyAndMessageAsJson() {
		final List<LoggingEvent> events = new ArrayList<LoggingEvent>();
		Logger.getLogger(LogInfoUtilTest.class).addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent e) {
				events.add(e);
			}

			public void close() {
			}

			public boolean requiresLayout() {
				return false;
			}
		});
		LogInfoUtil.info(LogInfoUtilTest.class, "k1", "hello");
		LogInfoUtil.error(LogInfoUtilTest.class, "k2", "failed", new IllegalStateException("boom"));
		assertEquals("{\"key\":\"k1\",\"msg\":\"hello\"}", events.get(0).getRenderedMessage());
		assertEquals("{\"key\":\"k2\",\"msg\":\"failed\",\"errMsg\":\"boom\"}", events.get(1).getRenderedMessage());
		assertEquals("boom", events.get(1).getThrowableInformation().getThrowable().getMessage());
	}
}
