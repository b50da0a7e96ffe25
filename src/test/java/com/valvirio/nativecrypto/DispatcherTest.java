/*
 * Checks that Dispatcher.combine gives a dispatcher that passes the same value to each dispatcher
 * in argument order, a before b.
 */
package com.valvirio.nativecrypto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DispatcherTest {
	@Test
	public void combinedDispatchReachesEachInOrder() {
		final List<String> heard = new ArrayList<>();
		Dispatcher a = new Dispatcher() {
			@Override
			public void dispatch(Object value) { heard.add("a:" + value); }
		};
		Dispatcher b = new Dispatcher() {
			@Override
			public void dispatch(Object value) { heard.add("b:" + value); }
		};
		Dispatcher.combine(a, b).dispatch(7);
		assertEquals(Arrays.asList("a:7", "b:7"), heard);
	}
}
