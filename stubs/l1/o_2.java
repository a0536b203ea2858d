// Stand-in for Play Billing's purchase-update task (obfuscated l1.o_2): hands a buy result to the
// client's purchase-update listener.
package l1;

public final class o_2 implements Runnable {
	private final c_2 client;
	private final f_2 result;

	public o_2(int kind, c_2 client, f_2 result) {
		this.client = client;
		this.result = result;
	}

	@Override
	public void run() {
		this.client.D.i(this.result, null);
	}
}
