/*
 * Stand-in for the game's native (C++) side: the three native methods of sms.trans.JniTestHelper.
 * Each logs what the game received through android.util.Log under the tag "game".
 */
#include <jni.h>
#include <stdio.h>

static void logGame(JNIEnv *env, const char *text)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i",
			"(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "game"),
			(*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL Java_sms_trans_JniTestHelper_InkAndroidToCososBuySuc(JNIEnv *env,
		jclass cls, jint chatId)
{
	char text[64];
	snprintf(text, sizeof text, "InkAndroidToCososBuySuc %d", chatId);
	logGame(env, text);
}

JNIEXPORT void JNICALL Java_sms_trans_JniTestHelper_InkAndroidToCososMessage(JNIEnv *env,
		jclass cls, jint chatId, jint param)
{
	char text[64];
	snprintf(text, sizeof text, "InkAndroidToCososMessage %d %d", chatId, param);
	logGame(env, text);
}

JNIEXPORT void JNICALL Java_sms_trans_JniTestHelper_nativecloseApp(JNIEnv *env, jclass cls)
{
	logGame(env, "nativecloseApp");
}
