/*
 * Checked exception carrying a message and an optional cause for CPMS authentication failures.
 */
package cn.com.daltator.opm.exception;

/**
 * CPMS认证异常。
 */
public class CpmsAuthException extends Exception {

	public CpmsAuthException(String msg) {
		super(msg);
	}
	
	public CpmsAuthException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
