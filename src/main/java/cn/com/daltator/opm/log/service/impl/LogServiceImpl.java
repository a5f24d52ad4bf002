/*
 * Saves a LogVo as one row of SYS_LOG in the opm database, binding its four fields to the insert's
 * placeholders in column order.
 */
package cn.com.daltator.opm.log.service.impl;

import cn.com.daltator.opm.api.bean.log.LogVo;
import cn.com.daltator.opm.log.service.LogService;
import cn.com.daltator.opm.util.DBToolkit;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.springframework.stereotype.Service;

/**
 * 系统日志写入opm库的SYS_LOG表。
 */
@Service
public class LogServiceImpl implements LogService {
	private static final String INSERT_SQL = "INSERT INTO SYS_LOG (MODULE_NAME, TYPE, CREATE_TIME, CONTENT) VALUES (?, ?, ?, ?)";

	@Override
	public void save(LogVo log) throws Exception {
		Connection conn = DBToolkit.getConnection(DBToolkit.DB_PREFIX_OPM);
		// try-with-resources closes the statement first; the finally block then returns the
		// connection even when the insert throws, and the exception still reaches the caller.
		try (PreparedStatement ps = conn.prepareStatement(INSERT_SQL)) {
			ps.setString(1, log.getModuleName());
			ps.setString(2, log.getType());
			ps.setString(3, log.getCreateTime());
			ps.setString(4, log.getContent());
			ps.executeUpdate();
		} finally {
			DBToolkit.closeConnection(conn);
		}
	}
}
