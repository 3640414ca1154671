package DaldaRio;

/** Stand-in for the component engine's command: a text, or a code with up to three arguments. */
class Command {
    final int code;
    final String text;
    final String[] args;

    public Command(String text) {
        this(0, text, new String[0]);
    }

    public Command(int code, String arg1, String arg2, String arg3) {
        this(code, null, new String[] {arg1, arg2, arg3});
    }

    private Command(int code, String text, String[] args) {
        this.code = code;
        this.text = text;
        this.args = args;
    }
}
