/*
 * Base for API request beans: holds key, a string that every request subclass inherits and
 * serializes along with its own fields.
 */
package cn.com.daltator.opm.api.bean;

import java.io.Serializable;

public class BaseRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private String key;

	/**
	 * @return the key
	 */
	public String getKey() {
		return key;
	}

	/**
	 * @param key the key to set
	 */
	public void setKey(String key) {
		this.key = key;
	}
}
