package DaldaRio;

/** Stand-in for the component engine's script command: a script text, or an id with up to three arguments. */
class EngineCommand {
    final int id;
    final String script;
    final String[] args;

    public EngineCommand(String script) {
        this.id = 0;
        this.script = script;
        this.args = new String[0];
    }

    public EngineCommand(int id, String arg1, String arg2, String arg3) {
        this.id = id;
        this.script = null;
        this.args = new String[] {arg1, arg2, arg3};
    }
}
