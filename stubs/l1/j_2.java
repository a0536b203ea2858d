// Stand-in for Play Billing's product-details time-out task (obfuscated l1.j_2): tells the listener.
package l1;

public final class j_2 implements Runnable {
	private final Object listener;

	public j_2(int kind, Object listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		((i_2) this.listener).j(u_2.l, null);
	}
}
