/*
 * Orders Country objects by name with the given Collator, so the collator's locale and strength
 * decide how case and accents are handled.
 */
package catalog;

import java.text.Collator;
import java.util.Comparator;

public class CountryNameComparator implements Comparator {

	public final Collator collator;

	public CountryNameComparator(Collator collator) {
		this.collator = collator;
	}

	@Override
	public int compare(Object lhs, Object rhs) {

		Country c1 = (Country) lhs;
		Country c2 = (Country) rhs;

		return collator.compare(c1.name, c2.name);
	}

}
