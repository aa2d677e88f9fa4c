/*
 * Stand-in for the native help library GPAHelp, the bridge to the host's help viewer, which
 * can't be had here. Each native method of class GPAHelp writes one line to stdout naming the
 * call, the parent window's title, the help file and the subject.
 */
#include <jni.h>
#include <stdio.h>

static void report(JNIEnv *env, const char *call, jstring parent, jstring file, jlong subject)
{
	const char *title = (*env)->GetStringUTFChars(env, parent, NULL);
	const char *name = (*env)->GetStringUTFChars(env, file, NULL);
	printf("%s: window \"%s\", file \"%s\", subject %lld\n", call, title, name, (long long) subject);
	fflush(stdout);
	(*env)->ReleaseStringUTFChars(env, parent, title);
	(*env)->ReleaseStringUTFChars(env, file, name);
}

JNIEXPORT void JNICALL Java_GPAHelp_showHelp(JNIEnv *env, jobject self, jstring parent, jstring file, jlong subject)
{
	report(env, "showHelp", parent, file, subject);
}

JNIEXPORT void JNICALL Java_GPAHelp_contextHelp(JNIEnv *env, jobject self, jstring parent, jstring file, jlong subject)
{
	report(env, "contextHelp", parent, file, subject);
}

JNIEXPORT void JNICALL Java_GPAHelp_quitHelp(JNIEnv *env, jobject self, jstring parent)
{
	const char *title = (*env)->GetStringUTFChars(env, parent, NULL);
	printf("quitHelp: window \"%s\"\n", title);
	fflush(stdout);
	(*env)->ReleaseStringUTFChars(env, parent, title);
}
