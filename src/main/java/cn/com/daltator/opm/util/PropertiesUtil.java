/*
 * Loads a classpath properties file into one static Properties object that getProps returns. Every
 * constructor call adds to the same map, and a later file overrides any keys it repeats.
 */
package cn.com.daltator.opm.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取classpath下的配置文件，内容存放在静态Properties中。
 */
public class PropertiesUtil {

	private static Properties props = new Properties();

	/**
	 * @param path classpath下的文件路径，如"/opm.properties"
	 */
	public PropertiesUtil(String path) throws IOException {
		// A leading "/" resolves from the classpath root; without it the path is taken relative to
		// this class's package.
		InputStream in = PropertiesUtil.class.getResourceAsStream(path);
		if (in == null) {
			throw new IOException("can not find " + path + " in classpath");
		}
		try {
			props.load(in);
		} finally {
			in.close();
		}
	}

	public static Properties getProps() {
		return props;
	}
}
