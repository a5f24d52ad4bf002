/*
 * Holds settings from api_config.properties, which is found relative to this class's package
 * directory and loaded once when the class is initialised. getConfigValue returns null for unknown
 * keys, and for every key when loading failed and was logged.
 */
package cn.com.daltator.opm.api.util;

import cn.com.daltator.opm.util.LogInfoUtil;

import java.io.IOException;
import java.net.URL;
import java.util.Properties;

public class ConfigUtil {

	private static Properties props = new Properties();
	static {
		try {
			props.load(ConfigUtil.class.getResourceAsStream("api_config.properties"));
		} catch (Exception ex) {
			LogInfoUtil.error(ConfigUtil.class, null, "ERROR load api_config.properties：", ex);
		}
	}
	
	public static String getConfigValue(String configName) {
		return props.getProperty(configName);
	}
	
	public static void main(String[] args) {
		URL url = ConfigUtil.class.getClassLoader().getResource(".");
		System.out.println("-----------------------------------------------------------------------------");
		System.out.println("--------------------------" + url.getFile());
		try {
			// Both loads go into the shared props, so keys found in the second file overwrite
			// those from the first.
			props.load(Thread.currentThread().getContextClassLoader().getResourceAsStream("cn/com/daltator/opm/api/util/api_config.properties"));
			props.load(ConfigUtil.class.getResourceAsStream("api_config.properties"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
