package com.valvirio.nativecrypto;

public class Codec {

	/**
	 * Returns the input unchanged when native decoding fails or yields no bytes; output is
	 * released on every path.
	 */
	public byte[] decryptBytes(byte[] data, byte[] decryptionKey) {
		NativeCryptoLib nativeInterface = NativeCryptoLib.INSTANCE;
		NativeOutputByRef output = new NativeOutputByRef();
		boolean decrypted = nativeInterface.MhGS9cNu(data, data.length, output, decryptionKey);
		if(!decrypted) {
			nativeInterface.hM8L4WKc(output);
			return data;
		}
		// A null pointer or a length of zero or less leaves the input as the result.
		if (output.a != null && output.b > 0) {
			byte[] result = output.a.getByteArray(0, output.b);
			/* We need to copy the bytes to a managed array or
			* they will become invalid after we free the native data */
			byte[] copy = new byte[result.length];
			System.arraycopy(result, 0, copy, 0, result.length);
			data = copy;
		}
		nativeInterface.hM8L4WKc(output);
		return data;
	}

	public byte[] decryptVerified(byte[] data, byte[] decryptionKey) throws CryptoException {
		NativeCryptoLib nativeInterface = NativeCryptoLib.INSTANCE;
		NativeOutputByRef output = new NativeOutputByRef();
		// Data not in the encoded format comes back as is; an encoded but invalid buffer throws
		// instead.
		if (!nativeInterface.Wwpsdtbz(data, data.length)) {
			return data;
		}
		if(!nativeInterface.UVABn6Ae(data, data.length)) {
			// The thrown exception carries an empty message.
			throw new CryptoException("");
		}
		boolean decrypted = nativeInterface.YPinJjYs(data, data.length, output, decryptionKey);
		if(!decrypted) {
			nativeInterface.hM8L4WKc(output);
			return data;
		}
		if (output.a != null && output.b > 0) {
			byte[] result = output.a.getByteArray(0, output.b);
			/* We need to copy the bytes to a managed array or
			* they will become invalid after we free the native data */
			byte[] copy = new byte[result.length];
			System.arraycopy(result, 0, copy, 0, result.length);
			data = copy;
		}
		nativeInterface.hM8L4WKc(output);
		return data;
	}
}
