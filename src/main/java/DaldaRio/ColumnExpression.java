/*
 * Evaluates a computed value according to the form of its name. An aggregate name is handed to the
 * context. An empty name unwraps a parenthesized argument. A name that starts with neither a
 * letter nor an underscore is an operator, applied through OperandCoercer.arithmetic. Any other
 * name is looked up in the BuiltInFunction registry, and every argument is evaluated in order
 * before the call.
 */
package DaldaRio;

import java.util.function.UnaryOperator;

/**
 * A computed value: a function call (name = function name, COUNT/SUM/AVG/MIN/MAX aggregate over the rows of a group),
 * an operator (+ - * / % ||, name = the symbol; one argument for a unary minus), or a parenthesized expression (name "").
 */
final class ColumnExpression extends ColumnRef {
	static final String[] AGGREGATES = { "COUNT", "SUM", "AVG", "MIN", "MAX" };
	final ExpressionNode[] args;

	ColumnExpression(String name, ExpressionNode[] args, String alias) {
		super(null, name, alias);
		this.args = args;
	}

	ExpressionNode[] getArgs() {
		return args;
	}

	boolean isAggregate() {
		return StringUtils.contains(AGGREGATES, name, true);
	}

	@Override
	boolean isComputed() {
		return true;
	}

	@Override
	String getOutputName() {
		return alias != null ? alias : ExpressionFormatter.getInstance().format(this);
	}

	@Override
	ColumnRef withAlias(String alias) {
		return new ColumnExpression(name, args, alias);
	}

	@Override
	int getType() {
		// COUNT reports 4, which is java.sql.Types.INTEGER, because it is not in the registry; any
		// other name that is not registered gives 0.
		if (StringUtils.equalsIgnoreCase(name, "COUNT")) return 4;
		BuiltInFunction f = BuiltInFunction.find(name);
		return f != null ? f.getSqlType() : 0;
	}

	@Override
	ExpressionNode[] children() {
		return args;
	}

	@Override
	ExpressionNode rewrite(UnaryOperator<ExpressionNode> f) {
		ExpressionNode[] a = new ExpressionNode[args.length];
		boolean changed = false;
		for (int i = 0; i < a.length; i++) {
			a[i] = args[i].rewrite(f);
			changed |= a[i] != args[i];
		}
		// The arguments are rewritten before f sees this node, and a new node is built only when
		// an argument changed, so an unchanged subtree keeps its identity.
		return f.apply(changed ? new ColumnExpression(name, a, alias) : this);
	}

	@Override
	Object eval(EvalContext ctx) throws Exception {
		if (isAggregate()) return ctx.aggregate(this);
		if (name.length() == 0) return args[0].eval(ctx);
		if (!Character.isLetter(name.charAt(0)) && name.charAt(0) != '_') {
			Object a = args[0].eval(ctx);
			// A single argument means unary minus, so -x is computed as 0 - x.
			if (args.length == 1) return OperandCoercer.arithmetic("-", 0, a);
			return OperandCoercer.arithmetic(name, a, args[1].eval(ctx));
		}
		BuiltInFunction f = BuiltInFunction.find(name);
		if (f == null) throw new ServiceException(Messages.format("Unknown function: {0}.", name));
		Object[] values = new Object[args.length];
		for (int i = 0; i < values.length; i++) values[i] = args[i].eval(ctx);
		return f.evaluate(ctx, values);
	}
}
