/*
 * Holds the scalar functions the engine can call and finds them by name. A static block fills one
 * shared map once, when the class loads. The find method upper-cases the requested name before the
 * lookup, so a function is found only under an upper-case key. Each function carries its result
 * type and a range of argument counts. checkArgumentCount rejects a call outside that range, and
 * its two-argument form returns false when any argument is NULL.
 */
package DaldaRio;

import java.util.HashMap;
import java.util.Map;

/** A scalar SQL function the engine evaluates: its name, result type (java.sql.Types), argument counts; and the registry of them by name. */
abstract class BuiltInFunction {
	private static final Map<String, BuiltInFunction> FUNCTIONS = new HashMap<String, BuiltInFunction>();

	static {
		for (BuiltInFunction f : new BuiltInFunction[] { new SignFunction(), new SpaceFunction(), new StuffFunction(), new YearFunction(),
				new StrToDateFunction(), new RegexpReplaceFunction() })
			FUNCTIONS.put(f.name, f);
		// TRIM is stored under a literal key, not under the instance's name field.
		FUNCTIONS.put("TRIM", new SingleArgFunction());
	}

	protected final String name;
	protected final int sqlType;
	protected final int minArgs;
	protected final int maxArgs;

	BuiltInFunction(String name, int sqlType, int minArgs, int maxArgs) {
		this.name = name;
		this.sqlType = sqlType;
		this.minArgs = minArgs;
		this.maxArgs = maxArgs;
	}

	static BuiltInFunction find(String name) {
		return name == null ? null : FUNCTIONS.get(name.toUpperCase());
	}

	int getSqlType() {
		return sqlType;
	}

	public abstract Object evaluate(EvalContext ctx, Object[] args) throws Exception;

	void checkArgumentCount(Object[] args) throws ServiceException {
		// With minArgs and maxArgs both 2, a call with three arguments gets the single-count
		// message; with a range such as 1 to 3 it gets the range message.
		if (args.length < minArgs || args.length > maxArgs)
			throw new ServiceException(minArgs == maxArgs ? Messages.format("The function {0} takes {1} argument(s).", name, minArgs)
					: Messages.format("The function {0} takes {1} to {2} arguments.", name, minArgs, maxArgs));
	}

	/** Checks the count; with nullCheck, false if an argument is NULL. */
	boolean checkArgumentCount(Object[] args, boolean nullCheck) throws ServiceException {
		checkArgumentCount(args);
		if (nullCheck) for (Object a : args) if (isNull(a)) return false;
		return true;
	}

	boolean isNull(Object o) {
		return o == null;
	}
}
