// Stand-in for Play Billing's shaded ImmutableList (obfuscated a3.s_2): a fixed list over an array.
package a3;

import java.util.Arrays;
import java.util.Iterator;

public class s_2 extends q {
	/** The empty list. */
	public static final s_2 s = new s_2(new Object[0]);

	private final Object[] items;

	public s_2(Object[] items) {
		this.items = items.clone();
	}

	@Override
	public Iterator<Object> iterator() {
		return Arrays.asList(this.items).iterator();
	}

	@Override
	public int size() {
		return this.items.length;
	}
}
