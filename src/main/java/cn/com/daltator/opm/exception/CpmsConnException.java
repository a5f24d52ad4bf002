/*
 * Checked exception thrown by HttpClients when connecting to the server or reading its response
 * fails.
 */
package cn.com.daltator.opm.exception;

/**
 * opm集成sdk调用cpms时连接cpms发生异常。
 */
public class CpmsConnException extends Exception {

	public CpmsConnException(String msg) {
		super(msg);
	}
	
	public CpmsConnException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
