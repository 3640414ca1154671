package DaldaRio;

public class SignFunction
    extends BuiltInFunction
{
    public SignFunction()
    {
        super("SIGN",
                4,
                1,
                1);
    }

    @Override
    public Object evaluate(final EvalContext context, final Object[] r_params)
            throws Exception
    {
        checkArgumentCount(r_params);

        Object arg = r_params[0];
        if (isNull(arg))
        {
            return null;
        }
        else
        {
            double value = OperandCoercer.toDouble(arg, 1.0);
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
