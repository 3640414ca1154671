/*
 * Parses a CREATE USER statement into a query node. The node holds the user name, an optional
 * qualifier stored as the tablespace, the password and an IF NOT EXISTS flag. The parsing
 * constructor reads tokens in a fixed order, starting at the USER keyword. visit does nothing, and
 * clone copies all four fields into a node built by the no-argument constructor.
 */
package DaldaRio;

final class CreateUserStatement extends QueryNode {
    private String userName;
    private String password;
    private boolean ifNotExists = false;
    private String tablespace;

    public CreateUserStatement(Tokenizer lex) throws Exception {
        super(null);
        lex.expect("USER");
        Token tk = lex.peek();
        if (tk.matches("IF")) {
            lex.next();
            lex.expect("NOT");
            lex.expect("EXISTS");
            // Peek again after consuming IF NOT EXISTS, so that the unexpected-token check and the
            // name parse see the token that follows those keywords.
            tk = lex.peek();
            this.ifNotExists = true;
        }
        if (tk.isUnexpected()) {
            throw lex.createError(Messages.format("Unknown token {0} encountered during parsing at position {1}", tk.value, Integer.valueOf(lex.position())));
        }
        QualifiedName qualifiedName = new QualifiedName(lex);
        qualifiedName.parse();
        this.userName = qualifiedName.getName();
        this.tablespace = qualifiedName.getQualifier();
        lex.expect("IDENTIFIED");
        lex.expect("BY");
        // The password is the value of whatever token comes after BY. Its kind is not checked.
        this.password = lex.next().value;
    }

    public CreateUserStatement() {
        super(null);
    }

    @Override
    public void visit(NodeVisitor visitor) throws Exception {
    }

    public String getUserName() {
        return this.userName;
    }

    public boolean isIfNotExists() {
        return this.ifNotExists;
    }

    @Override
    public Object clone() {
        CreateUserStatement clone = new CreateUserStatement();
        clone.userName = this.userName;
        clone.password = this.password;
        clone.ifNotExists = this.ifNotExists;
        clone.tablespace = this.tablespace;
        return clone;
    }
}
