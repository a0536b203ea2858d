// Stand-in for Play Billing's acknowledge time-out task (obfuscated l1.d0_2): tells the listener.
package l1;

public final class d0_2 implements Runnable {
	private final Object listener;

	public d0_2(int kind, Object listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		((b_2) this.listener).a(u_2.l);
	}
}
