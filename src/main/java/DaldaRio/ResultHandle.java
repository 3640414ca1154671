/*
 * Holds a prepared statement's state: whether it returns rows, which is fixed at construction, its
 * plan, and its parameter descriptions and inputs, which start as empty arrays rather than null
 * until a setter replaces them.
 */
package DaldaRio;

/** A prepared statement: its plan, its parameters and whether it returns rows. */
public final class ResultHandle {
	private final boolean query;
	private QueryPlan plan;
	private ParamInfo[] parameterInfo = new ParamInfo[0];
	private Param[] inputParams = new Param[0];

	ResultHandle(boolean query) {
		this.query = query;
	}

	public boolean isQuery() {
		return query;
	}

	QueryPlan getPlan() {
		return plan;
	}

	void setPlan(QueryPlan plan) {
		this.plan = plan;
	}

	public ParamInfo[] getParameterInfo() {
		return parameterInfo;
	}

	void setParameterInfo(ParamInfo[] parameterInfo) {
		this.parameterInfo = parameterInfo;
	}

	void setInputParams(Param[] inputParams) {
		this.inputParams = inputParams;
	}
}
