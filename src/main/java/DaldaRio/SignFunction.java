/*
 * Built-in SIGN function with an integer result type. A null argument returns null. Any other
 * argument is converted to a double and mapped to -1, 0 or 1.
 */
package DaldaRio;

import java.sql.Types;

public class SignFunction
    extends BuiltInFunction
{
    public SignFunction()
    {
        super("SIGN",
                Types.INTEGER,
                1,
                1);
    }

    @Override
    public Object evaluate(final EvalContext context, final Object[] args)
            throws Exception
    {
        checkArgumentCount(args);

        Object arg = args[0];
        if (isNull(arg))
        {
            return null;
        }
        else
        {
            double value = OperandCoercer.toDouble(arg, 1.0);
            // -0.0 == 0.0 is true in Java, so negative zero returns 0. For example, -2.5 gives -1
            // and 7 gives 1.
            if (value == 0.0)
            {
                return 0;
            }
            else
            {
                return value < 0 ? -1 : 1;
            }
        }
    }

}
