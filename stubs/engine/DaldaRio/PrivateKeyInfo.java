package DaldaRio;

import java.security.PrivateKey;

/** Stand-in for the component engine's private key: the JDK key found under an alias. */
class PrivateKeyInfo {
    public final PrivateKey key;

    public PrivateKeyInfo(PrivateKey key) {
        this.key = key;
    }
}
