/*
 * Request bean for the log-recording call; it carries a LogVo on top of the BaseRequest fields and
 * is serialised to JSON before it is posted.
 */
package cn.com.daltator.opm.api.bean.log;

import cn.com.daltator.opm.api.bean.BaseRequest;

import java.io.Serializable;

public class QueryLogRequest extends BaseRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private LogVo logVo;

	/**
	 * @return the logVo
	 */
	public LogVo getLogVo() {
		return logVo;
	}

	/**
	 * @param logVo the logVo to set
	 */
	public void setLogVo(LogVo logVo) {
		this.logVo = logVo;
	}
}
