package DaldaRio;

/** Stand-in for the component engine's named integer parameter. */
class IntParameter {
    final String name;
    final int value;

    public IntParameter(String name, int value) {
        this.name = name;
        this.value = value;
    }
}
