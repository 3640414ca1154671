package DaldaRio;

/** Stand-in for the component engine's PBES2 parameters (RFC 8018): key derivation function and encryption scheme. */
class Pbes2Parameters {
    public AlgorithmIdentifier keyDerivationFunc = new AlgorithmIdentifier();
    public AlgorithmIdentifier encryptionScheme = new AlgorithmIdentifier();

    public void decode(DerReader der) {
        der.enterSequence(0x30);
        keyDerivationFunc.decode(der);
        encryptionScheme.decode(der);
        der.exitSequence();
    }

    public void encode(DerWriter der) {
        der.beginSequence(0x30);
        keyDerivationFunc.encode(der);
        encryptionScheme.encode(der);
        der.endSequence();
    }
}
