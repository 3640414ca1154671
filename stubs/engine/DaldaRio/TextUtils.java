package DaldaRio;

/** Stand-in for the component engine's text helpers (only what CryptoProvider calls). */
final class TextUtils {
    private TextUtils() {
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }
}
