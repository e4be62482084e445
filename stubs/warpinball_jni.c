/*
 * Stand-in for the native pinball engine libwarpinball_jni.so, whose physics and renderer are not
 * rebuilt. It implements just the native methods that AllPinballActivity declares: it prints the
 * application's name, id and version that it is handed to stderr (System.err), and its JNI flag is
 * never set, since nothing is unlocked in it.
 */
#include <jni.h>
#include <string.h>

JNIEXPORT void JNICALL
Java_com_welvenex_allpinball_AllPinballActivity_initEngine(JNIEnv *env, jobject activity,
		jstring applicationName, jstring applicationId, jstring versionName)
{
	jstring parts[] = { applicationName, applicationId, versionName };
	char line[1024] = "warpinball_jni:";
	for (int i = 0; i < 3; i++) {
		const char *text = (*env)->GetStringUTFChars(env, parts[i], NULL);
		strncat(line, " ", sizeof(line) - strlen(line) - 1);
		strncat(line, text, sizeof(line) - strlen(line) - 1);
		(*env)->ReleaseStringUTFChars(env, parts[i], text);
	}
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject err = (*env)->GetStaticObjectField(env, system,
			(*env)->GetStaticFieldID(env, system, "err", "Ljava/io/PrintStream;"));
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, err), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, err, println, (*env)->NewStringUTF(env, line));
}

JNIEXPORT jboolean JNICALL
Java_com_welvenex_allpinball_AllPinballActivity_jniFlagWasSet(JNIEnv *env, jobject activity)
{
	return JNI_FALSE;
}
