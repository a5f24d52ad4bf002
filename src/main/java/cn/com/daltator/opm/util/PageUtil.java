/*
 * Builds Oracle-style paged and count queries by wrapping a caller's SQL as a subquery. The ROWNUM
 * paging keeps rows whose position is after start and no later than end.
 */
package cn.com.daltator.opm.util;

import cn.com.daltator.opm.exception.CpmsSysException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class PageUtil {
	
	public static int getTotalRecords(String sql,Connection conn) {
		// Reads the TOTAL alias. A CpmsSysException or SQLException is printed, and the method
		// returns 0.
		String count_sql = "select count(*) total from (" + sql + ")";
		int records = 0;
		try (ResultSet rs = DBToolkit.executeQuery(conn, count_sql)) {
			while (rs.next()) {
				records = rs.getInt("TOTAL");
			}
		} catch (CpmsSysException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return records;
	}
	
	public static String getPageSql(String sql,int currentPage,int rows) {
		// For currentPage 3 and rows 10, start is 20 and end is 30, so rows 21 to 30 are returned.
		// Pages are counted from 1.
		int start = (currentPage - 1) * rows;
		int end = currentPage * rows;
		return "SELECT * FROM (SELECT A.*, ROWNUM RN FROM (" + sql + ") A WHERE ROWNUM <= " + end +  ") WHERE RN > " + start;
	}
	
	public static int getPageRangeStart(String rows,String page)
    {
		// Both strings must parse as integers, or NumberFormatException is thrown. For rows "10"
		// and page "3" the start is 20.
		int cur_row = Integer.parseInt(rows);   
		int cur_page = Integer.parseInt(page);
        int start = cur_row * (cur_page - 1);  	
        return start;
    }
}
