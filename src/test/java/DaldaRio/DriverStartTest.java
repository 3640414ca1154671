package DaldaRio;

import static org.junit.Assert.*;

import cdata.jdbc.oracleerp.OracleERPConnection;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Properties;
import org.junit.Test;

public class DriverStartTest {
	@Test
	public void acceptsItsUrlFormsOnly() throws Exception {
		Driver d = DriverManager.getDriver("jdbc:oracleerp:");
		assertTrue(d.acceptsURL("JDBC:ORACLEERP:User=a"));
		assertTrue(d.acceptsURL("jdbc:cdata:oracleerp:"));
		assertTrue(d.acceptsURL("excel:jdbc:oracleerp:") && d.acceptsURL("pentaho:jdbc:cdata:oracleerp:"));
		assertFalse(d.acceptsURL("jdbc::jdbc:oracleerp:") || d.acceptsURL("jdbc:postgresql:x") || d.acceptsURL(""));
		assertNull(d.connect("jdbc:other:", new Properties()));
		System.setProperty("cdata.jdbc.useCDataPrefixOnly", "true");
		try {
			assertFalse(d.acceptsURL("jdbc:oracleerp:"));
			assertTrue(d.acceptsURL("jdbc:cdata:oracleerp:"));
		} finally {
			System.clearProperty("cdata.jdbc.useCDataPrefixOnly");
		}
	}

	@Test
	public void connectMergesSettings() throws Exception {
		Properties info = new Properties();
		info.setProperty("Time_out", "30");
		info.setProperty("User", "ann");
		OracleERPDriver.runtimeKey = "KEY";
		try (Connection c = DriverManager.getConnection("jdbc:oracleerp:URL='http://127.0.0.1:1;x';Timeout= 90 ", info)) {
			OracleERPConnection conn = c.unwrap(OracleERPConnection.class);
			assertEquals("90", conn.getClientInfo("timeout"));
			assertEquals("ann", conn.getClientInfo("User"));
			assertEquals("http://127.0.0.1:1;x", conn.getClientInfo("url"));
			assertEquals("Basic", conn.getClientInfo("AuthScheme"));
			assertEquals("KEY", conn.getClientInfo("rtk"));
			assertTrue(conn.getUrl().startsWith("jdbc:oracleerp:URL="));
			assertFalse(c.isClosed());
			c.close();
			assertTrue(c.isClosed());
		} finally {
			OracleERPDriver.runtimeKey = null;
		}
		Connection config = DriverManager.getConnection("jdbc:cdata:oracleerp:config:Timeout=5");
		assertEquals("true", config.getClientInfo("DriverConfigOnly"));
	}

	@Test
	public void unknownPropertyIsRefusedUnlessValidationIsOff() throws Exception {
		try {
			DriverManager.getConnection("jdbc:oracleerp:Usr=a");
			fail();
		} catch (SQLException ex) {
			assertTrue(ex.getMessage(), ex.getMessage().contains("usr"));
		}
		Properties info = new Properties();
		info.setProperty("Colour", "red");
		try {
			DriverManager.getConnection("jdbc:oracleerp:User=b", info);
			fail();
		} catch (SQLException ex) {
			assertTrue(ex.getMessage().contains("colour"));
		}
		assertEquals("a", DriverManager.getConnection("jdbc:oracleerp:novalidation:Usr=a").getClientInfo("usr"));
	}

	@Test
	public void describesPropertiesForTools() throws Exception {
		Driver d = new OracleERPDriver();
		DriverPropertyInfo[] bare = d.getPropertyInfo("jdbc:oracleerp:AuthScheme=OAuth", null);
		DriverPropertyInfo auth = bare[0];
		assertEquals("AuthScheme", auth.name);
		assertEquals("OAuth", auth.value);
		assertEquals(4, auth.choices.length);
		boolean user = false;
		for (DriverPropertyInfo p : bare) user |= p.name.equals("User ");
		assertTrue(user);
		DriverPropertyInfo[] product = d.getPropertyInfo("tableau:jdbc:oracleerp:", null);
		assertEquals("APIVersion", product[0].name);
		assertEquals("latest", product[0].value);
	}
}
