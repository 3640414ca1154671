package DaldaRio;

/*
 * Stand-in for the component engine's default crypto provider, handing on to java.security: keys and certificates
 * are looked up by alias in the key store the JDK itself uses for client keys (system properties
 * javax.net.ssl.keyStore, keyStoreType, keyStorePassword; empty when unset), made by the given JCA provider (null:
 * the JDK's provider order). The other providers differ only in the JCA provider and the key store.
 */

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.List;

class DefaultCryptoProvider extends CryptoProvider {
    protected final Provider provider;
    private KeyStore store;

    public DefaultCryptoProvider() {
        this(null);
    }

    protected DefaultCryptoProvider(Provider provider) {
        this.provider = provider;
    }

    @Override
    public String getName() {
        return provider == null ? "Default" : provider.getName();
    }

    protected static char[] password() {
        String pw = System.getProperty("javax.net.ssl.keyStorePassword");
        return pw == null ? null : pw.toCharArray();
    }

    /** The key store type: the system property, else the provider's own, else the JDK default. */
    protected String storeType() {
        String type = System.getProperty("javax.net.ssl.keyStoreType");
        if (type != null) {
            return type;
        }
        if (provider != null) {
            for (Provider.Service s : provider.getServices()) {
                if (s.getType().equals("KeyStore")) {
                    return s.getAlgorithm();
                }
            }
        }
        return KeyStore.getDefaultType();
    }

    protected KeyStore loadStore() throws Exception {
        String type = storeType();
        KeyStore ks = provider != null && provider.getService("KeyStore", type) != null
            ? KeyStore.getInstance(type, provider) : KeyStore.getInstance(type);
        String path = System.getProperty("javax.net.ssl.keyStore");
        if (path == null || path.isEmpty() || path.equals("NONE")) {
            ks.load(null, password());
        } else {
            try (InputStream in = new FileInputStream(path)) {
                ks.load(in, password());
            }
        }
        return ks;
    }

    private synchronized KeyStore store() throws CryptoException {
        if (store == null) {
            try {
                store = loadStore();
            } catch (Exception e) {
                throw new CryptoException("Could not open the key store: " + ProtocolException.describe(e), e);
            }
        }
        return store;
    }

    @Override
    public PrivateKeyInfo getPrivateKey(String alias) throws CryptoException {
        return new PrivateKeyInfo(privateKey(alias));
    }

    private PrivateKey privateKey(String alias) throws CryptoException {
        Key key;
        try {
            key = store().getKey(alias, password());
        } catch (Exception e) {
            throw new CryptoException("Could not read the key " + alias + ": " + ProtocolException.describe(e), e);
        }
        if (!(key instanceof PrivateKey)) {
            throw new CryptoException("No private key under alias " + alias + ".");
        }
        return (PrivateKey) key;
    }

    @Override
    public CertificateChain getChain(String alias) throws CryptoException {
        return new CertificateChain(chain(alias));
    }

    private Certificate[] chain(String alias) throws CryptoException {
        try {
            Certificate[] chain = store().getCertificateChain(alias);
            if (chain == null) {
                Certificate c = store().getCertificate(alias);
                chain = c == null ? null : new Certificate[] {c};
            }
            if (chain == null) {
                throw new CryptoException("No certificate under alias " + alias + ".");
            }
            return chain;
        } catch (java.security.KeyStoreException e) {
            throw new CryptoException(ProtocolException.describe(e), e);
        }
    }

    @Override
    public CertificateInfo getCertificate(String alias) throws CryptoException {
        return new CertificateInfo(chain(alias)[0]);
    }

    @Override
    public KeyEntry getKeyEntry(String alias) throws CryptoException {
        return new KeyEntry(alias, privateKey(alias), chain(alias));
    }

    @Override
    public CertEntry getCertEntry(String alias) throws CryptoException {
        return new CertEntry(alias, chain(alias)[0]);
    }

    @Override
    public List listAliases() throws CryptoException {
        try {
            return Collections.list(store().aliases());
        } catch (java.security.KeyStoreException e) {
            throw new CryptoException(ProtocolException.describe(e), e);
        }
    }
}
