/*
 * Reads and checks user accounts in an LDAP directory. Connection settings are loaded once from
 * /opm.properties into static fields when the class initialises. Each lookup opens its own context
 * bound with the service account, finds the user's entry by sAMAccountName, then reads attributes
 * from that entry. authenticate instead rebinds the context as the found user to check the
 * password. Every method closes its context in a finally block.
 */
package cn.com.daltator.opm.util;

import cn.com.daltator.opm.comm.bean.LdapUser;
import cn.com.daltator.opm.exception.CpmsAuthException;

import java.io.IOException;
import java.util.Properties;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Control;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.SortControl;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LdapUtil {
	private static Log log = LogFactory.getLog(LdapUtil.class);
	/**
	 * These four settings are filled by initLdapProps. They stay null if loading failed, and
	 * getLdapContext would then connect with null values.
	 */
	private static String PROVIDER_URL;
	private static String SECURITY_AUTHENTICATION;
	private static String SECURITY_CREDENTIALS;
	private static String SECURITY_PRINCIPAL;
	/**
	 * Search base for the attribute lookups. authenticate searches under its own base instead.
	 */
	private static final String basedn = "c=china,dc=acme,dc=example";
	/**
	 * Shared by every context this class opens, and set on each connection unless a caller passes
	 * its own array.
	 */
	private static final Control[] sortConnCtls = new SortControl[1];
	static {
		try {
			// SortControl sorts on sAMAccountName, and the true flag marks the control critical.
			// Either this constructor or the properties load can throw IOException; that is only
			// logged, so the class still loads.
			sortConnCtls[0] = new SortControl("sAMAccountName", true);
			initLdapProps();
		} catch (IOException e) {
			LogInfoUtil.error(LdapUtil.class, null, "初始化LDAP连接出错,", e);
		}
	}

	/**
	 * Reads the four LDAP.* keys from the properties that PropertiesUtil exposes after it is
	 * constructed with /opm.properties. The password is masked in the log line. Returns true
	 * whenever it completes; a load failure surfaces as IOException.
	 */
	public static boolean initLdapProps() throws IOException {
		new PropertiesUtil("/opm.properties");
		Properties p = PropertiesUtil.getProps();
		PROVIDER_URL = p.getProperty("LDAP.PROVIDER_URL");
		SECURITY_AUTHENTICATION = p.getProperty("LDAP.SECURITY_AUTHENTICATION");
		SECURITY_CREDENTIALS = p.getProperty("LDAP.SECURITY_CREDENTIALS");
		SECURITY_PRINCIPAL = p.getProperty("LDAP.SECURITY_PRINCIPAL");
		LogInfoUtil.info(LdapUtil.class, null, "PROVIDER_URL:" + PROVIDER_URL + "  SECURITY_AUTHENTICATION:"
				+ SECURITY_AUTHENTICATION + "  SECURITY_CREDENTIALS:" + "******" + "  SECURITY_PRINCIPAL:"
				+ SECURITY_PRINCIPAL);
		return true;
	}

	/**
	 * Opens a new connection on every call, bound with the configured service principal. Connect
	 * and read each time out after 7000 ms, and the shared sort control is sent as a connection
	 * control.
	 */
	public static LdapContext getLdapContext() throws NamingException {
		Properties env = new Properties();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		env.put("com.sun.jndi.ldap.connect.timeout", "7000");
		env.put("com.sun.jndi.ldap.read.timeout", "7000");
		env.put(Context.PROVIDER_URL, PROVIDER_URL);
		env.put(Context.SECURITY_AUTHENTICATION, SECURITY_AUTHENTICATION);
		env.put(Context.SECURITY_CREDENTIALS, SECURITY_CREDENTIALS);
		env.put(Context.SECURITY_PRINCIPAL, SECURITY_PRINCIPAL);
		return new InitialLdapContext(env, sortConnCtls);
	}

	// escapes the special characters of an LDAP search filter value
	private static String escapeFilterValue(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		// Backslash, asterisk, parentheses and NUL become backslash-hex escapes, so a*b(c turns
		// into a\2ab\28c and cannot widen or break the filter. Other characters pass through
		// unchanged.
		for (char c : value.toCharArray()) {
			switch (c) {
			case '\\':
				sb.append("\\5c");
				break;
			case '*':
				sb.append("\\2a");
				break;
			case '(':
				sb.append("\\28");
				break;
			case ')':
				sb.append("\\29");
				break;
			case '\0':
				sb.append("\\00");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Prints every attribute ID and value of the user's entry to standard output. Errors are
	 * printed, not thrown.
	 */
	public static void getUserAttr(String username, Control[] sortConnCtls) {
		LdapContext ctx = null;

		try {
			ctx = getLdapContext();
			// The controls passed in replace those given at connect time, for the requests sent on
			// this context.
			ctx.setRequestControls(sortConnCtls);

			SearchControls controls = new SearchControls();
			controls.setSearchScope(SearchControls.SUBTREE_SCOPE);

			// A null username escapes to null, which gives the filter (sAMAccountName=null).
			String filter = "(sAMAccountName=" + escapeFilterValue(username) + ")";
			NamingEnumeration<?> answer = ctx.search(basedn, filter, controls);
			String userDN = null;
			try {
				// If several entries match, the loop keeps the name of the last one. An exception
				// while iterating ends the loop silently and keeps whatever name was found so far.
				while (answer.hasMore()) {
					SearchResult sr = (SearchResult) answer.nextElement();
					userDN = sr.getName();
				}
			} catch (Exception e) {
			}

			// The search result's name is relative to the search base, so the base is appended to
			// form the full DN.
			Attributes allAttrs = ctx.getAttributes(userDN + "," + basedn);
			if (null == allAttrs)
				LogInfoUtil.error(LdapUtil.class, null, "获取LDAP会员时没有属性返回", null);
			NamingEnumeration<?> attrs = allAttrs.getAll();
			while (attrs.hasMore()) {
				Attribute attr = (Attribute) attrs.next();
				System.out.println("attr : " + attr.getID());
				NamingEnumeration<?> values = attr.getAll();
				while (values.hasMore())
					System.out.println("\tvalue : " + values.next());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The context is reconnected with its connect controls and then closed. The inner
			// finally makes close run even if reconnect fails, and the outer catch only prints a
			// failure.
			if (ctx != null) {
				try {
					try {
						ctx.reconnect(ctx.getConnectControls());
					} finally {
						ctx.close();
					}
				} catch (NamingException e) {
					e.printStackTrace();
				}
				ctx = null;
			}
		}
	}

	/**
	 * Returns the first value of the mobile attribute. It returns an empty string if the attribute
	 * is absent, has no values, or any step throws.
	 */
	public static String getUserMobile(String username, Control[] sortConnCtls) {
		String result = "";
		LdapContext ctx = null;

		try {
			ctx = getLdapContext();
			ctx.setRequestControls(sortConnCtls);

			SearchControls controls = new SearchControls();
			controls.setSearchScope(SearchControls.SUBTREE_SCOPE);

			String filter = "(sAMAccountName=" + escapeFilterValue(username) + ")";
			NamingEnumeration<?> answer = ctx.search(basedn, filter, controls);
			String userDN = null;
			try {
				while (answer.hasMore()) {
					SearchResult sr = (SearchResult) answer.nextElement();
					userDN = sr.getName();
				}
			} catch (Exception e) {
			}

			Attributes allAttrs = ctx.getAttributes(userDN + "," + basedn);
			if (null == allAttrs) {
				LogInfoUtil.warn(LdapUtil.class, null, "获取LDAP会员时没有属性返回", null);
			}
			NamingEnumeration<?> attrs = allAttrs.getAll();
			while (attrs.hasMore()) {
				Attribute attr = (Attribute) attrs.next();
				if (attr.getID().equals("mobile")) {
					NamingEnumeration<?> values = attr.getAll();
					// Only the first value is taken. The break stops scanning once the attribute
					// is found.
					if (values.hasMore()) {
						result = (String) values.next();
					}
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (ctx != null) {
				try {
					try {
						ctx.reconnect(ctx.getConnectControls());
					} finally {
						ctx.close();
					}
				} catch (NamingException e) {
					e.printStackTrace();
				}
				ctx = null;
			}
		}
		return result;
	}

	/**
	 * Same lookup as getUserMobile, but it returns the first userPrincipalName value, or an empty
	 * string.
	 */
	public static String getUserEmail(String username, Control[] sortConnCtls) {
		String result = "";
		LdapContext ctx = null;

		try {
			ctx = getLdapContext();
			ctx.setRequestControls(sortConnCtls);

			SearchControls controls = new SearchControls();
			controls.setSearchScope(SearchControls.SUBTREE_SCOPE);

			String filter = "(sAMAccountName=" + escapeFilterValue(username) + ")";
			System.out.println("filter : " + filter);
			NamingEnumeration<?> answer = ctx.search(basedn, filter, controls);
			String userDN = null;
			try {
				while (answer.hasMore()) {
					SearchResult sr = (SearchResult) answer.nextElement();
					userDN = sr.getName();
				}
			} catch (Exception e) {
			}

			Attributes allAttrs = ctx.getAttributes(userDN + "," + basedn);
			if (null == allAttrs) {
				LogInfoUtil.warn(LdapUtil.class, null, "获取LDAP会员时没有属性返回", null);
			}
			NamingEnumeration<?> attrs = allAttrs.getAll();
			while (attrs.hasMore()) {
				Attribute attr = (Attribute) attrs.next();
				if (attr.getID().equals("userPrincipalName")) {
					NamingEnumeration<?> values = attr.getAll();
					if (values.hasMore())
						result = (String) values.next();
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (ctx != null) {
				try {
					try {
						ctx.reconnect(ctx.getConnectControls());
					} finally {
						ctx.close();
					}
				} catch (NamingException e) {
					e.printStackTrace();
				}
				ctx = null;
			}
		}
		return result;
	}

	/**
	 * Same lookup again, returning the first displayName value, or an empty string.
	 */
	public static String getUserName(String username, Control[] sortConnCtls) {
		String result = "";
		LdapContext ctx = null;

		try {
			ctx = getLdapContext();
			ctx.setRequestControls(sortConnCtls);

			SearchControls controls = new SearchControls();
			controls.setSearchScope(SearchControls.SUBTREE_SCOPE);

			String filter = "(sAMAccountName=" + escapeFilterValue(username) + ")";
			System.out.println("filter : " + filter);
			NamingEnumeration<?> answer = ctx.search(basedn, filter, controls);
			String userDN = null;
			try {
				while (answer.hasMore()) {
					SearchResult sr = (SearchResult) answer.nextElement();
					userDN = sr.getName();
				}
			} catch (Exception e) {
			}

			Attributes allAttrs = ctx.getAttributes(userDN + "," + basedn);
			if (null == allAttrs)
				LogInfoUtil.warn(LdapUtil.class, null, "获取LDAP会员时没有属性返回", null);
			NamingEnumeration<?> attrs = allAttrs.getAll();
			while (attrs.hasMore()) {
				Attribute attr = (Attribute) attrs.next();
				if (attr.getID().equals("displayName")) {
					NamingEnumeration<?> values = attr.getAll();
					if (values.hasMore())
						result = (String) values.next();
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (ctx != null) {
				try {
					try {
						ctx.reconnect(ctx.getConnectControls());
					} finally {
						ctx.close();
					}
				} catch (NamingException e) {
					e.printStackTrace();
				}
				ctx = null;
			}
		}
		return result;
	}

	/**
	 * Builds an LdapUser from the entry's displayName, mail, mobile and title. It uses the
	 * class-wide sort control rather than a caller-supplied one. Attributes that are absent leave
	 * their field unset.
	 */
	public static LdapUser getLdapUser(String username) throws NamingException {
		LdapContext ctx = null;
		LdapUser ldapUser = null;
		try {
			ctx = getLdapContext();
			ctx.setRequestControls(sortConnCtls);

			SearchControls controls = new SearchControls();
			controls.setSearchScope(SearchControls.SUBTREE_SCOPE);

			String filter = "(sAMAccountName=" + escapeFilterValue(username) + ")";
			System.out.println("filter : " + filter);
			NamingEnumeration<?> answer = ctx.search(basedn, filter, controls);
			String userDN = null;
			try {
				while (answer.hasMore()) {
					SearchResult sr = (SearchResult) answer.nextElement();
					userDN = sr.getName();
				}
			} catch (Exception e) {
			}

			Attributes allAttrs = ctx.getAttributes(userDN + "," + basedn);
			if (null == allAttrs)
				LogInfoUtil.warn(LdapUtil.class, null, "获取LDAP会员时没有属性返回", null);

			// Created before the scan, so an entry whose attributes match none of the four IDs
			// still yields an empty LdapUser.
			ldapUser = new LdapUser();
			NamingEnumeration<?> attrs = allAttrs.getAll();
			while (attrs.hasMore()) {
				Attribute attr = (Attribute) attrs.next();
				String tmp;
				if (attr.getID().equals("displayName")) {// 姓名
					NamingEnumeration<?> values = attr.getAll();
					if (values.hasMore()) {
						tmp = (String) values.next();
						// A null first value is stored as an empty string.
						tmp = tmp == null ? "":tmp;
						ldapUser.setUserCName(tmp);
					} 
				}
				if (attr.getID().equals("mail")) {// 邮箱
					NamingEnumeration<?> values = attr.getAll();
					if (values.hasMore()) {
						tmp = (String) values.next();
						tmp = tmp == null ? "" : tmp;
						ldapUser.setEmail(tmp);
					}
				}
				if (attr.getID().equals("mobile")) {// 手机
					NamingEnumeration<?> values = attr.getAll();
					if (values.hasMore()) {
						tmp = (String) values.next();
						tmp = tmp == null ? "" : tmp;
						ldapUser.setMobile(tmp);
					}
				}
				if (attr.getID().equals("title")) {// 职务
					NamingEnumeration<?> values = attr.getAll();
					if (values.hasMore()) {
						tmp = (String) values.next();
						tmp = tmp == null ? "" : tmp;
						ldapUser.setTitle(tmp);
					}
				}
			}
		} catch (NamingException e) {
			// Directory errors reach the caller.
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (ctx != null) {
				try {
					try {
						ctx.reconnect(ctx.getConnectControls());
					} finally {
						ctx.close();
					}
				} catch (NamingException e) {
					e.printStackTrace();
				}
				ctx = null;
			}
		}
		return ldapUser;
	}

	/**
	 * @param username
	 * @param password
	 * @return boolean
	 * @throws CpmsAuthException
	 */
	public static boolean authenticate(String username, String password) throws CpmsAuthException {
		LdapContext ctx = null;
		boolean flag = true;

		try {
			// This local base shadows the class field, so both the search and the later bind DN
			// use this base.
			String basedn = "DC=northwind,DC=example";
			ctx = getLdapContext();
			ctx.setRequestControls(sortConnCtls);

			SearchControls controls = new SearchControls();
			controls.setSearchScope(SearchControls.SUBTREE_SCOPE);

			String filter = "(sAMAccountName=" + escapeFilterValue(username) + ")";
			NamingEnumeration<?> answer = ctx.search(basedn, filter, controls);
			String userDN = null;
			SearchResult sr = null;
			try {
				while (answer.hasMore()) {
					sr = (SearchResult) answer.nextElement();
					userDN = sr.getName();
				}
			} catch (Exception e) {
			}

			// A missing user or an empty or null password is rejected before any bind is tried.
			// That is reported as a credential failure.
			if (userDN == null || password == null || password.isEmpty()) {
				throw new AuthenticationException("用户不存在或密码为空");
			}

			Control[] connCtls = new Control[0];
			ctx.getRequestControls();

			// Swaps the context's identity from the service account to the found user's full DN
			// and the supplied password.
			ctx.addToEnvironment(Context.SECURITY_PRINCIPAL, userDN + "," + basedn);
			ctx.addToEnvironment(Context.SECURITY_CREDENTIALS, password);
			// The reconnect performs the bind with the new identity. Wrong credentials raise
			// AuthenticationException here.
			ctx.reconnect(connCtls);
		} catch (AuthenticationException e) {
			// Credential failures become CpmsAuthException, with the LDAP message appended.
			flag = false;
			String msg = "LDAP中会员" + username + "验证失败，用户或密码错误";
			throw new CpmsAuthException(msg + e.getMessage());
		} catch (NamingException e) {
			// Other directory errors, such as connection problems, also become CpmsAuthException,
			// with a server-error message.
			flag = false;
			String msg = "LDAP中会员" + username + "验证失败，验证服务器出错";
			throw new CpmsAuthException(msg + e.getMessage());
		} finally {
			if (ctx != null) {
				try {
					// Unlike the lookups, this only closes the context, with no reconnect
					// beforehand.
					ctx.close();
				} catch (NamingException e) {
					e.printStackTrace();
				}
				ctx = null;
			}
		}
		return flag;
	}

	/**
	 * Runs authenticate twice with fixed sample credentials and prints any exception.
	 */
	public static void main(String[] args) {
		try {
			for (int i = 0; i < 2; i++){
				Control[] sortConnCtls = new SortControl[1];
				try {
					sortConnCtls[0] = new SortControl("sAMAccountName", true);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				authenticate("10000000", "<password>");
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}
