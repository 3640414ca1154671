package DaldaRio;

import java.sql.Types;

/** Maps the API's type names to java.sql.Types codes. */
public class TypeMapper {
	public static int toSqlType(String typeName) {
		switch (StringUtils.orDefault(typeName, "string").toLowerCase()) {
		case "long": case "bigint": return Types.BIGINT;
		case "integer": case "int": return Types.INTEGER;
		case "decimal": case "bigdecimal": case "number": return Types.DECIMAL;
		case "double": return Types.DOUBLE;
		case "boolean": case "bool": return Types.BOOLEAN;
		case "date": return Types.DATE;
		case "datetime": case "timestamp": return Types.TIMESTAMP;
		case "time": return Types.TIME;
		default: return Types.VARCHAR;
		}
	}

	/** The type code a body value is written by: NUMERIC as DECIMAL, the others as they are. */
	public static int toBodyType(int sqlType) {
		return sqlType == java.sql.Types.NUMERIC ? java.sql.Types.DECIMAL : sqlType;
	}
}
