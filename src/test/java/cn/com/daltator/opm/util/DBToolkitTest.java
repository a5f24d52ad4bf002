/*
 * Tests DBToolkit and PageUtil on the edw database, which H2 serves in this test. Table T_J8 is
 * dropped and recreated before each test, so every test starts with an empty table. The tests
 * cover statements and batches, queries that return strings, a Java method called as a stored
 * procedure, the separation of the edw and opm databases, how failures are wrapped, and paging.
 */
package cn.com.daltator.opm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.com.daltator.opm.exception.CpmsDBException;
import cn.com.daltator.opm.exception.CpmsSysException;

import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.h2.tools.SimpleResultSet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DBToolkitTest {
	private Connection edw;

	/** Procedure for callProcWithCommit: answers a code and a message built from its inputs. */
	public static ResultSet proc(String code, String msg, Integer i, Long l, Float f, Date d, String s) {
		SimpleResultSet rs = new SimpleResultSet();
		rs.addColumn("CODE", Types.VARCHAR, 10, 0);
		rs.addColumn("MSG", Types.VARCHAR, 100, 0);
		rs.addRow("0", i + "|" + l + "|" + f + "|" + d + "|" + s);
		return rs;
	}

	@Before
	public void open() throws Exception {
		edw = DBToolkit.getConnection(DBToolkit.DB_PREFIX_EDW);
		DBToolkit.executeSQL(edw, "DROP TABLE IF EXISTS T_J8");
		DBToolkit.executeSQL(edw, "CREATE TABLE T_J8 (ID NUMBER(10), NAME VARCHAR2(20))");
	}

	@After
	public void close() throws Exception {
		DBToolkit.closeConnection(edw);
	}

	@Test
	public void queriesStatementsAndProcedures() throws Exception {
		DBToolkit.executeSQLWithCommit(edw, "INSERT INTO T_J8 VALUES (1, 'a')");
		DBToolkit.executeBatchSQL(edw, Arrays.asList("INSERT INTO T_J8 VALUES (2, NULL)", "INSERT INTO T_J8 VALUES (3, 'annulled')"));
		List<Map> rows = DBToolkit.queryForList(edw, "select id, name from T_J8 order by id");
		assertEquals(3, rows.size());
		// queryForList returns column values as strings under upper-case column names, so ID 1
		// reads as "1".
		assertEquals("1", rows.get(0).get("ID"));
		assertEquals("a", rows.get(0).get("NAME"));
		// A SQL NULL comes back as an empty string, not null.
		assertEquals("", rows.get(1).get("NAME"));
		assertEquals("annulled", rows.get(2).get("NAME"));
		ResultSet rs = DBToolkit.executeQuery(edw, "SELECT NAME FROM T_J8 WHERE ID = 3");
		assertTrue(rs.next());
		assertEquals("annulled", rs.getString(1));

		DBToolkit.executeSQL(edw, "CREATE ALIAS IF NOT EXISTS J8_PROC FOR '" + getClass().getName() + ".proc'");
		// Five inputs of different types must reach the procedure in order, and the returned
		// message echoes each one as bound.
		ProcResp pr = DBToolkit.callProcWithCommit(edw, "{call J8_PROC(?, ?, ?, ?, ?, ?, ?)}", 7, 8L, 1.5f,
				Date.valueOf("2026-12-16"), "s");
		assertEquals("0", pr.getRespCode());
		assertEquals("7|8|1.5|2026-12-16|s", pr.getRespMsg());

		Connection opm = DBToolkit.getConnection(DBToolkit.DB_PREFIX_OPM);
		try {
			// T_J8 exists only in edw, so querying it through the opm connection must fail with
			// CpmsSysException.
			DBToolkit.executeQuery(opm, "SELECT * FROM T_J8");
			fail("opm and edw are separate databases");
		} catch (CpmsSysException expected) {
		}
		DBToolkit.closeConnection(opm);
		assertTrue(opm.isClosed());
		// A null connection is accepted without error.
		DBToolkit.closeConnection(null);
	}

	@Test
	public void errorPaths() throws Exception {
		// Each kind of call is given malformed SQL or a missing object and must wrap the failure
		// in CpmsSysException; the batch fails on its second statement.
		for (String call : new String[] { "query", "execute", "proc", "batch" }) {
			try {
				if (call.equals("query")) {
					DBToolkit.executeQuery(edw, "SELEC 1");
				} else if (call.equals("execute")) {
					DBToolkit.executeSQL(edw, "CREATE TABL X (A INT)");
				} else if (call.equals("proc")) {
					DBToolkit.callProcWithCommit(edw, "{call NO_SUCH_PROC(?, ?)}");
				} else {
					DBToolkit.executeBatchSQL(edw, Arrays.asList("INSERT INTO T_J8 VALUES (1, 'a')", "INSERT INTO NO_TABLE VALUES (1)"));
				}
				fail(call + " should throw");
			} catch (CpmsSysException expected) {
			}
		}
		try {
			// queryForList signals bad SQL with CpmsDBException instead of CpmsSysException.
			DBToolkit.queryForList(edw, "SELEC 1");
			fail("queryForList should throw");
		} catch (CpmsDBException expected) {
		}
		// A null connection gives an empty list rather than an exception.
		assertTrue(DBToolkit.queryForList(null, "SELECT 1 FROM DUAL").isEmpty());
	}

	@Test
	public void paging() throws Exception {
		for (int i = 1; i <= 25; i++) {
			DBToolkit.executeSQL(edw, "INSERT INTO T_J8 VALUES (" + i + ", 'n" + i + "')");
		}
		assertEquals(25, PageUtil.getTotalRecords("SELECT * FROM T_J8", edw));
		// A count over a missing table reports 0 records rather than throwing.
		assertEquals(0, PageUtil.getTotalRecords("SELECT * FROM NO_TABLE", edw));
		// Page 3 with size 10 over 25 rows starts after row 20, so it holds IDs 21 to 25, five
		// rows.
		List<Map> page = DBToolkit.queryForList(edw, PageUtil.getPageSql("SELECT ID FROM T_J8 ORDER BY ID", 3, 10));
		assertEquals(5, page.size());
		assertEquals("21", page.get(0).get("ID"));
		assertEquals("25", page.get(4).get("ID"));
		// The arguments are page size, then page number: (3 - 1) * 10 = 20.
		assertEquals(20, PageUtil.getPageRangeStart("10", "3"));
	}
}
