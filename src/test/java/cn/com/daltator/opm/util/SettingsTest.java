/*
 * Checks three property lookups: ApiStringUtil's coupon texts, PropertiesUtilSingle's opm settings
 * and ConfigUtil's API paths. The main methods of the last two are run only to show they finish
 * without throwing.
 */
package cn.com.daltator.opm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.com.daltator.opm.api.util.ApiStringUtil;
import cn.com.daltator.opm.api.util.ConfigUtil;

import org.junit.Test;

public class SettingsTest {

	@Test
	public void couponDescriptions() {
		// Numbers 1 to 3 with type "01" each pick a text; 4, or type "02", gives null. The text
		// for 1 equals property baobao_1_all, read below.
		assertEquals("宝贝券：全部商品享受优惠", ApiStringUtil.getStringByPercentage(0.9, 1, "01"));
		assertEquals("宝贝券：每位会员限用一次", ApiStringUtil.getStringByPercentage(0.9, 2, "01"));
		assertEquals("宝贝券：不记录使用次数", ApiStringUtil.getStringByPercentage(0.9, 3, "01"));
		assertNull(ApiStringUtil.getStringByPercentage(0.9, 4, "01"));
		assertNull(ApiStringUtil.getStringByPercentage(0.9, 1, "02"));
		assertEquals("宝贝券：全部商品享受优惠", ApiStringUtil.getPropertiesValue("baobao_1_all"));
	}

	@Test
	public void opmProperties() {
		// The expected URL is the /cas/login path on port 8081, where StandIns serves its HTTP
		// endpoints.
		assertEquals("http://localhost:8081/cas/login", PropertiesUtilSingle.getInstance().getProValue("login_angel_url"));
		PropertiesUtilSingle.main(new String[0]);
	}

	@Test
	public void apiConfig() {
		assertEquals("/api/getSessionKey", ConfigUtil.getConfigValue("getSessionKeyUrl"));
		assertEquals("/api/recordLog", ConfigUtil.getConfigValue("recordLogUrl"));
		assertEquals("/api/getMenusByUserId", ConfigUtil.getConfigValue("getMenusByUserIdUrl"));
		assertEquals("/api/getMenusByUserIdAndMenuId", ConfigUtil.getConfigValue("getMenusByUserIdAndMenuIdUrl"));
		ConfigUtil.main(new String[0]);
	}
}
