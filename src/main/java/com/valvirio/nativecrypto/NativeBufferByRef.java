/*
 * NativeBuffer marked ByReference so JNA passes it as a pointer.
 */
package com.valvirio.nativecrypto;

import com.sun.jna.Structure;

@SuppressWarnings("unused")
public class NativeBufferByRef extends NativeBuffer implements Structure.ByReference {

}
