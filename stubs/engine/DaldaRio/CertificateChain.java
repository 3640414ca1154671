package DaldaRio;

import java.security.cert.Certificate;

/** Stand-in for the component engine's certificate chain: the JDK chain found under an alias, end entity first. */
class CertificateChain {
    public final Certificate[] certificates;

    public CertificateChain(Certificate[] certificates) {
        this.certificates = certificates;
    }
}
