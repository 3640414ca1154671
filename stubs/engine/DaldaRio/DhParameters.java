package DaldaRio;

import java.math.BigInteger;

/**
 * Stand-in for the component engine's X9.42 Diffie-Hellman domain parameters (RFC 3279): p, g, q, optional j,
 * optional validation parameters (kept encoded).
 */
class DhParameters {
    public BigInteger p;
    public BigInteger g;
    public BigInteger q;
    public BigInteger j;
    public byte[] validationParms;

    public void decode(DerReader der) {
        der.enterSequence(0x30);
        p = der.readBigInteger();
        g = der.readBigInteger();
        q = der.readBigInteger();
        j = der.peekTag() == 2 ? der.readBigInteger() : null;
        validationParms = der.peekTag() == 0x30 ? der.readEncoded() : null;
        der.exitSequence();
    }

    public void encode(DerWriter der) {
        der.beginSequence(0x30);
        der.writeBigInteger(p);
        der.writeBigInteger(g);
        der.writeBigInteger(q);
        if (j != null) {
            der.writeBigInteger(j);
        }
        if (validationParms != null) {
            der.writeEncoded(validationParms);
        }
        der.endSequence();
    }
}
