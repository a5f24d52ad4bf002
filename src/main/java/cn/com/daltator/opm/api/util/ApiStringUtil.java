/*
 * Looks up display strings in the UTF-8 apiString.properties file, loaded once from the classpath
 * root when the class is first used. getStringByPercentage maps a coupon type and a priority to a
 * property key through getKeyForBB and returns that key's text. getPropertiesValue reads any key
 * directly. If loading fails, the error is logged and every lookup returns null.
 */
package cn.com.daltator.opm.api.util;

import cn.com.daltator.opm.util.LogInfoUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

public class ApiStringUtil {
	
	private static Properties props = new Properties();
	
	static {
		try {
			props.load(new InputStreamReader(ApiStringUtil.class.getResourceAsStream("/apiString.properties"), "UTF8"));
		} catch (IOException ex) {
			LogInfoUtil.error(ApiStringUtil.class, null, "Error load apiString.properties", ex);
		} catch (Exception ex) {
			LogInfoUtil.error(ApiStringUtil.class, null, "Exception in ApiStringUtil", ex);
		}
	}
	
	/**
	 * 返回对应的优待码百分比描述
	 * 
	 * @param percentage 优惠百分比
	 * @param priorityType 优惠优先级 
	 * @param typeCode 优惠券类型
	 * @return 描述，找不到对应key时为null
	 */
	public static String getStringByPercentage(double percentage, int priorityType, String typeCode) {
		String desc = null;
		String key = null;
		
		// Only type "01" produces a key, so any other typeCode returns null. Example: "01" with
		// priority 2 reads baobao_2_once.
		if("01".equals(typeCode)) { //宝贝券
			key = getKeyForBB(percentage, priorityType);
		}
		if (key != null) {
			desc = props.getProperty(key);
		}
		return desc;
	}


	/**
	 * 产生宝贝券apiString.properties的key值。
	 * @param percentage 优惠百分比
	 * @param priorityType 优惠优先级 
	 * @return 生成的key值
	 */
	private static String getKeyForBB(double percentage, int priorityType) {
		String key = null;
		if(3==priorityType) {
			key = "baobao_3_noRecord";
		}else if(2==priorityType) {
			key = "baobao_2_once";
		}else if(1==priorityType) {
			key = "baobao_1_all";
		}
		return key;
	}
	
	/**
	 * 获取对应key的值
	 */
	public static String getPropertiesValue(String key) {
		return props.getProperty(key);
	}
	
}
