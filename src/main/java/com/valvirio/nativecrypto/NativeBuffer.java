/*
 * JNA structure with a pointer field a and an int field b, laid out in memory in the order
 * getFieldOrder gives.
 */
package com.valvirio.nativecrypto;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

@SuppressWarnings("unused")
public class NativeBuffer extends Structure {

	public Pointer a;
	public int b;

	@Override
	protected List getFieldOrder(){
		return Arrays.asList(new String[]{"a","b"});
	}
}
