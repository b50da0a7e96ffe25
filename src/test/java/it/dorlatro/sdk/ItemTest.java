/*
 * Checks that Item.getValue returns the field named by each of eleven known keys. It gives null
 * for a key it does not know, even one matching a field such as name, and for a known key in the
 * wrong case.
 */
package it.dorlatro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ItemTest {
	@Test
	public void everyKnownKeyGivesItsField() {
		Item item = new Item();
		String[] keys = {"achievement", "content_type", "level_value", "max_rating_value", "payment_info",
				"rating_value", "registration_method", "search_string", "virtual_currency",
				"virtual_currency_price", "identifier"};
		item.achievement = "achievement";
		item.content_type = "content_type";
		item.level_value = "level_value";
		item.max_rating_value = "max_rating_value";
		item.payment_info = "payment_info";
		item.rating_value = "rating_value";
		item.registration_method = "registration_method";
		item.search_string = "search_string";
		item.virtual_currency = "virtual_currency";
		item.virtual_currency_price = "virtual_currency_price";
		item.identifier = "identifier";
		for (String key : keys) {
			assertEquals(key, item.getValue(key));
		}
		// name is set first, so the null shows getValue does not know the key, not that the field
		// is empty.
		item.name = "name";
		assertNull(item.getValue("name"));
		assertNull(item.getValue("Identifier"));
	}
}
