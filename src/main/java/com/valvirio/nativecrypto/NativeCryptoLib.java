package com.valvirio.nativecrypto;

import com.sun.jna.Library;
import com.sun.jna.Native;

/** JNA binding; method names are the native symbol names. */
public interface NativeCryptoLib extends Library {

	/**
	 * The library loads once, when the interface is initialised, and loading fails there if it is
	 * absent. Renaming any method breaks its binding.
	 */
	NativeCryptoLib INSTANCE = (NativeCryptoLib) Native.loadLibrary("Z7MPLWx2mP", NativeCryptoLib.class);
	/** Native call taking a key string and a buffer to fill. */
	void h3bXYaDt(String encryptionKey, NativeBufferByRef memory);
	/** Decodes the buffer into output; false on failure. */
	boolean MhGS9cNu(byte[] buffer, int length, NativeOutputByRef output, byte[] decryptionKey);
	/** Decodes a checked buffer into output; false on failure. */
	boolean YPinJjYs(byte[] buffer, int length, NativeOutputByRef output, byte[] decryptionKey);
	/** Releases native memory held by output. */
	void hM8L4WKc(NativeOutputByRef output);
	/** Releases native memory held by buffer. */
	void xHUecVGz(NativeBufferByRef buffer);
	/** Tells whether the buffer is in the encoded format. */
	boolean Wwpsdtbz(byte[] buffer, int length);
	/** Tells whether the encoded buffer is valid. */
	boolean UVABn6Ae(byte[] buffer, int length);
}
