package com.valvirio.nativecrypto;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Package-private string store; keys must be non-null, while values and defaults may be null.
 */
interface KeyValueStore {
	/**
	 * Gets the value associated with the key.
	 *
	 * @param key		the key whose value is to be retrieved.
	 * @param def		the optional default value
	 * @return			the stored value or the default value
	 */
	String getValue(@NonNull String key, @Nullable String def);

	/**
	 * Puts the specified value against the specified key.
	 *
	 * @param key		the key to associate with the value.
	 * @param value	the value to be associated with the key.
	 */
	void putValue(@NonNull String key, @Nullable String value);

	/**
	 * Clears the key value store.
	 */
	void clear();
}
