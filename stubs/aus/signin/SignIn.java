// Stand-in for the QQ / WeChat sign-in SDKs: signs in no one for real; the open id comes from this device's ANDROID_ID.
package aus.signin;

import android.content.Context;
import android.provider.Settings;

public class SignIn {
	public interface Callback {
		void onSignIn(String openId, String name);

		void onFail(String msg);
	}

	/** type 1 QQ, 2 微信; answers on the calling thread */
	public static void login(Context ctx, int type, Callback cb) {
		String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		cb.onSignIn((type == 1 ? "qq-" : "wx-") + (id == null ? "device" : id), "用户");
	}
}
