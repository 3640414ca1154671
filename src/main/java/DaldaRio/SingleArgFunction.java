/*
 * Evaluates a one-argument string function by handing that argument to one static processor shared
 * across instances.
 */
package DaldaRio;

public class SingleArgFunction extends BaseFunction implements StringFunction {

    private static final StringProcessor processor = new StringProcessor();

    @Override
    public String evaluate(String[] args) throws ServiceException {
        // Zero or several arguments fail here before the processor runs.
        if(args.length != 1)
            throw ExceptionFactory.create(StringUtils.simpleName(this),  "You must set one parameter." );

        return processor.process(args[0], new String[0]);
    }
}
