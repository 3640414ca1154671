/*
 * SQL YEAR function. It coerces its single argument to a date with a new DateFormatter and returns
 * the year as the integer result. A null argument gives null.
 */
package DaldaRio;

import java.sql.Types;

public class YearFunction extends BuiltInFunction {
    public YearFunction() {
        super("YEAR", Types.INTEGER, 1, 1);
    }

    @Override
    public Object evaluate(EvalContext ctx, Object[] operands) throws Exception {
        checkArgumentCount(operands);
        Object op = operands[0];
        if (isNull(op)) {
            return null;
        }
        return OperandCoercer.toDate(op, new DateFormatter()).getYear();
    }
}
