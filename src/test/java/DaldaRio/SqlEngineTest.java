package DaldaRio;

import static org.junit.Assert.*;

import cdata.jdbc.oracleerp.OracleERPConnection;
import erpstub.ErpRestStandIn;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The SQL engine through DriverManager on the stand-in's Invoices: queries, functions, passes, other statements. */
public class SqlEngineTest {
	static ErpRestStandIn server;
	static Connection conn;

	@BeforeClass
	public static void start() throws Exception {
		server = ErpRestStandIn.start(0, "ann", "secret", null);
		conn = DriverManager.getConnection("jdbc:oracleerp:URL=" + server.baseUrl() + ";User=ann;Password=secret");
	}

	@AfterClass
	public static void stop() throws Exception {
		// The connection is closed before the server it talks to is stopped.
		conn.close();
		server.stop();
	}

	/** The rows of a result, each row's values joined by |. */
	static List<String> rows(ResultSet rs) throws SQLException {
		List<String> out = new ArrayList<String>();
		while (rs.next()) {
			StringBuilder sb = new StringBuilder();
			// A SQL NULL is appended as the text "null", so SELECT SIGN(NULL), SPACE(NULL) gives
			// the row "null|null".
			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) sb.append(i > 1 ? "|" : "").append(rs.getString(i));
			out.add(sb.toString());
		}
		return out;
	}

	static List<String> query(String sql) throws SQLException {
		try (Statement st = conn.createStatement()) {
			return rows(st.executeQuery(sql));
		}
	}

	/**
	 * Returns the SQLException message, or null when the statement succeeds, so a wrongly accepted
	 * statement fails the assert with null.
	 */
	static String error(String sql) {
		try (Statement st = conn.createStatement()) {
			st.execute(sql);
		} catch (SQLException e) {
			return e.getMessage();
		}
		return null;
	}

	@Test
	public void limitOffsetAndMaxRows() throws Exception {
		assertEquals(List.of("INV-1002"), query("SELECT InvoiceNumber FROM Invoices ORDER BY InvoiceDate DESC LIMIT 1 OFFSET 1"));
		try (Statement st = conn.createStatement()) {
			// The row cap is set on the statement, so only this SELECT * is cut to two rows.
			st.setMaxRows(2);
			assertEquals(2, rows(st.executeQuery("SELECT * FROM Invoices")).size());
		}
		ConnectionProps props = conn.unwrap(OracleERPConnection.class).getConfig().getConnectionProps();
		// Bypasses JDBC: the adapter is built from the connection's own properties and run
		// directly with no parameters and a limit of 1.
		ResultCursor capped = new CatalogMetadataAdapter(props, null, null).executeWithLimit(new ResourceContext(DaldaRio.Statement.parse("SELECT * FROM Invoices")), new ParamList(new Object[0]), 1);
		assertEquals(1, capped.rows().size());
	}

	@Test
	public void preparedParameters() throws Exception {
		try (PreparedStatement ps = conn.prepareStatement("SELECT InvoiceNumber FROM Invoices WHERE Supplier = ? AND InvoiceAmount < ?")) {
			ps.setString(1, "Acme Office Supply");
			ps.setInt(2, 0);
			// Only the credit memo has a negative amount for this supplier. Raising the bound to
			// 5000 on the same prepared statement then returns two rows.
			assertEquals(List.of("CM-2001"), rows(ps.executeQuery()));
			ps.setInt(2, 5000);
			assertEquals(2, rows(ps.executeQuery()).size());
		}
	}

	@Test
	public void orWithAPartTheServerCannotTake() throws Exception {
		// Each OR pairs a plain comparison with a function call, so the expected results need both
		// branches evaluated.
		assertEquals(3, query("SELECT InvoiceId FROM Invoices WHERE InvoiceAmount > 1000 OR YEAR(InvoiceDate) = 2024").size());
		// Amounts under 100 minus negatives and zeros leave only INV-1002.
		assertEquals(List.of("INV-1002"), query("SELECT InvoiceNumber FROM Invoices WHERE InvoiceAmount < 100 AND NOT (InvoiceAmount < 0 OR SIGN(InvoiceAmount) = 0)"));
	}

	@Test
	public void unknownColumn() {
		assertEquals("Unknown column: Nope.", error("SELECT Nope FROM Invoices"));
	}

	@Test
	public void functions() throws Exception {
		assertEquals(List.of("-1|  |X2001|2024|Acme 0ffice Supply|x"),
				query("SELECT SIGN(InvoiceAmount), SPACE(2), STUFF(InvoiceNumber, 1, 3, 'X'), YEAR(InvoiceDate), REGEXP_REPLACE(Supplier, 'O', '0', 1, 0, 'i'),"
						+ " TRIM('  x ') FROM Invoices WHERE YEAR(InvoiceDate) = 2024 AND SIGN(InvoiceAmount) < 0 AND STRTODATE('10.03.2024', 'dd.MM.yyyy') = InvoiceDate"));
		// A NULL argument makes each of these functions return NULL rather than fail.
		assertEquals(List.of("null|null|null|null|null"), query("SELECT SIGN(NULL), SPACE(NULL), STUFF(NULL, 1, 1, 'x'), YEAR(NULL), STRTODATE(NULL, 'yyyy')"));
	}

	@Test
	public void functionErrors() {
		assertEquals("The function SIGN takes 1 argument(s).", error("SELECT SIGN(1, 2)"));
		assertEquals("You must specify an integer for the start position.", error("SELECT STUFF(InvoiceNumber, 'x', 1, 'y') FROM Invoices"));
		assertEquals("Invalid match type character: 'q'. Valid characters are 'c', 'i', 'm', 'n', 'x'.", error("SELECT REGEXP_REPLACE('a', 'a', 'b', 1, 0, 'q')"));
		assertEquals("Position is out of range for the expression.", error("SELECT REGEXP_REPLACE('a', 'a', 'b', 5)"));
		assertEquals("You must set one parameter.", error("SELECT TRIM('a', 'b')"));
	}

	@Test
	public void unionAndDerivedTable() throws Exception {
		// The union drops duplicates and is then sorted descending as a whole, so 'x' sorts above
		// both supplier names before LIMIT 3 applies.
		assertEquals(List.of("x", "Global Paper Co", "Acme Office Supply"),
				query("SELECT s FROM (SELECT Supplier AS s, InvoiceAmount FROM Invoices WHERE InvoiceAmount < 1000) t UNION SELECT 'x' ORDER BY 1 DESC LIMIT 3"));
	}

	@Test
	public void aggregatesDistinctOrder() throws Exception {
		// The per-supplier counts are 1 and 2, and DISTINCT collapses any repeats.
		assertEquals(List.of("1", "2"), query("SELECT DISTINCT COUNT(*) AS n FROM Invoices GROUP BY Supplier HAVING COUNT(*) > 0 ORDER BY COUNT(*)"));
		assertEquals(List.of("Acme Office Supply|1130.00"), query("SELECT Supplier, SUM(InvoiceAmount) FROM Invoices GROUP BY Supplier HAVING COUNT(*) > 1"));
		assertEquals(List.of("Paid", "Unpaid"), query("SELECT DISTINCT PaidStatus FROM Invoices ORDER BY PaidStatus"));
	}

	@Test
	public void aliasesConstantsAndCriteria() throws Exception {
		// The alias dbl is usable in WHERE and ORDER BY; 89.90 × 2 = 179.80 is the only value in
		// range.
		assertEquals(List.of("INV-1002|179.80"), query("SELECT InvoiceNumber, InvoiceAmount * 2 AS dbl FROM Invoices WHERE dbl BETWEEN 0 AND 200 ORDER BY dbl"));
		// 1 = 1 is always true and 0 = 1 always false, so only the InvoiceId test filters, leaving
		// invoice 300100.
		assertEquals(List.of("k|3|INV-1001"), query("SELECT 'k' AS c, 1 + 2, InvoiceNumber FROM Invoices WHERE 1 = 1 AND (0 = 1 OR InvoiceId = 300100)"));
		assertEquals(List.of("INV-1002"), query("SELECT InvoiceNumber FROM Invoices WHERE NOT (AccountingDate IS NULL OR InvoiceAmount > 1000)"));
	}

	@Test
	public void transactionStatements() throws Exception {
		try (Statement st = conn.createStatement()) {
			// Each accepted statement reports an update count of 0, and passing s as the message
			// names the statement on failure.
			for (String s : new String[] { "BEGIN TRANSACTION", "COMMIT", "ROLLBACK", "END", "LOCK TABLES Invoices", "UNLOCK TABLES", "TRANSACTION" })
				assertEquals(s, 0, st.executeUpdate(s));
		}
		assertEquals("Unrecognized keyword: 'GRANT'.", error("GRANT ALL TO bob"));
	}

	@Test
	public void createUser() throws Exception {
		try (Statement st = conn.createStatement()) {
			// Creating the user reports 1. Repeating it with IF NOT EXISTS reports 0, while a
			// plain repeat fails.
			assertEquals(1, st.executeUpdate("CREATE USER carol IDENTIFIED BY 'pw'"));
			assertEquals(0, st.executeUpdate("CREATE USER IF NOT EXISTS carol IDENTIFIED BY 'pw'"));
		}
		assertEquals("The user carol already exists.", error("CREATE USER carol IDENTIFIED BY 'pw'"));
		// A quoted string where the user name belongs is rejected at parse time.
		assertEquals("Unknown token pw encountered during parsing at position 7", error("CREATE USER 'pw' IDENTIFIED BY x"));
	}
}
