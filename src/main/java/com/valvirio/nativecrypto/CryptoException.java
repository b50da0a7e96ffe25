/*
 * Checked exception carrying only a message; Codec's verified decrypt path throws it.
 */
package com.valvirio.nativecrypto;

public class CryptoException extends Exception {

	public CryptoException(String message) {
		super(message);
	}

}
