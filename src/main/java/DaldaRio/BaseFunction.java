package DaldaRio;

/** Base of the text functions: the arguments come in as strings (NULL as null), the StringFunction result goes out; they check their own counts. */
abstract class BaseFunction extends BuiltInFunction {
	BaseFunction() {
		super("", 12, 0, Integer.MAX_VALUE);
	}

	@Override
	public Object evaluate(EvalContext ctx, Object[] args) throws Exception {
		String[] s = new String[args.length];
		for (int i = 0; i < s.length; i++) s[i] = OperandCoercer.coerceString(args[i], null);
		return ((StringFunction) this).evaluate(s);
	}
}
