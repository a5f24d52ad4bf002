/*
 * Hands out JDBC connections from two lazily built pooled data sources chosen by prefix, and wraps
 * common statement work on a connection the caller supplies. getConnection goes through getDs,
 * which builds each data source once through the Druid pool instance and keeps it in a static
 * field. The execute, call and query helpers never open or close the connection; the caller gets
 * it from getConnection and releases it with closeConnection. SQLExceptions are logged and
 * rethrown as CpmsSysException or CpmsDBException, and only the two WithCommit methods commit.
 */
package cn.com.daltator.opm.util;

import cn.com.daltator.opm.exception.CpmsDBException;
import cn.com.daltator.opm.exception.CpmsSysException;
import cn.com.daltator.opm.util.db.AbstractPoolInstence;
import cn.com.daltator.opm.util.db.DruidPoolInstance;

import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Every member is static, so all callers share the same two cached data sources.
 */
public class DBToolkit {

	private static final Log log = LogFactory.getLog(DBToolkit.class);

	/**
	 * These are the only prefixes getDs recognises; any other prefix yields a null data source.
	 */
	public static final String DB_PREFIX_OPM = "opm";
	public static final String DB_PREFIX_EDW = "edw";

	private static AbstractPoolInstence dsl = new DruidPoolInstance();

	/**
	 * Set on the first getDs call for its prefix and reused by later calls while it stays
	 * non-null.
	 */
	public static DataSource cpmsDs;
	public static DataSource edwDs;

	/**
	 * The caller owns the returned connection and should release it through closeConnection. IO
	 * and SQL failures while building the pool or connecting become a CpmsDBException.
	 */
	public static Connection getConnection(String prefix) throws CpmsDBException {
		Connection conn = null;
		try {
			DataSource ds = getDs(prefix);
			conn = ds.getConnection();
		} catch (IOException|SQLException e) {
			String logMsg = "#ERROR# :failed to create connection!";
			LogInfoUtil.error(DBToolkit.class, null, logMsg, e);
			throw new CpmsDBException(logMsg, e);
		}
		return conn;
	}

	/**
	 * Synchronized so two threads asking for the same prefix at once cannot both see a null field
	 * and build two pools. Example: "opm" builds cpmsDs on the first call and returns that same
	 * object afterwards.
	 */
	public static synchronized DataSource getDs(String prefix) throws IOException, SQLException {
		DataSource ds = null;
		if (prefix.equals(DB_PREFIX_OPM)) {
			if (cpmsDs == null) {
				cpmsDs = dsl.getDataSource(prefix);
			}
			ds = cpmsDs;
		}else if (prefix.equals(DB_PREFIX_EDW)) {
			if (edwDs == null) {
				edwDs = dsl.getDataSource(prefix);
			}
			ds = edwDs;
		}
		return ds;
	}

	/**
	 * 如果使用静态sql select，不传参数。
	 *
	 * @param conn
	 * @param staticSql
	 * @return
	 * @throws CpmsSysException
	 */
	public static ResultSet executeQuery(Connection conn, String staticSql)
			throws CpmsSysException {
		// The statement closes when the returned result set is closed.
		ResultSet rs = null;
		// The caller must close the returned ResultSet; until then the statement and its cursor
		// stay open on the connection.
		try {
			Statement stmt = conn.createStatement();
			stmt.closeOnCompletion();
			rs = stmt.executeQuery(staticSql);
		} catch (SQLException e) {
			String logMsg = "#ERROR# :failed to execute sql\n" + staticSql;
			LogInfoUtil.error(DBToolkit.class, null, logMsg, e);
			throw new CpmsSysException(logMsg, e);
		}
		return rs;
	}

	/**
	 * 执行sql
	 *
	 * @param conn
	 * @param staticSql
	 * @throws CpmsSysException
	 */
	public static void executeSQL(Connection conn, String staticSql)
			throws CpmsSysException {
		// Nothing is committed here, so the change persists only under auto-commit or a later
		// commit by the caller.
		try (Statement stmt = conn.createStatement()) {
			stmt.execute(staticSql);
		} catch (SQLException e) {
			String logMsg = "#ERROR# :failed to execute sql\n" + staticSql;
			LogInfoUtil.error(DBToolkit.class, null, logMsg, e);
			throw new CpmsSysException(logMsg, e);
		}
	}

	/**
	 * 执行sql
	 *
	 * @param conn
	 * @param sql
	 * @throws CpmsSysException
	 */
	public static void executeSQLWithCommit(Connection conn, String sql)
			throws CpmsSysException {
		// JDBC treats commit in auto-commit mode as an error, so the connection is expected to
		// have auto-commit off.
		try (Statement stmt = conn.createStatement()) {
			stmt.execute(sql);
			conn.commit();
		} catch (SQLException e) {
			String logMsg = "#ERROR# :failed to execute sql\n" + sql;
			LogInfoUtil.error(DBToolkit.class, null, logMsg, e);
			throw new CpmsSysException(logMsg, e);
		}
	}

	/**
	 * 调用存储过程
	 *
	 * @param conn
	 * @param sql
	 * @param inVars
	 * @return
	 * @throws CpmsSysException
	 */
	public static ProcResp callProcWithCommit(Connection conn, String sql,
			Object... inVars) throws CpmsSysException {
		ProcResp pr = new ProcResp();

		// Positions 1 and 2 receive the response code and message, so the call string must put two
		// output placeholders first and inputs start at 3. Example: inVars ("A01", 5) binds "A01"
		// at 3 as VARCHAR and 5 at 4 as INTEGER, so the call needs four placeholders.
		try (CallableStatement stmt = conn.prepareCall(sql)) {
			stmt.registerOutParameter(1, Types.VARCHAR);
			stmt.registerOutParameter(2, Types.VARCHAR);
			for (int i = 0; i < inVars.length; i++) {
				Object obj = inVars[i];
				// Only Integer, java.sql.Date, Float and Long get their own SQL type; anything
				// else, including null and Double, is bound as VARCHAR.
				int typeId = Types.VARCHAR;
				if (obj instanceof Integer) {
					typeId = Types.INTEGER;
				} else if (obj instanceof Date) {
					typeId = Types.DATE;
				} else if (obj instanceof Float) {
					typeId = Types.FLOAT;
				} else if (obj instanceof Long) {
					typeId = Types.BIGINT;
				}
				stmt.setObject(i + 3, obj, typeId);
			}
			stmt.execute();
			pr.setRespCode(stmt.getString(1));
			pr.setRespMsg(stmt.getString(2));
			conn.commit();
		} catch (SQLException e) {
			String logMsg = "#ERROR# :failed to execute sql\n" + sql;
			LogInfoUtil.error(DBToolkit.class, null, logMsg, e);
			throw new CpmsSysException(logMsg, e);
		}
		return pr;
	}

	/**
	 * 批量执行sql
	 *
	 * @param conn
	 * @param sqlList
	 */
	public static void executeBatchSQL(Connection conn, List<String> sqlList)
			throws CpmsSysException {
		// All statements run as one batch on a single statement; update counts are discarded and
		// nothing is committed here.
		try (Statement stmt = conn.createStatement()) {
			for (String sql : sqlList) {
				stmt.addBatch(sql);
			}
			stmt.executeBatch();
		} catch (SQLException e) {
			LogInfoUtil.error(DBToolkit.class, null,
					"#ERROR# :failed to batch execute sql", e);
			throw new CpmsSysException("#ERROR# :failed to batch execute sql", e);
		}
	}

	/**
	 * Null and already closed connections return quietly; only a failing close raises
	 * CpmsDBException.
	 */
	public static void closeConnection(Connection conn) throws CpmsDBException {
		if (conn == null)
			return;
		try {
			if (!conn.isClosed()) {
				conn.close();
			}
		} catch (SQLException e) {
			String logMsg = "#ERROR# :failed to close connection";
			LogInfoUtil.error(DBToolkit.class, null, logMsg, e);
			throw new CpmsDBException(logMsg, e);
		}
	}

	/**
	 * 将查询的结果放到map，通过list输出
	 * 并且不要包含null，将null都转成空
	 * @param conn
	 * @param sql
	 * @return
	 */
	public static LinkedList<Map> queryForList(Connection conn, String sql)  throws CpmsDBException{
		// Each row becomes a HashMap keyed by column name, so two columns sharing a name, as in
		// select a.id, b.id, leave only the later value under id. The connection stays open for
		// the caller.
		LinkedList<Map> list = new LinkedList<Map>();
		ResultSet rs = null;
		try {
		    // With a null connection the method returns an empty list.
		    if(conn != null){
		        //执行sql
		        rs = DBToolkit.executeQuery(conn, sql);
		        //开始获取元数据
		        ResultSetMetaData md = rs.getMetaData();
		        //获取字段个数
		        int columnCount = md.getColumnCount();
		        while (rs.next()) {
		            //map用于存入从数据库的查出来的数据
		            Map map = new HashMap();
		            //开始循环放入map，字段名为key值，值为value值
		            for (int i = 1; i <= columnCount; i++) {
		                String colName = md.getColumnName(i) + "";
		                // A SQL NULL is stored as an empty string. Every value is stored as a String.
		                Object colValue = rs.getObject(i);
		                map.put(colName, colValue == null ? "" : colValue + "");
		            }
		            //将map存入list
		            list.add(map);
		        }
		    }
		}catch (CpmsSysException e){
		    // A failure inside executeQuery arrives as CpmsSysException and is rewrapped, so this
		    // method throws only CpmsDBException.
		    LogInfoUtil.error(DBToolkit.class, null, e.getMessage(), e);
		    throw new CpmsDBException(e.getMessage(), e);
		}catch (SQLException e){
		    String logMsg = "#ERROR# :failed to read result of sql\n" + sql;
		    LogInfoUtil.error(DBToolkit.class, null, logMsg, e);
		    throw new CpmsDBException(logMsg, e);
		}finally{
		    //关闭rs流
		    try {
		        // Closing the result set also closes its statement, because executeQuery set
		        // closeOnCompletion.
		        if (rs != null) {
		            rs.close();
		        }
		    }catch (SQLException e) {
		        String logMsg = "#ERROR# :failed to close result set";
		        LogInfoUtil.error(DBToolkit.class, null, logMsg, e);
                throw new CpmsDBException(logMsg, e);
            }
		}
		return list;
	}

}
