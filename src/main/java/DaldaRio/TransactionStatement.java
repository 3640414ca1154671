package DaldaRio;

final class TransactionStatement extends QueryNode {
    private String keyword;
    private String[] options;

    public TransactionStatement(Tokenizer lex, NodeContext context) throws Exception {
        super(context);
        Token t = lex.currentToken();
        if (t.matches("LOCK") || t.matches("COMMIT") || t.matches("ROLLBACK") || t.matches("UNLOCK") || t.matches("BEGIN") || t.matches("END") || t.matches("TRANSACTION")) {
            return;
        }
        throw ErrorUtils.toException(ErrorMessage.of("Unrecognized keyword: '{0}'.", t.value).withCode(393220).build());
    }

    private TransactionStatement() {
        super(null);
    }

    @Override
    public void visit(NodeVisitor visitor) throws Exception {
    }

    @Override
    protected void copyFrom(QueryNode o) {
        super.copyFrom(o);
        TransactionStatement transactionStatement = (TransactionStatement) o;
        this.keyword = transactionStatement.keyword;
        this.options = transactionStatement.options;
    }

    @Override
    public Object clone() {
        TransactionStatement statement = new TransactionStatement();
        statement.copyFrom(this);
        return statement;
    }
}
