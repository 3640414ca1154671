package DaldaRio;

import java.security.cert.Certificate;

/** Stand-in for the component engine's certificate entry: an alias and its certificate. */
class CertEntry {
    public final String alias;
    public final Certificate certificate;

    public CertEntry(String alias, Certificate certificate) {
        this.alias = alias;
        this.certificate = certificate;
    }
}
