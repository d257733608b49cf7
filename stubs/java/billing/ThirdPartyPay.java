// Stand-in for the WeChat Pay and Alipay app payment SDKs, which the app does not ship.
// It never takes money and never marks anything paid by itself: pay() answers "unpaid",
// unless a test's own call to setPaid(true) asked for "paid".
package billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ThirdPartyPay {

	public interface PayCallback {
		void onPayResult(boolean paid);
	}

	private static boolean paid;

	/** For tests only: the answer later pay() calls give. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/**
	 * channelId is the channel id the server gave (weixinPay or alipayPay), paySign the signed
	 * order string. The answer comes back on the main thread, as the SDKs' own results do.
	 */
	public static void pay(Activity activity, String channelId, String paySign, final PayCallback callback) {
		// channelId and paySign are ignored; only the last setPaid call decides the answer.
		final boolean answer = paid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onPayResult(answer);
			}
		});
	}
}
