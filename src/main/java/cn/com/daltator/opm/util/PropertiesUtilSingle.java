/*
 * Loads opm.properties from the classpath as UTF-8 the first time getInstance is called. It then
 * serves trimmed values from that one loaded set.
 */
package cn.com.daltator.opm.util;

import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 配置文件單例（读取配置文件） Singleton Pattern: holder pattern 
 */
public class PropertiesUtilSingle {

	private static Properties props;

	/**
	 * The holder class initialises only on first access to INSTANCE, and JVM class initialisation
	 * runs that constructor once.
	 */
	private static class SingletonHolder {
		private static final PropertiesUtilSingle INSTANCE = new PropertiesUtilSingle();
	}

	private PropertiesUtilSingle(){
		props = new Properties();
		// If the resource is missing or unreadable, the error is printed and props stays empty.
		try (InputStreamReader in = new InputStreamReader(PropertiesUtilSingle.class.getClassLoader().getResourceAsStream("opm.properties"), "utf-8")) {
			props.load(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static final PropertiesUtilSingle getInstance() {
		return SingletonHolder.INSTANCE;
	}
	
	public String getProValue(String key){
		// A missing key makes getProperty return null, and trim then throws NullPointerException.
		return props.getProperty(key).trim();
	}
	
	
	public static void main(String[] args) {
		PropertiesUtilSingle util = PropertiesUtilSingle.getInstance();
		String val = util.getProValue("login_angel_url");
		System.out.println(val);
	}

}
