package DaldaRio;

import java.security.PrivateKey;
import java.security.cert.Certificate;

/** Stand-in for the component engine's key entry: an alias's private key and its certificate chain. */
class KeyEntry {
    public final String alias;
    public final PrivateKey key;
    public final Certificate[] chain;

    public KeyEntry(String alias, PrivateKey key, Certificate[] chain) {
        this.alias = alias;
        this.key = key;
        this.chain = chain;
    }
}
