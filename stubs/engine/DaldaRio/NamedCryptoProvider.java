package DaldaRio;

import java.security.Provider;
import java.security.Security;

/** Stand-in for the component engine's named crypto provider: the installed JCA provider of that name. */
class NamedCryptoProvider extends DefaultCryptoProvider {
    public NamedCryptoProvider(String name) throws CryptoException {
        super(find(name));
    }

    private static Provider find(String name) throws CryptoException {
        Provider p = Security.getProvider(name);
        if (p == null) {
            throw new CryptoException("No security provider named " + name + " is installed.");
        }
        return p;
    }
}
