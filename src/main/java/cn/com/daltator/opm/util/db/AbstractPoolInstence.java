/*
 * Loads /jdbc.properties once, when the class is initialised, into a Properties object shared by
 * every subclass instance. A subclass calls init with its prefix to copy prefix_jdbc_url,
 * _username, _password and _driver into its fields, then supplies a DataSource per key and its
 * pool key.
 */
package cn.com.daltator.opm.util.db;

import cn.com.daltator.opm.util.DBToolkit;
import cn.com.daltator.opm.util.LogInfoUtil;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.Properties;

import javax.sql.DataSource;

public abstract class AbstractPoolInstence {
    protected String url = null;
    protected String username = null;
    protected String password = null;
    protected String driver = null;
    private static Properties props = new Properties();

    static {

        try (InputStream in = DBToolkit.class.getResourceAsStream("/jdbc.properties")) {
            props.load(in);
        } catch (IOException e) {
            LogInfoUtil.error(AbstractPoolInstence.class, null, "Error load jdbc.properties", e);
        }
    }

    /**
     * Keys missing for the prefix leave the matching field null; for prefix "a", the URL is read
     * from "a_jdbc_url".
     */
    protected synchronized void init(String prefix) {
        this.url = props.getProperty(prefix + "_jdbc_url");
        this.username = props.getProperty(prefix + "_jdbc_username");
        this.password = props.getProperty(prefix + "_jdbc_password");
        this.driver = props.getProperty(prefix + "_jdbc_driver");
    }
    
    public abstract DataSource getDataSource(String key) throws IOException, SQLException;

    public abstract String getConnectionPoolKey();
}
