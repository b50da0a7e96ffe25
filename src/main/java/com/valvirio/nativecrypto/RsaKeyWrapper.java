package com.valvirio.nativecrypto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.support.annotation.NonNull;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.security.auth.x500.X500Principal;

/**
 * Wraps and unwraps AES keys with an RSA key pair kept in the Android KeyStore.
 */
public class RsaKeyWrapper {
	private final KeyPair keyPair;
	/**
	 * wrapKey and unwrapKey share this cipher and re-initialise it on every call, so one instance
	 * must not be used from several threads at once.
	 */
	private final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

	/**
	 * Creates a RsaKeyWrapper, either generating or loading keys from the Android KeyStore
	 *
	 * @param context	Local android context
	 * @param alias		Alias name for keys
	 */
	@SuppressLint("GetInstance")
	public RsaKeyWrapper(@NonNull Context context, @NonNull final String alias)
			throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException, CertificateException, NoSuchPaddingException {
		KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
		// The AndroidKeyStore must be loaded with a null parameter before its entries can be read.
		ks.load(null);

		// An existing private key entry under alias is reused, so the same alias always yields the
		// same pair once it exists.
		if (ks.entryInstanceOf(alias, KeyStore.PrivateKeyEntry.class)) {
			KeyStore.PrivateKeyEntry kse = (KeyStore.PrivateKeyEntry) ks.getEntry(alias, null);

			// The public key is taken from the entry's certificate.
			keyPair = new KeyPair(kse.getCertificate().getPublicKey(), kse.getPrivateKey());
		} else {
			keyPair = createKeyPair(context, alias);
		}
	}

	@NonNull
	private KeyPair createKeyPair(@NonNull Context context, @NonNull final String alias)
			throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException {
		AlgorithmParameterSpec spec;
		Calendar start = new GregorianCalendar();
		Calendar end = new GregorianCalendar();
		// The certificate is valid from now until 100 years later, e.g. a key made in year N
		// expires in year N+100.
		end.add(Calendar.YEAR, 100);
		// KeyPairGeneratorSpec needs API 18, so older devices end with NoSuchAlgorithmException.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) { // Android 4.3 (API level 18)
			spec = new KeyPairGeneratorSpec.Builder(context)
					.setAlias(alias)
					.setSubject(new X500Principal("CN=" + alias))
					.setSerialNumber(BigInteger.ONE)
					.setStartDate(start.getTime())
					.setEndDate(end.getTime())
					.build();
		} else {
			throw new NoSuchAlgorithmException("spec");
		}
		KeyPairGenerator generator = KeyPairGenerator.getInstance(
				"RSA",
				"AndroidKeyStore");
		generator.initialize(spec);
		// With the AndroidKeyStore provider, the generated pair is stored under alias, and later
		// constructions with that alias load it.
		return generator.generateKeyPair();
	}

	/**
	 * Unwraps the encryption key with the internal private key.
	 *
	 * @param encryptionBase64 Wrapped key bytes
	 * @return	Unwrapped key
	 */
	@NonNull
	public SecretKey unwrapKey(@NonNull byte[] encryptionBase64)
			throws InvalidKeyException, NoSuchAlgorithmException {
		// The result is cast to SecretKey for algorithm AES.
		cipher.init(Cipher.UNWRAP_MODE, keyPair.getPrivate());
		return (SecretKey)cipher.unwrap(encryptionBase64, "AES", Cipher.SECRET_KEY);
	}

	/**
	 * Wraps the encryption key with the internal public key.
	 *
	 * @param encryptionKey Decrypted AES encryption key
	 * @return	Wrapped key bytes
	 */
	@NonNull
	public byte[] wrapKey(@NonNull SecretKey encryptionKey)
			throws InvalidKeyException, IllegalBlockSizeException {
		// The key is wrapped with the public key, so only this pair's private key can unwrap it.
		cipher.init(Cipher.WRAP_MODE, keyPair.getPublic());
		return cipher.wrap(encryptionKey);
	}
}
