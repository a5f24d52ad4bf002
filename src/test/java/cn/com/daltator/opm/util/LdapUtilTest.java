/*
 * Checks LdapUtil's lookups and password check against the in-memory directory that LdapStandIn
 * serves on port 10389, which is started once before the tests. Each lookup is passed a critical
 * sort on sAMAccountName. A wrong or empty password, or an unknown account, must raise
 * CpmsAuthException carrying the user-or-password error text. A lookup that matches nothing must
 * give an empty string.
 */
package cn.com.daltator.opm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.com.daltator.opm.comm.bean.LdapUser;
import cn.com.daltator.opm.exception.CpmsAuthException;

import javax.naming.ldap.Control;
import javax.naming.ldap.SortControl;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.LdapStandIn;

public class LdapUtilTest {
	private static Control[] sort;

	@BeforeClass
	public static void startStandIn() throws Exception {
		LdapStandIn.start();
		// true makes the sort control critical, so a server that cannot honour it must refuse the
		// operation instead of ignoring it.
		sort = new Control[] { new SortControl("sAMAccountName", true) };
	}

	@Test
	public void looksUpAndAuthenticates() throws Exception {
		assertEquals("13800000001", LdapUtil.getUserMobile("zhangsan", sort));
		assertEquals("zhangsan@acme.example", LdapUtil.getUserEmail("zhangsan", sort));
		assertEquals("Zhang San", LdapUtil.getUserName("zhangsan", sort));
		LdapUser user = LdapUtil.getLdapUser("zhangsan");
		assertEquals("Zhang San|san.zhang@acme.example|13800000001|Engineer",
				user.getUserCName() + "|" + user.getEmail() + "|" + user.getMobile() + "|" + user.getTitle());
		assertTrue(LdapUtil.authenticate("zhangsan", "zs-pass"));
	}

	private static String authError(String user, String password) {
		try {
			LdapUtil.authenticate(user, password);
			// fail throws AssertionError, which the catch below does not take, so an authenticate
			// call that returns normally fails the test.
			fail("authenticate should throw");
		} catch (CpmsAuthException e) {
			return e.getMessage();
		}
		return null;
	}

	@Test
	public void refusesBadCredentialsAndUnknownUsers() {
		assertTrue(authError("zhangsan", "wrong").contains("用户或密码错误"));
		assertTrue(authError("zhangsan", "").contains("用户或密码错误"));
		assertTrue(authError("nobody", "zs-pass").contains("用户或密码错误"));
		assertEquals("", LdapUtil.getUserMobile("nobody", sort));
		// two users start with "zhang": an unescaped * would find one of them
		assertEquals("", LdapUtil.getUserMobile("zhang*", sort));
	}
}
