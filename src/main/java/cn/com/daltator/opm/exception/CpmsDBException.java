/*
 * Checked exception carrying a message and an optional cause for database access errors.
 */
package cn.com.daltator.opm.exception;

/**
 * opm集成sdk调用cpms时访问DB发生异常。
 */
public class CpmsDBException extends Exception {

	public CpmsDBException(String msg) {
		super(msg);
	}
	
	public CpmsDBException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
