/*
 * SQL SPACE function. It coerces its single argument to an int and returns that many spaces. A
 * null argument gives null.
 */
package DaldaRio;

import java.sql.Types;

public class SpaceFunction extends BuiltInFunction {
    public SpaceFunction() {
        super("SPACE", Types.VARCHAR, 1, 1);
    }

    @Override
    public Object evaluate(EvalContext evalContext, Object[] args) throws Exception {
        checkArgumentCount(args);
        Object arg = args[0];
        if (isNull(arg)) {
            return null;
        }
        int count = OperandCoercer.coerceInt(arg, 0);
        String ret = "";
        // A zero or negative count returns an empty string. For example, 3 gives three spaces.
        while (count > 0) {
            ret = ret + ' ';
            count--;
        }
        return ret;
    }
}
