/*
 * On start, keeps the application context in a static field, creates the cache folder "pic" and
 * stores its absolute path in F.USER_PIC_LOCAL for the picture screens.
 */
package cn.com.tx.aus;

import android.app.Application;
import android.content.Context;

import java.io.File;

public class AusApplication extends Application {
	public static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		File pic = new File(getCacheDir(), "pic");
		pic.mkdirs();
		F.USER_PIC_LOCAL = pic.getAbsolutePath();
	}
}
