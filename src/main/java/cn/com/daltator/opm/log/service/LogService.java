/*
 * Contract for storing one LogVo; implementations may throw any exception to callers.
 */
package cn.com.daltator.opm.log.service;

import cn.com.daltator.opm.api.bean.log.LogVo;

/**
 * 系统日志服务。
 */
public interface LogService {
	public void save(LogVo log) throws Exception;
}
