// Stand-in for Play Billing's shaded RegularImmutableList (obfuscated a3.b_2).
package a3;

public final class b_2 extends s_2 {
	/** The empty list. */
	public static final b_2 v = new b_2(new Object[0]);

	public b_2(Object[] items) {
		super(items);
	}
}
