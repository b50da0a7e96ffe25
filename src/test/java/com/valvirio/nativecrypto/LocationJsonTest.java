/*
 * Checks that LocationJson keeps latitude, longitude and accuracy through toJson and
 * parseLocation, keeps time only to whole seconds, and gives null for null or unreadable input.
 */
package com.valvirio.nativecrypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationJsonTest {
	@Test
	public void locationRoundTripsInWholeSeconds() {
		Location location = new Location("gps");
		location.setLatitude(35.6812);
		location.setLongitude(139.7671);
		location.setAccuracy(12.5f);
		location.setTime(1700000000999L);

		Location back = LocationJson.parseLocation(LocationJson.toJson(location));

		assertEquals(35.6812, back.getLatitude(), 0);
		assertEquals(139.7671, back.getLongitude(), 0);
		assertEquals(12.5f, back.getAccuracy(), 0);
		// 1700000000999 ms comes back as 1700000000000: the 999 ms below the second are dropped,
		// not rounded up.
		assertEquals(1700000000000L, back.getTime());
	}

	@Test
	public void nullAndUnreadableGiveNull() {
		assertNull(LocationJson.toJson(null));
		assertNull(LocationJson.parseLocation(null));
		assertNull(LocationJson.parseLocation("{\"accuracy\":"));
	}
}
