/*
 * Contract for sending a log record to the OPM server and getting back its response status.
 */
package cn.com.daltator.opm.api.services;

import cn.com.daltator.opm.api.bean.log.QueryLogRequest;
import cn.com.daltator.opm.api.bean.log.QueryLogResponse;

public interface QueryLogService{
	public QueryLogResponse recordLogs(QueryLogRequest request);
}
