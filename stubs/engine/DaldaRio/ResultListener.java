package DaldaRio;

/** Stand-in for the component engine's result listener: what a ForwardingListener hands its notifications on to. */
public interface ResultListener {
    void notifyEntry(String entry, String subject, String publicKey, int algorithm, String parameters);

    void notifyStatus(int code, String details);

    void notifyProgress(String stage, int frequency, String recipients);

    void notifyWarning(int code, String details);

    void notifyInfo(int code, String details);

    void notifyBlob(int length, String offset, int index, String alias, String position, byte[] bytes);

    void notifyText(String line, String lineNumber, String filter);

    void notifyPair(int key, String name, String owner);

    void notifyNumbered(int size, String type, int length, String offset);

    void notifyNumberedAlt(int size, String name, int offset, String value);

    void notifyFlags(int total, String start, int end, String position, boolean[] flags);

    void notifyDetail(int pass, String total);

    void notifyNote(int pass, String total);

    void notifyBinary(byte[] bytes, String buffer, String offset, String format, boolean[] values);

    void notifyMessage(String message);

    void notifyFields(String xml, String schema, String field, String encoding, String algorithm);
}
