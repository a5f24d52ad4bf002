/*
 * Tests ConfigurationUtil with files written into the classpath root. A properties value must
 * change after the file is rewritten. getActionSql must return the trimmed text of an element
 * under action, null for a missing element, and "" when the file has no action element.
 */
package cn.com.daltator.opm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class ConfigurationUtilTest {

	private static File onClasspath(String name, String text) throws Exception {
		// The context class loader's resource "" is the classpath root directory, so
		// ConfigurationUtil can then load the file by its bare name.
		File f = new File(Thread.currentThread().getContextClassLoader().getResource("").toURI().getPath(), name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	@Test
	public void readsAndReloadsPropertiesAndXml() throws Exception {
		File props = onClasspath("j11.properties", "a=1\n");
		ConfigurationUtil conf = new ConfigurationUtil("j11.properties");
		assertEquals("1", conf.getProValue("a"));
		Files.write(props.toPath(), "a=2\n".getBytes(StandardCharsets.UTF_8));
		// Polls up to 60 times at 250 ms intervals, giving the reload about 15 seconds to notice
		// the rewrite.
		for (int i = 0; i < 60 && !"2".equals(conf.getProValue("a")); i++) {
			Thread.sleep(250);
		}
		assertEquals("2", conf.getProValue("a"));

		onClasspath("j11.xml", "<config><action><findUser>\n  SELECT * FROM T  \n</findUser></action></config>");
		ConfigurationUtil xml = new ConfigurationUtil("j11.xml");
		assertEquals("SELECT * FROM T", xml.getActionSql("findUser"));
		assertNull(xml.getActionSql("other"));
		onClasspath("j11b.xml", "<config/>");
		assertEquals("", new ConfigurationUtil("j11b.xml").getActionSql("findUser"));
	}
}
