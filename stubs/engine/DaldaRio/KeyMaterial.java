package DaldaRio;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * Stand-in for the component engine's key material base (DsaKeyData): the key type k, the JDK private key i and
 * public key j that a subclass builds, and a(algorithm, provider) for the JDK key factory it builds them with.
 */
abstract class KeyMaterial {
    protected int k;
    protected PrivateKey i;
    protected PublicKey j;

    protected KeyFactory a(String algorithm, String provider) throws Exception {
        return provider == null || provider.isEmpty() ? KeyFactory.getInstance(algorithm)
            : KeyFactory.getInstance(algorithm, provider);
    }

    public abstract int getKeySize();
}
