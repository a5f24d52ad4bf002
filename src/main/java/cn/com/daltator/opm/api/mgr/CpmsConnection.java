/*
 * Bundles the settings a client needs to reach the OPM API server: host, port, context, user,
 * password and timeout. The client tests fill every field and pass the object to
 * QueryMenuListServiceImpl and QueryLogServiceImpl; with a wrong password the service reports
 * itself unavailable and answers code "101".
 */
package cn.com.daltator.opm.api.mgr;

import java.io.Serializable;

public class CpmsConnection implements Serializable {
	private static final long serialVersionUID = 1L;
	private String host;
	private int port;
	private String context;
	private String user;
	private String password;
	/**
	 * Left at 0 unless set; the client tests use 5000.
	 */
	private int timeout;

	/**
	 * @return the host
	 */
	public String getHost() {
		return host;
	}

	/**
	 * @param host the host to set
	 */
	public void setHost(String host) {
		this.host = host;
	}

	/**
	 * @return the port
	 */
	public int getPort() {
		return port;
	}

	/**
	 * @param port the port to set
	 */
	public void setPort(int port) {
		this.port = port;
	}

	/**
	 * @return the context
	 */
	public String getContext() {
		return context;
	}

	/**
	 * @param context the context to set
	 */
	public void setContext(String context) {
		this.context = context;
	}

	/**
	 * @return the user
	 */
	public String getUser() {
		return user;
	}

	/**
	 * @param user the user to set
	 */
	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @return the timeout
	 */
	public int getTimeout() {
		return timeout;
	}

	/**
	 * @param timeout the timeout to set
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
}
