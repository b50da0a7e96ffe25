/*
 * Checks that an AES key wrapped by one RsaKeyWrapper unwraps to the same bytes through a second
 * wrapper built for the same alias.
 */
package com.valvirio.nativecrypto;

import static org.junit.Assert.assertArrayEquals;

import android.content.Context;

import androidkeystore.AndroidKeyStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Security;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

@RunWith(RobolectricTestRunner.class)
public class RsaKeyWrapperTest {
	@Test
	public void aesKeyUnwrapsBackAlsoThroughASecondWrapperOfTheAlias() throws Exception {
		// The provider's entries sit in a static map, so a pair made under save-data stays for
		// later tests in the same JVM.
		Security.addProvider(new AndroidKeyStoreProvider());
		Context context = RuntimeEnvironment.getApplication();
		KeyGenerator aes = KeyGenerator.getInstance("AES");
		aes.init(128);
		SecretKey key = aes.generateKey();

		byte[] wrapped = new RsaKeyWrapper(context, "save-data").wrapKey(key);

		assertArrayEquals(key.getEncoded(), new RsaKeyWrapper(context, "save-data").unwrapKey(wrapped).getEncoded());
	}
}
