/*
 * Holds the result of a stored procedure call made with DBToolkit.callProcWithCommit; in the
 * DBToolkit test its two fields carry the procedure's CODE and MSG columns, code "0" and a message
 * built from the inputs.
 */
package cn.com.daltator.opm.util;

import java.io.Serializable;

public class ProcResp implements Serializable {
	private static final long serialVersionUID = 1L;
	private String respCode;
	private String respMsg;

	/**
	 * @return the respCode
	 */
	public String getRespCode() {
		return respCode;
	}

	/**
	 * @param respCode the respCode to set
	 */
	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	/**
	 * @return the respMsg
	 */
	public String getRespMsg() {
		return respMsg;
	}

	/**
	 * @param respMsg the respMsg to set
	 */
	public void setRespMsg(String respMsg) {
		this.respMsg = respMsg;
	}
}
