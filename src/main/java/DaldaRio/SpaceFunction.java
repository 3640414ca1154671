package DaldaRio;

public class SpaceFunction extends BuiltInFunction {
    public SpaceFunction() {
        super("SPACE", 12, 1, 1);
    }

    @Override
    public Object evaluate(EvalContext evalContext, Object[] args) throws Exception {
        checkArgumentCount(args);
        Object op1 = args[0];
        if (isNull(op1)) {
            return null;
        }
        int count = OperandCoercer.coerceInt(op1, 0);
        String ret = "";
        while (count > 0) {
            ret = ret + ' ';
            count--;
        }
        return ret;
    }
}
