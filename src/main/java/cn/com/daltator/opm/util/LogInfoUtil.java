/*
 * Wraps commons-logging loggers and caches one per class name in a concurrent map. Each message is
 * formatted as a JSON-like string holding a key, the message and, when a throwable is given, its
 * message. The four-argument methods also pass the throwable to the logger; the three-argument
 * ones do not. The sysLog methods write to a log4j Logger supplied by the caller.
 */
package cn.com.daltator.opm.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.Logger;

public class LogInfoUtil {
	
	/**
	 * Keyed by fully qualified class name, so every call from the same class reuses one Log.
	 */
	private static Map<String, Log> logPools = new ConcurrentHashMap<String, Log>();
	
	class LogInfo {
		String key;
		String msg;
		String errStr;
	}
	
	public static void sysLogInit(Logger logger, String msg) {
		String infoMsg = getInfoMsg(null, msg, null);
		logger.info(infoMsg);
	}
	
	/**
	 * Logs at info level. The exception's message goes into errMsg, but the exception itself is
	 * not passed on, so no stack trace is written.
	 */
	public static void sysLogInitException(Logger logger, String msg, Exception e) {
		String infoMsg = getInfoMsg(null, msg, e);
		logger.info(infoMsg);
	}
	
	/**
	 * Passing e both adds its message to the text and lets the logger print the stack trace. The
	 * same holds for info, warn and error.
	 */
	public static void debug(Class clazz, String key, String msg, Throwable e) {
		Log log = getLog(clazz);
		String infoMsg = getInfoMsg(key, msg, e);
		log.debug(infoMsg, e);
	}
	
	public static void debug(Class clazz, String key, String msg) {
		Log log = getLog(clazz);
		String infoMsg = getInfoMsg(key, msg, null);
		log.debug(infoMsg);
	}
	
	public static void info(Class clazz, String key, String msg, Throwable e) {
		Log log = getLog(clazz);
		String infoMsg = getInfoMsg(key, msg, e);
		log.info(infoMsg, e);
	}
	
	public static void info(Class clazz, String key, String msg) {
		Log log = getLog(clazz);
		String infoMsg = getInfoMsg(key, msg, null);
		log.info(infoMsg);
	}
	
	public static void warn(Class clazz, String key, String msg, Throwable e) {
		Log log = getLog(clazz);
		String infoMsg = getInfoMsg(key, msg, e);
		log.warn(infoMsg, e);
	}
	
	public static void warn(Class clazz, String key, String msg) {
		Log log = getLog(clazz);
		String infoMsg = getInfoMsg(key, msg, null);
		log.warn(infoMsg);
	}
	
	public static void error(Class clazz, String key, String msg, Throwable e) {
		Log log = getLog(clazz);
		String infoMsg = getInfoMsg(key, msg, e);
		log.error(infoMsg, e);
	}
	
	public static void error(Class clazz, String key, String msg) {
		Log log = getLog(clazz);
		String infoMsg = getInfoMsg(key, msg, null);
		log.error(infoMsg);
	}
	
	
	private static String getInfoMsg(String key, String msg, Throwable e) {
		String infoMsg = null;
		if (e == null) {
			// Values are inserted as they are. With key null and msg "x" this gives
			// {"key":"null","msg":"x"}.
			infoMsg = "{\"key\":\"" + key + "\",\"msg\":\"" + msg + "\"}";	
		} else {
			infoMsg = "{\"key\":\"" + key + "\",\"msg\":\"" + msg + "\",\"errMsg\":\"" + e.getMessage() + "\"}";
		}
		
		return infoMsg;
	}
	
	/**
	 * On a cache miss the Log is created and stored. Later calls for the same class get the stored
	 * instance.
	 */
	public static Log getLog(Class clazz) {
		Log log = logPools.get(clazz.getName());
		if (log == null) {
			log = LogFactory.getLog(clazz);
			logPools.put(clazz.getName(), log);
		}
		return log;
	}

}
