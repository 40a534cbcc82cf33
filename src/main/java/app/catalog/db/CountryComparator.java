/*
 * Orders countries so that an entry with iso code "_i" comes first and the rest follow by collated
 * name.
 */
package app.catalog.db;

import java.text.Collator;
import java.util.Comparator;

import catalog.Country;

public class CountryComparator implements Comparator {
	public final Collator collator;

	public CountryComparator(NewspaperDao provider, Collator collator) {
		this.collator = collator;
	}

	@Override
	public int compare(Object o1, Object o2) {
		Country lhs = (Country)o1;
		Country rhs = (Country)o2;
		// When both codes are "_i", the left one wins with -1.
		if ("_i".equals(lhs.isoCode)){
			return -1;
		}
		if ("_i".equals(rhs.isoCode)){
			return 1;
		}
		return collator.compare(lhs.name, rhs.name);
	}
}
