package DaldaRio;

import static org.junit.Assert.*;

import erpstub.ErpRestStandIn;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Rows from the stand-in through the REST data path: pushdown, paging, child tables, finders, counts and errors. */
public class DataTest {
	static ErpRestStandIn server;

	@BeforeClass
	public static void start() throws Exception {
		server = ErpRestStandIn.start(0, "ann", "secret", null);
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	static List<String> query(String sql, String extra) throws SQLException {
		try (Connection c = DriverManager.getConnection("jdbc:oracleerp:URL=" + server.baseUrl() + ";User=ann;Password=secret;" + extra)) {
			ResultSet rs = c.createStatement().executeQuery(sql);
			List<String> out = new ArrayList<String>();
			while (rs.next()) out.add(rs.getString(1));
			return out;
		}
	}

	@Test
	public void filteredSortedAndPaged() throws Exception {
		assertEquals(List.of("INV-1002", "INV-1001"),
				query("SELECT InvoiceNumber FROM Invoices WHERE InvoiceAmount > 0 AND InvoiceNumber LIKE 'INV%' ORDER BY InvoiceNumber DESC", ""));
		assertEquals(List.of("300100", "300101", "300102"), query("SELECT InvoiceId FROM Invoices", "Other='PageSize=2'"));
		assertEquals(List.of("3"), query("SELECT COUNT(*) FROM Invoices", ""));
		// the and between pushed parts stands once, whatever a nested part sends
		assertEquals(List.of("INV-1001"), query("SELECT InvoiceNumber FROM Invoices WHERE (InvoiceAmount > 5 AND InvoiceAmount < InvoiceId) AND InvoiceNumber = 'INV-1001'", ""));
		assertEquals(List.of("INV-1001"), query("SELECT InvoiceNumber FROM Invoices WHERE InvoiceAmount > 5 AND (Supplier = 'Acme Office Supply' AND InvoiceNumber = 'INV-1001')", ""));
	}

	@Test
	public void childTables() throws Exception {
		assertEquals(List.of("900001", "900002", "900003", "900004"), query("SELECT InvoiceDistributionId FROM InvoicesInvoiceLinesInvoiceDistributions", ""));
		assertEquals(List.of("1", "2"), query("SELECT LineNumber FROM InvoicesInvoiceLines WHERE invoicesUniqId = '300100'", ""));
		assertEquals(List.of("300100", "300100"), query("SELECT invoicesInvoiceId FROM InvoicesInvoiceLines WHERE invoicesInvoiceId = 300100", ""));
		assertEquals(List.of("Design", "Construction"), query("SELECT TaskName FROM ProjectsTasks", "Other='PageSize=1'"));
	}

	@Test
	public void finderAndParameters() throws Exception {
		assertEquals(List.of("Warehouse Expansion"), query("SELECT ProjectName FROM Projects WHERE Finder = 'PrimaryKey' AND ProjectId = 700001", ""));
		assertEquals(List.of("CM-2001", "INV-1001"), query("SELECT InvoiceNumber FROM Invoices WHERE Finder = 'InvoicesBySupplierFinder' AND Supplier = 'Acme Office Supply' ORDER BY InvoiceNumber", ""));
		assertEquals(List.of("CM-2001"), query("SELECT InvoiceNumber FROM Invoices WHERE Finder = 'InvoicesBySupplierFinder' AND Supplier = 'Acme Office Supply' AND InvoiceDateFrom = '2024-03-01'", ""));
		try (Connection c = DriverManager.getConnection("jdbc:oracleerp:URL=" + server.baseUrl() + ";User=ann;Password=secret")) {
			PreparedStatement ps = c.prepareStatement("SELECT InvoiceNumber FROM Invoices WHERE InvoiceId = ?");
			ps.setInt(1, 300101);
			ResultSet rs = ps.executeQuery();
			assertTrue(rs.next());
			assertEquals("INV-1002", rs.getString(1));
			assertFalse(rs.next());
		}
	}

	@Test
	public void tableThatNeedsAFinder() throws Exception {
		try {
			query("SELECT * FROM ShoppingCatalogItemDetails", "");
			fail();
		} catch (SQLException e) {
			assertEquals("Please specify a valid Finder and its corresponding filters to query ShoppingCatalogItemDetails.", e.getMessage());
		}
		assertEquals(List.of("I-1", "I-2"), query("SELECT ItemKey FROM ShoppingCatalogItemDetails WHERE Finder = 'FindBySupplier' AND SupplierId = 1001", ""));
	}

	@Test
	public void tableThatNeedsALocationId() throws Exception {
		try {
			query("SELECT * FROM RequisitionOneTimeLocations", "");
			fail();
		} catch (SQLException e) {
			assertEquals("To query Procurement.RequisitionOneTimeLocations, please provide a value for (LocationId).", e.getMessage());
		}
		assertEquals(List.of("Frankfurt"), query("SELECT City FROM RequisitionOneTimeLocations WHERE LocationId = 300000102", ""));
	}

	@Test
	public void findersView() throws Exception {
		assertEquals(List.of("PrimaryKey", "InvoicesBySupplierFinder", "InvoicesBySupplierFinder", "InvoicesBySupplierFinder"),
				query("SELECT FinderName, AttributeName FROM Finders WHERE ViewName = 'Invoices'", ""));
		try {
			query("SELECT * FROM Finders", "");
			fail();
		} catch (SQLException e) {
			assertEquals("Column ViewName is required for Finders view.", e.getMessage());
		}
	}

	@Test
	public void errorsReachTheCaller() throws Exception {
		try {
			query("SELECT * FROM NoSuchTable", "");
			fail();
		} catch (SQLException e) {
			assertEquals("Could not find the table 'NoSuchTable'.", e.getMessage());
		}
		try {
			query("SELECT * FROM InvoicesInvoiceLinesInvoiceLineDff", "");
			fail();
		} catch (SQLException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("unknown child 'invoiceLineDff'"));
		}
	}
}
