package DaldaRio;

/** Stand-in for the component engine's response header: one name/value pair as received. */
class ResponseHeader {
    private final String name;
    private final String value;

    ResponseHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
