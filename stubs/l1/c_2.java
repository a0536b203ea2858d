// Stand-in for Play Billing's BillingClientImpl (obfuscated l1.c_2). The app inlines the library's own
// connect, query, buy and acknowledge code and reads these fields. There is no store here: nothing is
// owned, no product can be bought, and every answer is posted to the main thread.
package l1;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class c_2 {
	/** Connection state: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
	public int s = 0;
	/** Library version. */
	public String t = "stand-in";
	/** Main-thread handler. */
	public Handler u;
	public a0_2 v;
	public Context w;
	/** The bound billing service, null when not bound. */
	public Object x;
	public t_2 y;
	/** Features of the bound service: subscriptions, extra params, API 9 (set on connect); offer token, API 15, multi-item, ProductDetails (never). */
	public boolean z, B, C, E, F, G, H;
	/** Pending purchases enabled. */
	public boolean I;
	/** Alternative billing enabled. */
	public boolean J;
	public ExecutorService K;
	/** Receives purchase updates. */
	public h D;

	public c_2(boolean enablePendingPurchases, Context context, h listener) {
		this.I = enablePendingPurchases;
		this.w = context.getApplicationContext();
		this.u = new Handler(Looper.getMainLooper());
		this.v = new a0_2(this.w);
		this.D = listener;
	}

	/** Ready: connected to a bound service. */
	public boolean j0() {
		return this.s == 2 && this.x != null && this.y != null;
	}

	/** Owned purchases of a type: none are owned here. */
	public void k0(String type, final g_2 listener) {
		final f_2 result = !j0() ? u_2.k : (type == null || type.isEmpty()) ? u_2.e : u_2.j;
		this.u.post(() -> listener.a(result, new ArrayList<Purchase>()));
	}

	/** Handler of the calling thread's looper, else of the main looper. */
	public Handler l0() {
		Looper looper = Looper.myLooper();
		return new Handler(looper == null ? Looper.getMainLooper() : looper);
	}

	/** Result when a task could not be started. */
	public f_2 m0() {
		return u_2.k;
	}

	/** Runs the task off the main thread; onTimeout runs on handler if it is not done in time. Null when refused. */
	public Future n0(Callable task, long timeoutMs, final Runnable onTimeout, Handler handler) {
		try {
			if (this.K == null) {
				this.K = Executors.newSingleThreadExecutor();
			}
			final Future future = this.K.submit(task);
			if (onTimeout != null) {
				handler.postDelayed(() -> {
					if (!future.isDone() && !future.isCancelled()) {
						future.cancel(true);
						onTimeout.run();
					}
				}, timeoutMs);
			}
			return future;
		} catch (Exception e) {
			a3.i_2.g("BillingClient", "Async task throws exception!", e);
			return null;
		}
	}
}
