package cdata.jdbc.oracleerp;

import DaldaRio.QueryExecutor;
import DaldaRio.ResultHandle;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.*;
import java.util.Arrays;
import java.util.Calendar;

/** The driver's java.sql.PreparedStatement: SQL text planned once, run with the values bound to its ? parameters. */
public class OracleERPPreparedStatement extends OracleERPStatement implements PreparedStatement {
	private final ResultHandle handle;
	private Object[] params;

	OracleERPPreparedStatement(OracleERPConnection conn, String sql) throws SQLException {
		super(conn);
		try {
			handle = QueryExecutor.prepare(conn, sql);
		} catch (Exception e) {
			throw error(e);
		}
		params = new Object[handle.getParameterInfo().length];
	}

	private void set(int i, Object v) throws SQLException {
		checkOpen();
		if (i < 1 || i > params.length) throw new SQLException("Parameter index " + i + " is out of range (1.." + params.length + ").");
		params[i - 1] = v;
	}

	public boolean execute() throws SQLException {
		checkOpen();
		try {
			return result(QueryExecutor.execute(conn, handle, params));
		} catch (Exception e) {
			throw error(e);
		}
	}

	public ResultSet executeQuery() throws SQLException {
		if (!execute()) throw new SQLException("The statement did not return a result set.");
		return resultSet;
	}

	public int executeUpdate() throws SQLException {
		if (execute()) throw new SQLException("The statement returned a result set.");
		return updateCount;
	}

	public boolean execute(String sql) throws SQLException { throw new SQLException("A PreparedStatement runs its own SQL text."); }
	public ResultSet executeQuery(String sql) throws SQLException { throw new SQLException("A PreparedStatement runs its own SQL text."); }
	public int executeUpdate(String sql) throws SQLException { throw new SQLException("A PreparedStatement runs its own SQL text."); }
	public void clearParameters() throws SQLException { Arrays.fill(params, null); }
	public void setNull(int i, int sqlType) throws SQLException { set(i, null); }
	public void setNull(int i, int sqlType, String typeName) throws SQLException { set(i, null); }
	public void setBoolean(int i, boolean x) throws SQLException { set(i, x); }
	public void setByte(int i, byte x) throws SQLException { set(i, (int) x); }
	public void setShort(int i, short x) throws SQLException { set(i, (int) x); }
	public void setInt(int i, int x) throws SQLException { set(i, x); }
	public void setLong(int i, long x) throws SQLException { set(i, x); }
	public void setFloat(int i, float x) throws SQLException { set(i, (double) x); }
	public void setDouble(int i, double x) throws SQLException { set(i, x); }
	public void setBigDecimal(int i, BigDecimal x) throws SQLException { set(i, x); }
	public void setString(int i, String x) throws SQLException { set(i, x); }
	public void setNString(int i, String x) throws SQLException { set(i, x); }
	public void setBytes(int i, byte[] x) throws SQLException { throw new SQLFeatureNotSupportedException("setBytes"); }
	public void setDate(int i, Date x) throws SQLException { set(i, x); }
	public void setTime(int i, Time x) throws SQLException { set(i, x); }
	public void setTimestamp(int i, Timestamp x) throws SQLException { set(i, x); }
	public void setDate(int i, Date x, Calendar cal) throws SQLException { set(i, x); }
	public void setTime(int i, Time x, Calendar cal) throws SQLException { set(i, x); }
	public void setTimestamp(int i, Timestamp x, Calendar cal) throws SQLException { set(i, x); }
	public void setObject(int i, Object x) throws SQLException { set(i, x); }
	public void setObject(int i, Object x, int targetSqlType) throws SQLException { set(i, x); }
	public void setObject(int i, Object x, int targetSqlType, int scaleOrLength) throws SQLException { set(i, x); }
	public void setAsciiStream(int i, InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException("setAsciiStream"); }
	public void setAsciiStream(int i, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException("setAsciiStream"); }
	public void setAsciiStream(int i, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException("setAsciiStream"); }
	public void setUnicodeStream(int i, InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException("setUnicodeStream"); }
	public void setBinaryStream(int i, InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException("setBinaryStream"); }
	public void setBinaryStream(int i, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException("setBinaryStream"); }
	public void setBinaryStream(int i, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException("setBinaryStream"); }
	public void setCharacterStream(int i, Reader r, int length) throws SQLException { throw new SQLFeatureNotSupportedException("setCharacterStream"); }
	public void setCharacterStream(int i, Reader r, long length) throws SQLException { throw new SQLFeatureNotSupportedException("setCharacterStream"); }
	public void setCharacterStream(int i, Reader r) throws SQLException { throw new SQLFeatureNotSupportedException("setCharacterStream"); }
	public void setNCharacterStream(int i, Reader r, long length) throws SQLException { throw new SQLFeatureNotSupportedException("setNCharacterStream"); }
	public void setNCharacterStream(int i, Reader r) throws SQLException { throw new SQLFeatureNotSupportedException("setNCharacterStream"); }
	public void setRef(int i, Ref x) throws SQLException { throw new SQLFeatureNotSupportedException("setRef"); }
	public void setBlob(int i, Blob x) throws SQLException { throw new SQLFeatureNotSupportedException("setBlob"); }
	public void setBlob(int i, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException("setBlob"); }
	public void setBlob(int i, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException("setBlob"); }
	public void setClob(int i, Clob x) throws SQLException { throw new SQLFeatureNotSupportedException("setClob"); }
	public void setClob(int i, Reader r, long length) throws SQLException { throw new SQLFeatureNotSupportedException("setClob"); }
	public void setClob(int i, Reader r) throws SQLException { throw new SQLFeatureNotSupportedException("setClob"); }
	public void setNClob(int i, NClob x) throws SQLException { throw new SQLFeatureNotSupportedException("setNClob"); }
	public void setNClob(int i, Reader r, long length) throws SQLException { throw new SQLFeatureNotSupportedException("setNClob"); }
	public void setNClob(int i, Reader r) throws SQLException { throw new SQLFeatureNotSupportedException("setNClob"); }
	public void setArray(int i, Array x) throws SQLException { throw new SQLFeatureNotSupportedException("setArray"); }
	public void setURL(int i, URL x) throws SQLException { throw new SQLFeatureNotSupportedException("setURL"); }
	public void setRowId(int i, RowId x) throws SQLException { throw new SQLFeatureNotSupportedException("setRowId"); }
	public void setSQLXML(int i, SQLXML x) throws SQLException { throw new SQLFeatureNotSupportedException("setSQLXML"); }
	public void addBatch() throws SQLException { throw new SQLFeatureNotSupportedException("addBatch"); }
	public ResultSetMetaData getMetaData() throws SQLException { return null; }
	public ParameterMetaData getParameterMetaData() throws SQLException { throw new SQLFeatureNotSupportedException("getParameterMetaData"); }
}
