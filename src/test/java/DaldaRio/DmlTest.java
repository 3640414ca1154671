package DaldaRio;

import static org.junit.Assert.*;

import erpstub.ErpRestStandIn;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** INSERT, UPDATE and DELETE through the REST API of the stand-in. */
public class DmlTest {
	ErpRestStandIn server;
	Connection conn;

	@Before
	public void start() throws Exception {
		server = ErpRestStandIn.start(0, "ann", "secret", null);
		conn = DriverManager.getConnection("jdbc:oracleerp:URL=" + server.baseUrl() + ";User=ann;Password=secret");
	}

	@After
	public void stop() throws Exception {
		conn.close();
		server.stop();
	}

	List<String> rows(String sql) throws SQLException {
		ResultSet rs = conn.createStatement().executeQuery(sql);
		List<String> out = new ArrayList<String>();
		while (rs.next()) out.add(rs.getString(1));
		return out;
	}

	@Test
	public void insertUpdateDeleteATable() throws Exception {
		Statement st = conn.createStatement();
		assertEquals(1, st.executeUpdate("INSERT INTO Invoices (InvoiceNumber, InvoiceAmount, BusinessUnit, Supplier, SupplierSite) "
				+ "VALUES ('INV-9', 10.5, 'US1 Business Unit', 'Acme Office Supply', 'ACME-NY')"));
		PreparedStatement ps = conn.prepareStatement("UPDATE Invoices SET Description = ? WHERE InvoiceNumber = ?");
		ps.setString(1, "changed");
		ps.setString(2, "INV-9");
		assertEquals(1, ps.executeUpdate());
		assertEquals(List.of("changed"), rows("SELECT Description FROM Invoices WHERE InvoiceNumber = 'INV-9'"));
		assertEquals(1, st.executeUpdate("DELETE FROM Invoices WHERE InvoiceNumber = 'INV-9'"));
		assertEquals(List.of(), rows("SELECT Description FROM Invoices WHERE InvoiceNumber = 'INV-9'"));
	}

	@Test
	public void childTableAndNestedTempRows() throws Exception {
		Statement st = conn.createStatement();
		assertEquals(2, st.executeUpdate("UPDATE InvoicesInvoiceLines SET Description = 'x' WHERE invoicesUniqId = '300100'"));
		assertEquals(List.of("x", "x"), rows("SELECT Description FROM InvoicesInvoiceLines WHERE invoicesUniqId = '300100'"));
		st.executeUpdate("INSERT INTO InvoicesInvoiceLines#TEMP (LineAmount, Quantity, Description, invoiceDistributions) VALUES (7, 1, 'tmp line', "
				+ "'[{\"DistributionLineNumber\": 1, \"DistributionAmount\": 7, \"DistributionCombination\": \"101.10.60110.000\"}]')");
		assertEquals(1, st.executeUpdate("INSERT INTO Invoices (InvoiceNumber, InvoiceAmount, BusinessUnit, Supplier, SupplierSite, invoiceLines) "
				+ "VALUES ('INV-T', 7, 'US1 Business Unit', 'Acme Office Supply', 'ACME-NY', 'InvoicesInvoiceLines#TEMP')"));
		assertEquals(List.of("tmp line"), rows("SELECT l.Description FROM InvoicesInvoiceLines l WHERE l.invoicesUniqId = '300103'"));
		assertEquals(List.of("7"), rows("SELECT DistributionAmount FROM InvoicesInvoiceLinesInvoiceDistributions WHERE invoicesUniqId = '300103'"));
	}

	@Test
	public void insertHandsBackTheServerRowAndCustomAttributesAreRefused() throws Exception {
		Statement st = conn.createStatement();
		assertEquals(1, st.executeUpdate("INSERT INTO Suppliers (Supplier) VALUES ('Zeta Tools')"));
		ResultSet keys = st.getGeneratedKeys();
		assertTrue(keys.next());
		assertEquals(1004, keys.getInt("SupplierId"));
		assertFalse(keys.next());
		st.executeUpdate("INSERT INTO InvoicesInvoiceLines#TEMP (LineAmount) VALUES (2)");
		st.executeUpdate("INSERT INTO InvoicesInvoiceLines#TEMP (LineAmount) VALUES (3)");
		PreparedStatement ps = conn.prepareStatement("INSERT INTO Invoices (InvoiceNumber, InvoiceAmount, Supplier, invoiceLines) VALUES (?, 5, 'Acme Office Supply', 'InvoicesInvoiceLines#TEMP')");
		ps.setString(1, "INV-K");
		assertEquals(1, ps.executeUpdate());
		keys = ps.getGeneratedKeys();
		assertTrue(keys.next());
		assertEquals(List.of(keys.getString("InvoiceId")), rows("SELECT InvoiceId FROM Invoices WHERE InvoiceNumber = 'INV-K'"));
		try {
			st.executeUpdate("UPDATE Invoices SET ApprovalNote_c = 'ok' WHERE InvoiceId = 300100");
			fail();
		} catch (SQLException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Read only column ApprovalNote_c cannot be inserted or updated."));
		}
	}

	@Test
	public void refusalsFailWithTheirMessages() throws Exception {
		String[][] cases = { { "UPDATE Invoices SET PaidStatus = 'x' WHERE InvoiceId = 300100", "Read only column PaidStatus cannot be inserted or updated." },
				{ "UPDATE Invoices SET invoiceLines = '[]' WHERE InvoiceId = 300100", "The update operation on aggregate columns is not supported." },
				{ "DELETE FROM Projects", "This Operation is not supported." },
				{ "INSERT INTO Invoices (InvoiceNumber) VALUES ('X')", "The attribute InvoiceAmount is required." } };
		for (String[] k : cases) {
			try {
				conn.createStatement().executeUpdate(k[0]);
				fail(k[0]);
			} catch (SQLException e) {
				assertTrue(e.getMessage(), e.getMessage().contains(k[1]));
			}
		}
	}
}
