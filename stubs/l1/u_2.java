// Stand-in for Play Billing's fixed BillingResults (obfuscated l1.u_2).
package l1;

public final class u_2 {
	public static final f_2 b = r(-2, "Client does not support acknowledging purchases.");
	public static final f_2 c = r(3, "Billing service unavailable on device.");
	public static final f_2 d = r(5, "Client is already in the process of connecting to billing service.");
	public static final f_2 e = r(5, "SKU type can't be empty.");
	public static final f_2 g = r(-2, "Client does not support extra params.");
	public static final f_2 h = r(5, "Invalid purchase token.");
	public static final f_2 j = r(0, "");
	public static final f_2 k = r(-1, "Service connection is disconnected.");
	public static final f_2 l = r(-3, "Timeout communicating with service.");
	public static final f_2 m = r(-2, "Client does not support subscriptions.");
	public static final f_2 n = r(-2, "Client does not support multi-item purchases.");
	public static final f_2 o = r(-2, "Client does not support offer_id_token.");
	public static final f_2 p = r(-2, "Client does not support ProductDetails.");

	static f_2 r(int code, String message) {
		f_2 result = new f_2();
		result.a = code;
		result.b = message;
		return result;
	}
}
