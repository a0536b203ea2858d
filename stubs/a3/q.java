// Stand-in for Play Billing's shaded ImmutableCollection (obfuscated a3.q).
package a3;

import java.util.AbstractCollection;

public abstract class q extends AbstractCollection<Object> {
}
