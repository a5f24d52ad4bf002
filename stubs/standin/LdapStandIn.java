/*
 * Stand-in for the LDAP directory: UnboundID's in-memory server on localhost:10389, schema off, with the
 * entries of stubs/ldap.ldif and the admin bind DN of opm.properties as additional bind credentials.
 * LdapUtil sends its critical sort control as a connect control, which this server refuses on a bind,
 * so binds are passed on without request controls.
 */
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSimpleBindRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.Control;
import com.unboundid.ldap.sdk.LDAPException;

public class LdapStandIn {
	public static final int PORT = 10389;
	private static InMemoryDirectoryServer server;

	public static synchronized void start() throws LDAPException, IOException {
		if (server != null) {
			return;
		}
		Properties opm = new Properties();
		try (InputStream in = LdapStandIn.class.getResourceAsStream("/opm.properties")) {
			opm.load(in);
		}
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("c=china,dc=acme,dc=example",
				"DC=northwind,DC=example");
		// With the schema set to null, the in-memory server takes entries and attributes without
		// any schema check, whereas a real directory server validates them against its schema.
		config.setSchema(null);
		config.addAdditionalBindCredentials(opm.getProperty("LDAP.SECURITY_PRINCIPAL"),
				opm.getProperty("LDAP.SECURITY_CREDENTIALS"));
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", PORT));
		config.addInMemoryOperationInterceptor(new InMemoryOperationInterceptor() {
			@Override
			public void processSimpleBindRequest(InMemoryInterceptedSimpleBindRequest r) throws LDAPException {
				r.setRequest(r.getRequest().duplicate(new Control[0]));
			}
		});
		server = new InMemoryDirectoryServer(config);
		server.importFromLDIF(true, "stubs/ldap.ldif");
		server.startListening();
	}
}
