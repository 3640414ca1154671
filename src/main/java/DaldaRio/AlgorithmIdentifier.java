/*
 * Reads and writes a DER SEQUENCE that holds an object identifier and optional parameters.
 * decodeTagged keeps the raw parameter bytes and, for four OID groups, also parses them into a
 * typed object in parameters. encodeTagged does the reverse. For three of those OIDs it first
 * re-encodes a non-null parameters object into encodedParameters. It then writes an empty array as
 * NULL and any other array as raw bytes.
 */
package DaldaRio;

class AlgorithmIdentifier
{
	public String oid = "";
	public byte[] encodedParameters = null;
	public Object parameters = null;

	public void decode(DerReader p_der)
	{
		// 48 is the DER universal SEQUENCE tag (0x30). decodeTagged accepts any other tag the
		// caller supplies.
		decodeTagged(p_der, 48);
	}

	public void decodeTagged(DerReader p_der, int tag)
	{
		p_der.enterSequence(tag);
		oid = p_der.readObjectIdentifier();
		// Parameters are read only when bytes remain after the OID. Otherwise encodedParameters
		// becomes null, which encodeTagged treats as "omit the field".
		if (p_der.hasRemaining())
		{
			if (p_der.peekTag() == 5)
			{
				p_der.readNull();
				// An empty array records an explicit NULL, so encodeTagged writes NULL back
				// instead of dropping the field.
				encodedParameters = CryptoConstants.EMPTY_BYTES;
			}
			else
			{
				// The raw bytes are kept for every non-NULL parameter, so OIDs without a typed
				// class still round-trip through encodeTagged.
				encodedParameters = p_der.readEncoded();
				// convert to object for some parameters
				if (oid.equals("1.2.840.113549.1.1.10"))
				{
					RsaPssParameters rsa = new RsaPssParameters();
					rsa.decode(new DerReader(encodedParameters));
					parameters = rsa;
				}
				else if (oid.equals("1.2.840.113549.1.5.13"))
				{
					Pbes2Parameters pbes2 = new Pbes2Parameters();
					pbes2.decode(new DerReader(encodedParameters));
					parameters = pbes2;
				}
				else if (oid.equals("1.2.840.113549.1.12.1.1")
					|| oid.equals("1.2.840.113549.1.12.1.2")
					|| oid.equals("1.2.840.113549.1.12.1.3")
					|| oid.equals("1.2.840.113549.1.12.1.4")
					|| oid.equals("1.2.840.113549.1.12.1.5")
					|| oid.equals("1.2.840.113549.1.12.1.6"))
				{
					Pkcs12PbeParameters params = new Pkcs12PbeParameters();
					params.decode(new DerReader(encodedParameters));
					parameters = params;
				}
				else if (oid.equals("1.2.840.10046.2.1"))
				{
					DhParameters params = new DhParameters();
					params.decode(new DerReader(encodedParameters));
					parameters = params;
				}
			}
		}
		else
		{
			encodedParameters = null;
		}
		p_der.exitSequence();
	}

	public void encode(DerWriter p_der)
	{
		encodeTagged(p_der, 48);
	}

	public void encodeTagged(DerWriter p_der, int tag)
	{
		p_der.beginSequence(tag);
		p_der.writeObjectIdentifier(oid);
		if (parameters != null)
		{
			// If parameters is not of the class matching its OID, temp stays empty and
			// encodedParameters becomes a zero-length array, which is then written as NULL.
			DerWriter temp = new DerWriter();
			// convert object to encoded parameters
			if (oid.equals("1.2.840.113549.1.1.10"))
			{
				if (parameters instanceof RsaPssParameters)
					((RsaPssParameters)parameters).encode(temp);
				encodedParameters = temp.toByteArray();
			}
			else if (oid.equals("1.2.840.10046.2.1"))
			{
				if (parameters instanceof DhParameters)
					((DhParameters)parameters).encode(temp);
				encodedParameters = temp.toByteArray();
			}
			else if (oid.equals("1.2.840.113549.1.5.13"))
			{
				if (parameters instanceof Pbes2Parameters)
					((Pbes2Parameters)parameters).encode(temp);
				encodedParameters = temp.toByteArray();
			}
		}
		// encodedParameters, possibly just replaced above, picks the output: null writes nothing,
		// length 0 writes NULL, and anything else is copied as already-encoded bytes.
		if (encodedParameters != null)
		{
			if (encodedParameters.length == 0)
				p_der.writeNull(); // NULL
			else
				// encoded as raw
				p_der.writeEncoded(encodedParameters);
		}
		p_der.endSequence();
	}
}
