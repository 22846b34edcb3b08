/*
 * Declares JNI entry points for a native curl library, which the static block loads once when the
 * class is first initialized. Callers get an int handle from curl_init, pass it to curl_setopt,
 * curl_perform and the curl_getinfo variants, and release it with curl_cleanup.
 */
package com.garnelin.curl;

public class Curl {
	
	public static native int curl_init();
	public static native String curl_error();
	public static native int curl_errno();
	public static native boolean curl_setopt(int curl, int key, byte[] val);
	public static native boolean curl_setopt(int curl, int key, long val);
	public static native boolean curl_setopt(int curl, int key, Object val);
	public static native boolean curl_setopt(int curl, int key, String val);
	public static native boolean curl_setopt(int curl, int key, String[] val);
	public static native boolean curl_perform(int curl);
	public static native void curl_cleanup(int curl);
	public static native String curl_getinfo(int curl, int info);
	public static native long curl_getinfo_long(int curl, int info);
	public static native double curl_getinfo_double(int curl, int info);
	public static native String[] curl_getinfo_list(int curl, int info);
	public static native Object[] curl_getinfo_certinfo(int curl, int info);

	static {
		// A load failure rethrows UnsatisfiedLinkError, so class initialization fails and none of
		// the native methods can be used.
		try {
			System.loadLibrary("curl");
		} catch (UnsatisfiedLinkError e) {
			throw new UnsatisfiedLinkError();
		}
	}
}
