/*
 * Converts a Location to and from a small JSON text, with latitude and longitude nested under a
 * location object and accuracy and timestamp beside it. Timestamps are stored in whole seconds.
 * Both methods return null for null input or on an IOException.
 */
package com.valvirio.nativecrypto;

import android.location.Location;
import android.support.annotation.Nullable;
import android.util.JsonReader;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

public class LocationJson {

	@Nullable public static String toJson(@Nullable Location location) {
		String result = null;
		if (location != null) {
			StringWriter sw = new StringWriter();
			try {
				JsonWriter jw = new JsonWriter(sw);
				jw.beginObject();
				jw.name("location");
				jw.beginObject();
				jw.name("latitude").value(location.getLatitude());
				jw.name("longitude").value(location.getLongitude());
				jw.endObject();
				jw.name("accuracy").value(location.getAccuracy());
				// getTime is in milliseconds, and the division truncates: 1500 ms is written as 1
				// and reads back as 1000 ms.
				jw.name("timestamp").value(location.getTime() / 1000);
				jw.endObject();
			} catch (IOException e) {
				return result;
			}
			result = sw.toString();
		}
		return result;
	}

	@Nullable public static Location parseLocation(@Nullable String jsonString) {
		Location location = null;
		if (jsonString != null) {
			// Fields absent from the JSON keep the Location defaults, and the provider name is
			// always json.
			location = new Location("json");
			try {
				JsonReader reader = new JsonReader(new StringReader(jsonString));
				reader.beginObject();
				while (reader.hasNext()) {
					switch (reader.nextName()) {
						case "accuracy":
							location.setAccuracy((float)reader.nextDouble());
							break;
						case "timestamp":
							location.setTime(reader.nextLong() * 1000);
							break;
						case "location":
							reader.beginObject();
							while (reader.hasNext()) {
								switch (reader.nextName()) {
									case "latitude":
										location.setLatitude(reader.nextDouble());
										break;
									case "longitude":
										location.setLongitude(reader.nextDouble());
										break;
									default:
										reader.skipValue();
										break;
								}
							}
							reader.endObject();
							break;
						default:
							// Unknown keys are skipped at both levels, so extra fields don't break
							// parsing.
							reader.skipValue();
							break;
					}
				}
				reader.endObject();
			} catch (IOException e) {
				return null;
			}
 		}
		return location;
	}
}
