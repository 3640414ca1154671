/*
 * Provides keys, certificates and aliases, and holds one process-wide default provider in a static
 * field. setProvider replaces that default, either from a provider instance or from a name string.
 * useProvider and createProvider turn numeric types into concrete providers. containsAlias fetches
 * the alias list from the provider and tests each entry with AliasMatcher.
 */
package DaldaRio;

import java.util.List;

abstract class CryptoProvider {
    /**
     * Every caller of getProvider shares this instance. It starts as a default provider, and
     * setProvider or useProvider replace it.
     */
    private static CryptoProvider defaultProvider = new DefaultCryptoProvider();

    public abstract PrivateKeyInfo getPrivateKey(String alias) throws CryptoException;

    public abstract CertificateChain getChain(String alias) throws CryptoException;

    public abstract CertificateInfo getCertificate(String alias) throws CryptoException;

    public abstract KeyEntry getKeyEntry(String alias) throws CryptoException;

    public abstract String getName();

    public abstract List listAliases() throws CryptoException;

    public abstract CertEntry getCertEntry(String alias) throws CryptoException;

    /**
     * An argument that is neither a provider nor a string, including null, is ignored, and the
     * current default stays in place.
     */
    public static void setProvider(Object provider) {
        if (provider instanceof CryptoProvider) {
            defaultProvider = (CryptoProvider) provider;
        } else if (provider instanceof String) {
            String providerName = (String) provider;
            // An empty name, or the built-in default name compared ignoring case, installs a fresh
            // default provider instead of looking up a named one.
            if (providerName == null || providerName.length() == 0 || TextUtils.equalsIgnoreCase(providerName, "/n software Default Crypto Provider")) {
                defaultProvider = new DefaultCryptoProvider();
                return;
            }
            try {
                defaultProvider = new NamedCryptoProvider(providerName);
            } catch (Exception e) {
                throw new ProtocolException(e, 202, "Could not set default crypto provider: " + ProtocolException.describe(e));
            }
        }
    }

    public static CryptoProvider getProvider() {
        return defaultProvider;
    }

    public static void useProvider(boolean fips) {
        int type;
        // fips true maps to type 2, the FIPS provider. false maps to type 1, which createProvider
        // treats like any unrecognised type and answers with the default provider.
        if (fips) {
            type = 2;
        } else {
            type = 1;
        }
        setProvider(createProvider(type));
    }

    public static boolean isFips() {
        return defaultProvider instanceof FipsCryptoProvider;
    }

    /**
     * Type 2 gives FIPS and type 3 gives the platform provider. Every other value, including 1 and
     * 0, falls through to the default.
     */
    public static CryptoProvider createProvider(int type) {
        if (2 == type) {
            return new FipsCryptoProvider();
        }
        if (3 == type) {
            return new PlatformCryptoProvider();
        }
        return new DefaultCryptoProvider();
    }

    /**
     * Returns on the first alias that matches. An empty list gives false.
     */
    private boolean matchesAny(List list, String value) {
        for (int i = 0; i < list.size(); i++) {
            if (AliasMatcher.matches(value, (String) list.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any exception while listing aliases is reported as "not present" instead of being
     * propagated.
     */
    public boolean containsAlias(String name) {
        try {
            return matchesAny(listAliases(), name);
        } catch (Exception ex) {
            return false;
        }
    }
}
