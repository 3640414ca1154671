package DaldaRio;

import java.security.cert.Certificate;

/** Stand-in for the component engine's certificate: the JDK certificate found under an alias. */
class CertificateInfo {
    public final Certificate certificate;

    public CertificateInfo(Certificate certificate) {
        this.certificate = certificate;
    }
}
