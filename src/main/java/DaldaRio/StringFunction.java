package DaldaRio;

/** A function over text arguments. */
interface StringFunction {
	String evaluate(String[] args) throws ServiceException;
}
