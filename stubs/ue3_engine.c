/*
 * Stand-in for the native UE3 engine (libUE3.so), which is not part of this program.
 * It answers the Java layer's NativeCallback_ calls with plain values: not a shipping build,
 * cache versions 1, texture format "_DXT", init and EGL init succeed. A call prints one line
 * with its arguments on System.out, and appends it to the file named by the system property
 * ue3.engine.log when that is set. The properties ue3.engine.shipping=true, ue3.engine.init=false
 * and ue3.engine.egl=false change those answers.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

#define ENGINE(ret, name) JNIEXPORT ret JNICALL Java_com_beldara_UE3_UE3JavaApp_NativeCallback_1##name

/* Copies a Java string into buf; null gives "null". */
static const char *text(JNIEnv *env, jstring s, char *buf, size_t size)
{
	if (s == NULL) {
		snprintf(buf, size, "null");
	} else {
		const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
		snprintf(buf, size, "%s", chars);
		(*env)->ReleaseStringUTFChars(env, s, chars);
	}
	return buf;
}

/* Reads a system property into buf; an unset property gives "". */
static const char *property(JNIEnv *env, const char *key, char *buf, size_t size)
{
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
	jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, key));
	if (value == NULL) {
		buf[0] = '\0';
		return buf;
	}
	return text(env, value, buf, size);
}

/* Prints "[engine] " and the line through System.out, so it stands in order with the JVM's output. */
static void print(JNIEnv *env, const char *line)
{
	char buf[4200];
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, system, (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
	snprintf(buf, sizeof buf, "[engine] %s", line);
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, buf));
}

static void trace(JNIEnv *env, const char *format, ...)
{
	char line[4096];
	char path[1024];
	va_list args;
	va_start(args, format);
	vsnprintf(line, sizeof line, format, args);
	va_end(args);
	print(env, line);
	if (property(env, "ue3.engine.log", path, sizeof path)[0] != '\0') {
		FILE *log = fopen(path, "a");
		if (log != NULL) {
			fprintf(log, "%s\n", line);
			fclose(log);
		}
	}
}

static jboolean answer(JNIEnv *env, const char *key, const char *differing, jboolean usual)
{
	char buf[16];
	return strcmp(property(env, key, buf, sizeof buf), differing) == 0 ? !usual : usual;
}

ENGINE(jboolean, Initialize)(JNIEnv *env, jobject app)
{
	jboolean ok = answer(env, "ue3.engine.init", "false", JNI_TRUE);
	trace(env, "Initialize() -> %s", ok ? "true" : "false");
	return ok;
}

ENGINE(jboolean, IsShippingBuild)(JNIEnv *env, jobject app)
{
	jboolean shipping = answer(env, "ue3.engine.shipping", "true", JNI_FALSE);
	trace(env, "IsShippingBuild() -> %s", shipping ? "true" : "false");
	return shipping;
}

ENGINE(jint, GetCachedStaticDataVersion)(JNIEnv *env, jobject app)
{
	trace(env, "GetCachedStaticDataVersion() -> 1");
	return 1;
}

ENGINE(jint, GetCachedDLFManifestVersion)(JNIEnv *env, jobject app)
{
	trace(env, "GetCachedDLFManifestVersion() -> 1");
	return 1;
}

ENGINE(jstring, GetTextureFormat)(JNIEnv *env, jobject app)
{
	trace(env, "GetTextureFormat() -> _DXT");
	return (*env)->NewStringUTF(env, "_DXT");
}

ENGINE(jboolean, InitEGLCallback)(JNIEnv *env, jobject app)
{
	jboolean ok = answer(env, "ue3.engine.egl", "false", JNI_TRUE);
	trace(env, "InitEGLCallback() -> %s", ok ? "true" : "false");
	return ok;
}

ENGINE(jboolean, InterruptionChanged)(JNIEnv *env, jobject app, jboolean interrupted)
{
	trace(env, "InterruptionChanged(%s) -> true", interrupted ? "true" : "false");
	return JNI_TRUE;
}

ENGINE(void, PostInitUpdate)(JNIEnv *env, jobject app, jint width, jint height)
{
	trace(env, "PostInitUpdate(%d, %d)", width, height);
}

ENGINE(void, MovieFinished)(JNIEnv *env, jobject app)
{
	trace(env, "MovieFinished()");
}

ENGINE(void, KeyboardFinished)(JNIEnv *env, jobject app, jstring input)
{
	char buf[1024];
	trace(env, "KeyboardFinished(%s)", text(env, input, buf, sizeof buf));
}

ENGINE(void, OnChangeProductsPriceResultGP)(JNIEnv *env, jobject app)
{
	trace(env, "OnChangeProductsPriceResultGP()");
}

ENGINE(void, OnChangePurchaseResultGP)(JNIEnv *env, jobject app)
{
	trace(env, "OnChangePurchaseResultGP()");
}

ENGINE(void, OnStartWebLoadWithRequest)(JNIEnv *env, jobject app, jstring url)
{
	char buf[1024];
	trace(env, "OnStartWebLoadWithRequest(%s)", text(env, url, buf, sizeof buf));
}

ENGINE(void, GotFnttpUrl)(JNIEnv *env, jobject app, jstring url)
{
	char buf[1024];
	trace(env, "GotFnttpUrl(%s)", text(env, url, buf, sizeof buf));
}

ENGINE(void, OnWebViewError)(JNIEnv *env, jobject app, jint code)
{
	trace(env, "OnWebViewError(%d)", code);
}

ENGINE(void, onAlertDialogComplete)(JNIEnv *env, jobject app, jint button)
{
	trace(env, "onAlertDialogComplete(%d)", button);
}

ENGINE(void, onEditTextDialogComplete)(JNIEnv *env, jobject app, jstring input)
{
	char buf[1024];
	trace(env, "onEditTextDialogComplete(%s)", text(env, input, buf, sizeof buf));
}

ENGINE(void, onHttpResponse)(JNIEnv *env, jobject app, jint id, jint code, jstring body, jstring location)
{
	char b[2048], l[1024];
	trace(env, "onHttpResponse(%d, %d, %s, %s)", id, code, text(env, body, b, sizeof b), text(env, location, l, sizeof l));
}

ENGINE(void, onHttpResponseByte)(JNIEnv *env, jobject app, jint id, jint code, jbyteArray body, jint length, jstring location)
{
	char b[2048], l[1024];
	jsize n = length < (jint) sizeof b - 1 ? length : (jsize) sizeof b - 1;
	(*env)->GetByteArrayRegion(env, body, 0, n, (jbyte *) b);
	b[n] = '\0';
	trace(env, "onHttpResponseByte(%d, %d, %s, %d, %s)", id, code, b, length, text(env, location, l, sizeof l));
}
