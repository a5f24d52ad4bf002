/*
 * Checked exception carrying a message and an optional cause for CPMS system errors.
 */
package cn.com.daltator.opm.exception;

/**
 * CPMS系统异常。
 */
public class CpmsSysException extends Exception {

	public CpmsSysException(String msg) {
		super(msg);
	}
	
	public CpmsSysException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
