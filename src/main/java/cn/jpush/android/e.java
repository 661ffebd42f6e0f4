/*
 * Initializes a push SDK once per process. a(Context) checks the native SDK version and records
 * the package name, app context, icon, label and version in public static fields. It then
 * validates manifest metadata through b(Context), optionally registers lifecycle callbacks, sets
 * the done flag and binds PushService. After a success, later calls return true at once; a failed
 * check returns false with the flag clear, so the next call runs again.
 */
package cn.jpush.android;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import cn.jpush.android.api.k;
import cn.jpush.android.helpers.j;
import cn.jpush.android.service.PushProtocol;
import cn.jpush.android.service.PushService;
import cn.jpush.android.util.ab;
import cn.jpush.android.util.aj;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public final class e {
	public static int i;
	public static String j_2;
	public static String c;
	public static String d;
	public static int b = 0;
	public static String f_2;
	public static long g = 0L;
	public static boolean n = true;
	public static boolean a = false;
	public static String h = "";
	public static boolean k_2 = false;
	public static boolean l = false;
	public static b_2 o = null;
	public static boolean m = false;
	public static Context e = null;
	/**
	 * Set only when every check has passed, just before the bind, so a true value means setup
	 * completed.
	 */
	private static AtomicBoolean p = new AtomicBoolean(false);

	/**
	 * Passes only when the native version is 200 or more. If the native library is not loaded,
	 * UnsatisfiedLinkError leaves v at 0 and the check fails.
	 */
	private static boolean a() {
		int v = 0;
		try {
			v = PushProtocol.GetSdkVersion();
			new StringBuilder(z[20]).append(v);
			ab.a();
		} catch (UnsatisfiedLinkError e) {
			ab.e(z[11], z[21]);
			e.printStackTrace();
		}
		return v >= 200;
	}

	/**
	 * synchronized together with p, so concurrent callers cannot both run the setup.
	 */
	public static synchronized boolean a(Context context) {
		if (p.get()) {
			return true;
		}
		ab.b();

		cn.jpush.android.util.f.k(context.getApplicationContext());
		j.a(context);

		// The version is checked before any state is recorded, so a failure leaves c, e, g and h
		// unset.
		if (!a()) {
			ab.e(z[11], z[14]);
			return false;
		}

		c = context.getPackageName();
		e = context.getApplicationContext();
		g = a_2.s();
		h = a_2.v();

		// 取得应用程序小图标和标签
		ApplicationInfo info = c(context);
		if (info == null) {
			ab.e(z[11], z[19]);
			return false;
		}

		b = info.icon;
		// A zero icon is only logged, and setup goes on.
		if (b == 0) {
			ab.e(z[11], z[13]);
		}
		d = context.getPackageManager().getApplicationLabel(info).toString();

		// 获取应用程序版本号和名称
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);

			i = packageInfo.versionCode;
			j_2 = packageInfo.versionName;
			// Capped at 30 characters: a 35-character name keeps its first 30. Any exception in
			// this block is only logged.
			if (j_2.length() > 30) {
				j_2 = j_2.substring(0, 30);
			}
		} catch (Exception e) {
			ab.b(z[11], z[12]);
		}

		// Failing the metadata check returns before p is set, so a later call retries.
		if (!b(context)) {
			return false;
		}

		// Only on API 14 or later, and only when the argument itself is an Application and k.a is
		// true.
		if ((Build.VERSION.SDK_INT >= 14) && (context instanceof Application)) {
			k.a = cn.jpush.android.util.a_2.g(context);
			if (k.a) {
				k.a((Application) context
						.getApplicationContext());
			}
		}

		if (Build.VERSION.SDK_INT == 8) {
			System.setProperty(z[16], z[17]);
			System.setProperty(z[15], z[18]);
		}

		p.set(true);

		Intent intent = new Intent();
		intent.setClass(context, PushService.class);
		// Flag 1 is Context.BIND_AUTO_CREATE, which creates the service if it is not already
		// running.
		context.bindService(intent, q, 1);

		ab.a();

		return true;
	}

	/**
	 * Returns null, after logging, when the package is not found.
	 */
	private static ApplicationInfo c(Context context) {
		ApplicationInfo appInfo = null;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			ab.b(z[11], z[1], e);
		}
		return appInfo;
	}

	private static boolean b(Context context) {
		try {

			ApplicationInfo applicationInfo = context
					.getPackageManager().getApplicationInfo(
							context.getPackageName(), 128);
			if (applicationInfo == null) {
				ab.b(z[11], z[4]);
				return false;
			}
			Bundle metaData = applicationInfo.metaData;
			if (metaData != null) {
				f_2 = metaData.getString(z[5]);
				if (aj.a(f_2)) {
					ab.e(z[11],z[10]);
					return false;
				}
				// The first entry must be exactly 24 characters. Any other length reports code
				// 1008 through a_2.c and fails; a 24-character value is lowercased in the default
				// locale and passed to a_2.h.
				if (f_2.length() != 24) {
					ab.e(z[11],z[0] + f_2 + z[7]);
					a_2.c(context, 1008);
					return false;
				}
				f_2 = f_2.toLowerCase(Locale.getDefault());
				ab.b(z[11],z[8] + f_2);
				a_2.h(f_2);
				
				String metaValue = aj.c(metaData
						.getString(z[9]));
				// The second entry is optional: when aj.a holds it is only logged, otherwise it is
				// passed to a_2.i.
				if (aj.a(metaValue)) {
					ab.b(z[11],z[3]);
				} else {
					ab.b(z[11],z[6] + metaValue);
					a_2.i(metaValue);
				}
				return true;
			}
			// Without a metadata bundle, the method falls through and returns false.
			ab.b(z[11],z[2]);
		} catch (PackageManager.NameNotFoundException notFound) {
			ab.a(z[11],z[1], notFound);
		}
		return false;
	}

	/**
	 * 22 entries, filled once by the static initializer below and used as log arguments.
	 */
	private static final String[] z;

	static {
		char[] stringChar;
		String initial = "";
		int next = -1;
		String[] pool = new String[22];

		decode:
		while (true) {
			stringChar = initial.toCharArray();
			// XOR every character with a repeating five-value key
			int i = 0;
			do {
				int key;
				switch (i % 5) {
				case 0:
					key = 57;
					break;
				case 1:
					key = 53;
					break;
				case 2:
					key = 54;
					break;
				case 3:
					key = 91;
					break;
				default:
					key = 34;
					break;
				}
				stringChar[i] = (char) (stringChar[i] ^ key);
				i++;
			} while (i < stringChar.length);
			String result = new String(stringChar).intern();

			// next starts at -1 and routes each result to a slot. The default case fills slot 0,
			// and state n fills slot n+1; state 20 fills slot 21 and leaves the loop.
			switch (next) {
			case 0:
				pool[1] = result;
				initial = "";
				next = 1;
				break;
			case 1:
				pool[2] = result;
				initial = "";
				next = 2;
				break;
			case 2:
				pool[3] = result;
				initial = "";
				next = 3;
				break;
			case 3:
				pool[4] = result;
				initial = "";
				next = 4;
				break;
			case 4:
				pool[5] = result;
				initial = "";
				next = 5;
				break;
			case 5:
				pool[6] = result;
				initial = "";
				next = 6;
				break;
			case 6:
				pool[7] = result;
				initial = "";
				next = 7;
				break;
			case 7:
				pool[8] = result;
				initial = "";
				next = 8;
				break;
			case 8:
				pool[9] = result;
				initial = "";
				next = 9;
				break;
			case 9:
				pool[10] = result;
				initial = "";
				next = 10;
				break;
			case 10:
				pool[11] = result;
				initial = "";
				next = 11;
				break;
			case 11:
				pool[12] = result;
				initial = "";
				next = 12;
				break;
			case 12:
				pool[13] = result;
				initial = "";
				next = 13;
				break;
			case 13:
				pool[14] = result;
				initial = "";
				next = 14;
				break;
			case 14:
				pool[15] = result;
				initial = "";
				next = 15;
				break;
			case 15:
				pool[16] = result;
				initial = "";
				next = 16;
				break;
			case 16:
				pool[17] = result;
				initial = "";
				next = 17;
				break;
			case 17:
				pool[18] = result;
				initial = "";
				next = 18;
				break;
			case 18:
				pool[19] = result;
				initial = "";
				next = 19;
				break;
			case 19:
				pool[20] = result;
				initial = "";
				next = 20;
				break;
			case 20:
				pool[21] = result;
				break decode;
			default:
				pool[0] = result;
				initial = "";
				next = 0;
				break;

			}
		}
		z = pool;
	}

	/**
	 * Connection object passed to bindService in a(Context).
	 */
	private static ServiceConnection q = new f();
}
