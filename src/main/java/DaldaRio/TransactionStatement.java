/*
 * Query node for transaction-control statements. The parsing constructor only checks the current
 * token against seven keywords and throws error code 393220 for anything else. It consumes no
 * tokens and leaves keyword and options unset. visit does nothing, and clone copies through
 * copyFrom.
 */
package DaldaRio;

final class TransactionStatement extends QueryNode {
    private String keyword;
    private String[] options;

    public TransactionStatement(Tokenizer lex, NodeContext context) throws Exception {
        super(context);
        Token token = lex.currentToken();
        // Keywords are matched by the token's matches method. Any of the seven accepts the
        // statement with no further parsing.
        if (token.matches("LOCK") || token.matches("COMMIT") || token.matches("ROLLBACK") || token.matches("UNLOCK") || token.matches("BEGIN") || token.matches("END") || token.matches("TRANSACTION")) {
            return;
        }
        throw ErrorUtils.toException(ErrorMessage.of("Unrecognized keyword: '{0}'.", token.value).withCode(393220).build());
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
        // The options array reference is shared with the source node, not copied.
        this.options = transactionStatement.options;
    }

    @Override
    public Object clone() {
        TransactionStatement statement = new TransactionStatement();
        statement.copyFrom(this);
        return statement;
    }
}
