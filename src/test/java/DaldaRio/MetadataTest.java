package DaldaRio;

import static org.junit.Assert.*;

import erpstub.ErpRestStandIn;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/** Schemas, tables, columns and keys through DatabaseMetaData, from the stand-in's describe answers. */
public class MetadataTest {
	static ErpRestStandIn server;
	@Rule
	public Timeout perTest = Timeout.seconds(30);

	@BeforeClass
	public static void start() throws Exception {
		server = ErpRestStandIn.start(0, "ann", "secret", "tok");
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	static Connection connect(String extra) throws SQLException {
		return DriverManager.getConnection("jdbc:oracleerp:URL=" + server.baseUrl() + ";" + extra);
	}

	static List<String> column(ResultSet rs, String name) throws SQLException {
		List<String> out = new ArrayList<String>();
		while (rs.next()) out.add(rs.getString(name));
		return out;
	}

	@Test
	public void schemas() throws Exception {
		try (Connection c = connect("User=ann;Password=secret")) {
			assertEquals(List.of("Financials", "Procurement", "ProjectManagement"), column(c.getMetaData().getSchemas(), "TABLE_SCHEM"));
		}
	}

	@Test
	public void tablesWithChildrenToTheDepth() throws Exception {
		try (Connection c = connect("User=ann;Password=secret")) {
			ResultSet rs = c.getMetaData().getTables(null, "Financials", "Invoices%", null);
			List<String> names = new ArrayList<String>();
			while (rs.next()) {
				names.add((rs.getString("TABLE_NAME") + ":" + rs.getString("TABLE_TYPE")).toLowerCase());
				assertNotNull(rs.getString("REMARKS"));
			}
			assertTrue(names.toString(), names.containsAll(List.of("invoices:table", "invoicesinvoicelinesinvoicedistributions:table",
					"invoicesinvoicelinesinvoicedistributionsinvoicedistributiondff:view")));
		}
		try (Connection c = connect("User=ann;Password=secret;ReportedChildTablesDepth=1")) {
			List<String> names = column(c.getMetaData().getTables(null, "Financials", "Invoices%", null), "TABLE_NAME");
			assertTrue(names.toString(), names.contains("InvoicesinvoiceLines") && !names.contains("InvoicesinvoiceLinesinvoiceDistributions"));
		}
	}

	@Test
	public void customObjectsAndPolymorphicSubtypes() throws Exception {
		try (Connection c = connect("User=ann;Password=secret;IncludeCustomObjects=true;Other='IncludePolymorphicSubTypes=projectEnterpriseResources:LABOR'")) {
			DatabaseMetaData md = c.getMetaData();
			assertEquals(List.of("SupplierRatings_c"), column(md.getTables(null, "Procurement", "%_c", null), "TABLE_NAME"));
			List<String> views = column(md.getTables(null, "ProjectManagement", "ProjectEnterpriseResources%", new String[] { "VIEW" }), "TABLE_NAME");
			assertTrue(views.toString(), views.stream().anyMatch(v -> v.startsWith("ProjectEnterpriseResources_LABOR")));
		}
		try (Connection c = connect("User=ann;Password=secret;IncludeCustomChildObjects=true")) {
			assertEquals(List.of("SupplierssupplierNotes_c"), column(c.getMetaData().getTables(null, "Procurement", "Suppliers%_c", null), "TABLE_NAME"));
		}
	}

	@Test
	public void columnsAndKeysFromDescribe() throws Exception {
		try (Connection c = connect("User=ann;Password=secret")) {
			DatabaseMetaData md = c.getMetaData();
			List<String> cols = column(md.getColumns(null, "Financials", "Invoices", null), "COLUMN_NAME");
			assertTrue(cols.toString(), cols.containsAll(List.of("InvoiceId", "InvoiceNumber", "InvoiceUniqId", "invoiceLines", "EffectiveDate")));
			assertEquals(List.of("InvoiceUniqId"), column(md.getPrimaryKeys(null, "Financials", "Invoices"), "COLUMN_NAME"));
			List<String> lines = column(md.getColumns(null, "Financials", "InvoicesInvoiceLines", null), "COLUMN_NAME");
			assertTrue(lines.toString(), lines.containsAll(List.of("invoicesInvoiceId", "invoicesUniqId", "LineNumber", "Finder", "CUReferenceNumber")));
			// the account combinations list is paged until a page comes back short, here the first and empty one
			assertEquals(List.of("CodeCombinationId", "ConcatenatedSegments", "EnabledFlag", "Finder"),
					column(md.getColumns(null, "Financials", "AccountCombinationsLOV", null), "COLUMN_NAME"));
		}
	}

	@Test
	public void foreignKeysAndIndexesFromParentKeys() throws Exception {
		try (Connection c = connect("User=ann;Password=secret")) {
			DatabaseMetaData md = c.getMetaData();
			ResultSet rs = md.getImportedKeys(null, "Financials", "InvoicesInvoiceLines");
			List<String> fks = new ArrayList<String>();
			while (rs.next()) fks.add(rs.getString("FKCOLUMN_NAME") + "->" + rs.getString("PKTABLE_NAME") + "." + rs.getString("PKCOLUMN_NAME"));
			assertEquals(List.of("invoicesInvoiceId->Invoices.InvoiceUniqId", "invoicesUniqId->Invoices.InvoiceUniqId"), fks);
			assertTrue(column(md.getExportedKeys(null, "Financials", "Invoices"), "FKTABLE_NAME").contains("InvoicesinvoiceLines"));
			assertEquals(List.of("InvoiceUniqId"), column(md.getIndexInfo(null, "Financials", "Invoices", false, true), "COLUMN_NAME"));
			assertFalse(md.getImportedKeys(null, "Financials", "Invoices").next());
		}
	}

	@Test
	public void badSettingsFailWithTheirMessages() throws Exception {
		String[][] cases = { { "ReportedChildTablesDepth=4", "must be one of the following integers: 0, 1, 2, 3." },
				{ "MetadataMode=Huge", "The MetadataMode connection property must be set to 'Minimal', 'List', or 'All'." },
				{ "IncludedViewsVisibility=Some", "The IncludedViewsVisibility connection property must be set to 'All', 'Public', 'Unlisted', or 'None'." } };
		for (String[] k : cases) {
			try (Connection c = connect("User=ann;Password=secret;" + k[0])) {
				c.getMetaData().getTables(null, "Financials", "%", null);
				fail(k[0]);
			} catch (SQLException e) {
				assertTrue(e.getMessage(), e.getMessage().contains(k[1]));
			}
		}
	}

	@Test
	public void authenticationAndServerErrors() throws Exception {
		try (Connection c = connect("AuthScheme=OAuth;OAuthAccessToken=tok")) {
			assertFalse(column(c.getMetaData().getTables(null, "Procurement", "Suppliers", null), "TABLE_NAME").isEmpty());
		}
		try (Connection c = connect("AuthScheme=OAuth")) {
			c.getMetaData().getTables(null, "Procurement", "%", null);
			fail();
		} catch (SQLException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("You must provide the OAuth access token."));
		}
		try (Connection c = connect("User=ann")) {
			c.getMetaData().getTables(null, "Procurement", "%", null);
			fail();
		} catch (SQLException e) {
			assertEquals("Username and Password must be specified.", e.getMessage());
		}
		try (Connection c = connect("User=ann;Password=wrong")) {
			c.getMetaData().getTables(null, "Procurement", "%", null);
			fail();
		} catch (SQLException e) {
			assertFalse(e.getMessage(), e.getMessage().isEmpty() || e.getMessage().startsWith("HTTP"));
		}
	}

	@Test
	public void connectionSettingsApplied() throws Exception {
		String at = "User=ann;Password=secret;URL=http://erp.invalid;", port = String.valueOf(server.port());
		for (String relay : List.of("ProxyServer=127.0.0.1;ProxyPort=", "FirewallType=TUNNEL;FirewallServer=127.0.0.1;FirewallPort="))
			try (Connection c = connect(at + relay + port + ";MaxRows=2")) {
				assertEquals(List.of("300100", "300101"), column(c.createStatement().executeQuery("SELECT InvoiceId FROM Invoices"), "InvoiceId"));
				assertEquals(List.of("3"), column(c.createStatement().executeQuery("SELECT COUNT(*) AS n FROM Invoices"), "n"));
			}
		for (String bad : List.of("User=ann;Password=wrong", at + "FirewallType=SOCKS5;FirewallServer=127.0.0.1;FirewallPort=" + port))
			try (Connection c = connect(bad + ";ConnectOnOpen=True")) {
				fail(bad);
			} catch (SQLException e) {
				assertTrue(e.getMessage(), e.getMessage().matches(".*(not valid|FirewallType SOCKS5).*"));
			}
		try (Connection c = connect("User=ann;Password=secret;Tables=invoices,Suppliers;Views=SuppliersSites;BrowsableSchemas=procurement")) {
			assertEquals(List.of("Procurement"), column(c.getMetaData().getSchemas(), "TABLE_SCHEM"));
			assertEquals(List.of("Suppliers", "Supplierssites"), column(c.getMetaData().getTables(null, null, "%", null), "TABLE_NAME"));
		}
	}

	@Test
	public void logfileAtVerbosity() throws Exception {
		File log = File.createTempFile("erp", ".log");
		try (Connection c = connect("User=ann;Password=secret;Verbosity=2;Logfile=" + log)) {
			c.getMetaData().getTables(null, "Procurement", "%", null);
		}
		assertTrue(new String(Files.readAllBytes(log.toPath())).contains("GET " + server.baseUrl() + "/fscmRestApi/resources/latest/describe"));
		log.delete();
	}
}
