/*
 * Builds a Druid DataSource for a configuration key: init(key) runs before the inherited driver,
 * url, username and password fields are read, and each call creates a new pool.
 */
package cn.com.daltator.opm.util.db;

import javax.sql.DataSource;

import com.alibaba.druid.pool.DruidDataSource;

/**
 * 按jdbc.properties中的配置创建Druid连接池。
 */
public class DruidPoolInstance extends AbstractPoolInstence {

	@Override
	public DataSource getDataSource(String key) {
		init(key);
		DruidDataSource ds = new DruidDataSource();
		ds.setDriverClassName(driver);
		ds.setUrl(url);
		ds.setUsername(username);
		ds.setPassword(password);
		return ds;
	}

	@Override
	public String getConnectionPoolKey() {
		return "druid";
	}
}
