package DaldaRio;

import java.math.BigInteger;

/**
 * Stand-in for the component engine's RSASSA-PSS parameters (RFC 4055): [0] hash algorithm, [1] mask generation
 * algorithm, [2] salt length, [3] trailer field; null / 20 / 1 mean the defaults, which are not encoded.
 */
class RsaPssParameters {
    public AlgorithmIdentifier hashAlgorithm;
    public AlgorithmIdentifier maskGenAlgorithm;
    public int saltLength = 20;
    public int trailerField = 1;

    public void decode(DerReader der) {
        der.enterSequence(0x30);
        while (der.hasRemaining()) {
            int tag = der.peekTag();
            der.enterSequence(tag);
            if (tag == 0xA0) {
                hashAlgorithm = new AlgorithmIdentifier();
                hashAlgorithm.decode(der);
            } else if (tag == 0xA1) {
                maskGenAlgorithm = new AlgorithmIdentifier();
                maskGenAlgorithm.decode(der);
            } else if (tag == 0xA2) {
                saltLength = der.readBigInteger().intValue();
            } else if (tag == 0xA3) {
                trailerField = der.readBigInteger().intValue();
            }
            der.exitSequence();
        }
        der.exitSequence();
    }

    public void encode(DerWriter der) {
        der.beginSequence(0x30);
        if (hashAlgorithm != null) {
            der.beginSequence(0xA0);
            hashAlgorithm.encode(der);
            der.endSequence();
        }
        if (maskGenAlgorithm != null) {
            der.beginSequence(0xA1);
            maskGenAlgorithm.encode(der);
            der.endSequence();
        }
        if (saltLength != 20) {
            der.beginSequence(0xA2);
            der.writeBigInteger(BigInteger.valueOf(saltLength));
            der.endSequence();
        }
        if (trailerField != 1) {
            der.beginSequence(0xA3);
            der.writeBigInteger(BigInteger.valueOf(trailerField));
            der.endSequence();
        }
        der.endSequence();
    }
}
