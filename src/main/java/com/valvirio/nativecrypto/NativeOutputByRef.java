/*
 * NativeBuffer layout passed by reference; Codec reads decoded bytes from it.
 */
package com.valvirio.nativecrypto;

import com.sun.jna.Structure;

@SuppressWarnings("unused")
public class NativeOutputByRef extends NativeBuffer implements Structure.ByReference {
}
