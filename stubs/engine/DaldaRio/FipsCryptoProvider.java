package DaldaRio;

import java.security.Provider;
import java.security.Security;

/** Stand-in for the component engine's FIPS crypto provider: the first installed JCA provider with FIPS in its name. */
class FipsCryptoProvider extends DefaultCryptoProvider {
    public FipsCryptoProvider() {
        super(find());
    }

    private static Provider find() {
        for (Provider p : Security.getProviders()) {
            if (p.getName().toUpperCase().contains("FIPS")) {
                return p;
            }
        }
        throw new ProtocolException(202, "No FIPS security provider is installed.");
    }
}
