/*
 * Holds an item's attributes in public fields; getValue looks up some string fields by their own
 * names, each lookup gated by a check on a static int in BaseFragmentActivityDonuta.
 */
package it.dorlatro.sdk;

import android.support.v4.app.BaseFragmentActivityDonuta;

public class Item {

	/**
	 * Returns the value of the field named by the given key, or null if the key
	 * is unknown or its guard check does not pass.
	 */
	protected String getValue(String value){
		  // value must not be null because equals is called on it. Keys are tested in order, and a
		  // passing guard returns at once.
		  boolean equals_value = value.equals("achievement");
		  if(equals_value){
			  // 0x141 & 0x7f is 65, and 65 times 44 is 2860, so this needs C to be at most 2860.
			  int var = (0x141 & 0x7f) * 44;
			  if(var >= BaseFragmentActivityDonuta.C){
				  return achievement;
			  }
		  }
		  equals_value = value.equals("content_type");
		  if(equals_value){
			  // 20 times 12 is 240, so C must exceed 240.
			  int var = (0x114 & 0x7f) * 12;
			  if(var < BaseFragmentActivityDonuta.C){
				  return content_type;
			  }
		  }
		  equals_value = value.equals("level_value");
		  if(equals_value){
			  // 18250 is never zero, so this key always returns its field.
			  int var = 18323 - 73;
			  if(var != 0){
				  return level_value;
			  }
		  }
		  equals_value = value.equals("max_rating_value");
		  if(equals_value){
			  int k = BaseFragmentActivityDonuta.k;
			  int l = k + 69;
			  // k + 405 equals 4(k + 69) only when k is 43, even with int wraparound.
			  if((k += 405) == l << 2){
				  return max_rating_value;
			  }
		  }
		  equals_value = value.equals("payment_info");
		  if(equals_value){
			  int var = 7840 - 40;
			  if(var != 0){
				  return payment_info;
			  }
		  }
		  equals_value = value.equals("rating_value");
		  if(equals_value){
			  int n = BaseFragmentActivityDonuta.n;
			  int l = n + 13;
			  // Holds only when n is 63.
			  if((n += 241) == l << 2){
				  return rating_value;
			  }
		  }
		  equals_value = value.equals("registration_method");
		  if(equals_value){
			  int var = 7140 - 102;
			  if(var != 0){
				  return registration_method;
			  }
		  }
		  equals_value = value.equals("search_string");
		  if(equals_value){
			  int l1 = BaseFragmentActivityDonuta.N;
			  int i2 = l1 + 11;
			  // Holds only when N is 25.
			  if((l1 += 119) == i2 << 2){
				  return search_string;
			  }
		  }
		  equals_value = value.equals("virtual_currency");
		  if(equals_value){
			  // 56 times 6 is 336, so C must exceed 336.
			  int var = (0x2b8 & 0x7f) * 6;
			  if(var < BaseFragmentActivityDonuta.C){
				  return virtual_currency;
			  }
		  }
		  equals_value = value.equals("virtual_currency_price");
		  if(equals_value){
			  int l2 = BaseFragmentActivityDonuta.J;
			  int i3 = l2 + 65;
			  // Holds only when J is 13.
			  if((l2 += 299) == i3 << 2){
				  return virtual_currency_price;
			  }
		  }
		  equals_value = value.equals("identifier");
		  if(equals_value){
			  int l3 = BaseFragmentActivityDonuta.U;
			  int i4 = l3 + 11;
			  // Holds only when U is 49.
			  if((l3 += 191) == i4 << 2){
				  return identifier;
			  }
		  }
		  return null;
	}

	/**
	 * price, num, currency and name have no key in getValue.
	 */
	public Float price;
	public Integer num;
	public String identifier;
	public String virtual_currency;
	public String virtual_currency_price;
	public String content_type;
	public String currency;
	public String registration_method;
	public String rating_value;
	public String search_string;
	public String max_rating_value;
	public String level_value;
	public String payment_info;
	public String achievement;
	public String name;

}
