package DaldaRio;

/** Stand-in for the component engine's header record: a name (field 0) and a value (field 1), e.g. an HTTP request header. */
class Header extends KeyValueBase {
    public Header(String name, String value) {
        putField(encodeString(name), 0);
        putField(encodeString(value), 1);
    }

    public String getName() {
        return asString(getField(0), "");
    }

    public String getValue() {
        return asString(getField(1), "");
    }
}
