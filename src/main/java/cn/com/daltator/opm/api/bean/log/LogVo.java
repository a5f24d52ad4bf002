/*
 * Carries one log entry (module name, type, creation time, content) as plain strings;
 * LogServiceImpl.save writes the four fields, in this order, to the MODULE_NAME, TYPE, CREATE_TIME
 * and CONTENT columns of SYS_LOG.
 */
package cn.com.daltator.opm.api.bean.log;

import java.io.Serializable;

public class LogVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String moduleName;
	private String type;
	/**
	 * A String rather than a date type, so the value goes to the database unchanged through
	 * setString, in whatever format the caller supplies.
	 */
	private String createTime;
	private String content;

	/**
	 * @return the moduleName
	 */
	public String getModuleName() {
		return moduleName;
	}

	/**
	 * @param moduleName the moduleName to set
	 */
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the createTime
	 */
	public String getCreateTime() {
		return createTime;
	}

	/**
	 * @param createTime the createTime to set
	 */
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @param content the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}
}
