/*
 * Holds Android attribute resource ids in public static int arrays, one array per resource kind;
 * the arrays are plain constants with no behaviour of their own.
 */
package app.resources;

public final class ResourceIds {
	/**
	 * The ids in each array with more than one entry are kept in ascending order.
	 */
	public static final int []colorAttrIds = {
		0x7f0401ed, 0x7f0403f0
	};
	public static final int []dimenAttrIds = {
		0x7f04006f
	};
	public static final int []styleAttrIds = {
		0x7f040466
	};
	public static final int []layoutAttrIds = {
		0x7f0401f2, 0x7f04021c, 0x7f04023d, 0x7f04030a
	};
	public static final int []menuAttrIds = {
		0x7f040087, 0x7f040088, 0x7f040089
	};
	public static final int []stringAttrIds = {
		0x7f0400aa
	};
	/** CreateAccountView's attributes: index 0 is noRegistrationFlow. */
	public static final int []createAccountView = {
		com.bdfm.bdmag.android.R.attr.noRegistrationFlow
	};
	/**
	 * Single-entry array, like the dimen, style and string arrays.
	 */
	public static final int []drawableAttrIds = {
		0x7f04046b
    };
}
