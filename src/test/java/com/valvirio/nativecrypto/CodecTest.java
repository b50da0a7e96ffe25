/*
 * Tests Codec's two decoders against an encoder written here. Both turn an encoded buffer back
 * into the plain bytes and give plain input back as the same array. decryptVerified also throws
 * CryptoException when the checksum no longer matches.
 */
package com.valvirio.nativecrypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class CodecTest {
	private static final byte[] KEY = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
	private static final byte[] PLAIN = "{\"gold\":120}".getBytes(StandardCharsets.UTF_8);

	/** The stand-in library's format: magic, FNV-1a of the payload, payload XOR the key. */
	static byte[] encode(byte[] plain, byte[] key) {
		byte[] out = new byte[8 + plain.length];
		System.arraycopy("Z7EN".getBytes(StandardCharsets.US_ASCII), 0, out, 0, 4);
		// The hash runs over the XORed bytes, not the plain ones, and is stored little-endian in
		// bytes 4 to 7 of the header.
		int hash = 0x811c9dc5;
		for (int i = 0; i < plain.length; i++) {
			// The key repeats every 16 bytes, so it must be at least 16 bytes long; the 12-byte
			// PLAIN uses key bytes 0 to 11.
			out[8 + i] = (byte) (plain[i] ^ key[i % 16]);
			hash = (hash ^ (out[8 + i] & 0xff)) * 16777619;
		}
		for (int i = 0; i < 4; i++) {
			out[4 + i] = (byte) (hash >>> (8 * i));
		}
		return out;
	}

	@Test
	public void decryptBytesDecodesEncodedAndPassesPlainThrough() {
		Codec codec = new Codec();
		assertArrayEquals(PLAIN, codec.decryptBytes(encode(PLAIN, KEY), KEY));
		assertSame(PLAIN, codec.decryptBytes(PLAIN, KEY));
	}

	@Test
	public void decryptVerifiedDecodesValidAndRejectsTampered() throws CryptoException {
		Codec codec = new Codec();
		byte[] encoded = encode(PLAIN, KEY);
		assertArrayEquals(PLAIN, codec.decryptVerified(encoded, KEY));
		assertSame(PLAIN, codec.decryptVerified(PLAIN, KEY));

		// Flipping one bit of the last payload byte changes the checksum, so decoding must fail.
		encoded[encoded.length - 1] ^= 1;
		try {
			codec.decryptVerified(encoded, KEY);
			fail("a tampered buffer was decoded");
		} catch (CryptoException expected) {
		}
	}
}
