package DaldaRio;

import java.security.KeyStore;

/**
 * Stand-in for the component engine's platform crypto provider: the operating system's key store where the JDK
 * reads one (Windows-MY on Windows, KeychainStore on macOS), else the default provider's key store.
 */
class PlatformCryptoProvider extends DefaultCryptoProvider {
    @Override
    public String getName() {
        return "Platform";
    }

    @Override
    protected KeyStore loadStore() throws Exception {
        String os = System.getProperty("os.name", "").toLowerCase();
        String type = os.startsWith("windows") ? "Windows-MY" : os.startsWith("mac") ? "KeychainStore" : null;
        if (type == null) {
            return super.loadStore();
        }
        KeyStore ks = KeyStore.getInstance(type);
        ks.load(null, null);
        return ks;
    }
}
