package DaldaRio;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.security.AlgorithmParameters;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.util.Arrays;
import java.util.zip.Inflater;
import org.junit.Test;

public class CodecTest {
	@Test
	public void deflatedOutputInflatesBack() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DeflaterOutputStream deflater = new DeflaterOutputStream(new ByteSink() {
			public void write(int b) { out.write(b); }
			public void write(byte[] b, int offset, int length) { out.write(b, offset, length); }
			public void flush() { }
		});
		byte[] text = "abcabcabc-0123456789-".repeat(300).getBytes("UTF-8");
		deflater.deflateInput(text, 0, text.length);
		deflater.finish();
		Inflater inflater = new Inflater(true);
		inflater.setInput(out.toByteArray());
		byte[] back = new byte[text.length + 10];
		assertEquals(text.length, inflater.inflate(back));
		assertArrayEquals(text, Arrays.copyOf(back, text.length));
		assertTrue(out.size() < text.length / 4);
	}

	@Test
	public void algorithmIdentifierKeepsPssParameters() throws Exception {
		AlgorithmParameters jdk = AlgorithmParameters.getInstance("RSASSA-PSS");
		jdk.init(new PSSParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, 32, 1));
		DerWriter w = new DerWriter();
		w.beginSequence(48);
		w.writeObjectIdentifier("1.2.840.113549.1.1.10");
		w.writeEncoded(jdk.getEncoded());
		w.endSequence();
		byte[] encoded = w.toByteArray();
		AlgorithmIdentifier id = new AlgorithmIdentifier();
		id.decode(new DerReader(encoded));
		assertTrue(id.parameters instanceof RsaPssParameters);
		DerWriter again = new DerWriter();
		id.encode(again);
		assertArrayEquals(encoded, again.toByteArray());
	}

	@Test
	public void cryptoProviderSwitches() {
		CryptoProvider.setProvider("SUN");
		assertEquals("SUN", CryptoProvider.getProvider().getName());
		CryptoProvider.useProvider(false);
		assertFalse(CryptoProvider.isFips());
		assertTrue(CryptoProvider.getProvider() instanceof DefaultCryptoProvider);
		try {
			CryptoProvider.setProvider("NoSuchProvider");
			fail();
		} catch (ProtocolException ex) {
			assertTrue(ex.getMessage().contains("Could not set default crypto provider"));
		}
	}
}
