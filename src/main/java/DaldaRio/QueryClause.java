package DaldaRio;

/** A LIMIT or OFFSET count, a number or a ? parameter. */
final class QueryClause {
	final ExpressionNode value;

	QueryClause(ExpressionNode value) {
		this.value = value;
	}

	QueryClause getRowCounts() {
		return this;
	}

	/** The count, with the statement's parameters bound in ctx (null where it holds none). */
	int getValue(EvalContext ctx) throws ServiceException {
		try {
			return OperandCoercer.coerceInt(value.eval(ctx), 0);
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceException("LIMIT and OFFSET take a number.", e);
		}
	}

	int getValue(int index) throws ServiceException {
		return getValue((EvalContext) null);
	}
}
