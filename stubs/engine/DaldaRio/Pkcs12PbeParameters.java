package DaldaRio;

/** Stand-in for the component engine's PKCS#12 PBE parameters (RFC 7292): salt and iteration count. */
class Pkcs12PbeParameters {
    public byte[] salt = new byte[0];
    public int iterations;

    public void decode(DerReader der) {
        der.enterSequence(0x30);
        salt = der.readOctetString();
        iterations = der.readBigInteger().intValue();
        der.exitSequence();
    }
}
