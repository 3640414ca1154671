package DaldaRio;

import java.math.BigDecimal;

/** A value as written in SQL text: a number, a string, NULL, or a ? parameter bound at execution. */
final class ValueNode extends LiteralExpression {
	private final ValueType type;
	private final String text;
	private int index = -1;

	ValueNode(ValueType type, String text) {
		super(null);
		this.type = type;
		this.text = text;
		if (type == ValueType.STRING) value = text;
		else if (type == ValueType.NUMBER) {
			BigDecimal d = new BigDecimal(text);
			boolean whole = text.matches("\\d+");
			value = whole && d.compareTo(BigDecimal.valueOf(Integer.MAX_VALUE)) <= 0 ? (Object) d.intValue()
					: whole && d.compareTo(BigDecimal.valueOf(Long.MAX_VALUE)) <= 0 ? (Object) d.longValue() : d;
		}
	}

	/** The index-th ? of its statement. */
	static ValueNode parameter(int index) {
		ValueNode v = new ValueNode(ValueType.PARAMETER, "?");
		v.index = index;
		return v;
	}

	boolean isParameter() {
		return type == ValueType.PARAMETER;
	}

	int getIndex() {
		return index;
	}

	String getName() {
		return isParameter() ? "@p" + (index + 1) : text;
	}

	ValueType getType() {
		return type;
	}

	@Override
	Object eval(EvalContext ctx) throws Exception {
		return isParameter() ? ctx.param(index) : value;
	}
}
