/*
 * Holds DSA domain parameters and key values as BigIntegers and turns them into JCA key objects.
 * buildKeys needs p, q and g plus at least one of x or y. It derives y from x when only x is
 * present, then stores a public key in j and a private key in i, each only when its value exists.
 */
package DaldaRio;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.spec.DSAPrivateKeySpec;
import java.security.spec.DSAPublicKeySpec;

class DsaKeyData
  extends KeyMaterial
{
  public BigInteger privateX = null;
  public BigInteger primeP = null;
  public BigInteger primeQ = null;
  public BigInteger generatorG = null;
  public BigInteger publicY = null;
  
  public DsaKeyData()
  {
    k = 2;
  }
  
  public void buildKeys(String jceProvider)
  {
    if ((primeP == null) || (primeQ == null) || (generatorG == null)) {
      throw new ProtocolException(280, "DSA key data is missing one or more parameters.");
    }
    if ((publicY == null) && (privateX == null)) {
      throw new ProtocolException(280, "DSA key data contained no public or private values.");
    }
    // derive the public value y = g^x mod p when only the private key is known
    if ((publicY == null) && (privateX != null)) {
      // For example, p=23, g=5 and x=6 give y = 5^6 mod 23 = 15625 mod 23 = 8.
      publicY = generatorG.modPow(privateX, primeP);
    }
    try
    {
      KeyFactory factory = a("DSA", jceProvider);
      if (publicY != null) {
        j = factory.generatePublic(new DSAPublicKeySpec(publicY, primeP, primeQ, generatorG));
      }
      if (privateX != null) {
        i = factory.generatePrivate(new DSAPrivateKeySpec(privateX, primeP, primeQ, generatorG));
      }
    }
    catch (Exception ex)
    {
      // Any exception inside the try is reported as the same code 280, and the original cause is
      // not attached.
      throw new ProtocolException(280, "Could not validate DSA key data.");
    }
  }
  
  @Override
  public int getKeySize()
  {
    // The key size is the bit length of p, so a 2048-bit prime reports 2048, and 0 when p is
    // unset.
    return primeP != null ? primeP.bitLength() : 0;
  }
}
