/*
 * Stand-in for the game's native engine library libmandarkapp, which is not part of this project.
 * It runs no game: each JNI call that the Ixvalia classes make is written as one line to
 * android.util.Log under the tag "mandarkapp", naming the call and its arguments, so that a run
 * or a test sees what reached the engine. The engine's state is read from the system properties
 * mandarkapp.menu (which options menu, default 1) and mandarkapp.sound (game sound on, default 1).
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *format, ...)
{
    char line[1024];
    va_list args;
    va_start(args, format);
    vsnprintf(line, sizeof line, format, args);
    va_end(args);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "mandarkapp"),
                                (*env)->NewStringUTF(env, line));
}

static jint property(JNIEnv *env, const char *name, jint fallback)
{
    jclass integer = (*env)->FindClass(env, "java/lang/Integer");
    jmethodID get = (*env)->GetStaticMethodID(env, integer, "getInteger", "(Ljava/lang/String;I)Ljava/lang/Integer;");
    jmethodID value = (*env)->GetMethodID(env, integer, "intValue", "()I");
    jobject boxed = (*env)->CallStaticObjectMethod(env, integer, get, (*env)->NewStringUTF(env, name), fallback);
    return (*env)->CallIntMethod(env, boxed, value);
}

#define CALL(cls, name) \
    JNIEXPORT void JNICALL Java_Ixvalia_##cls##_##name(JNIEnv *env, jclass c) \
    { say(env, #name); }
#define CALL_INT(cls, name) \
    JNIEXPORT void JNICALL Java_Ixvalia_##cls##_##name(JNIEnv *env, jclass c, jint a) \
    { say(env, #name " %d", a); }
#define CALL_INTS(cls, name) \
    JNIEXPORT void JNICALL Java_Ixvalia_##cls##_##name(JNIEnv *env, jclass c, jint a, jint b) \
    { say(env, #name " %d %d", a, b); }
#define CALL_TEXT(cls, name) \
    JNIEXPORT void JNICALL Java_Ixvalia_##cls##_##name(JNIEnv *env, jclass c, jstring text) \
    { \
        const char *chars = (*env)->GetStringUTFChars(env, text, NULL); \
        say(env, #name " %s", chars); \
        (*env)->ReleaseStringUTFChars(env, text, chars); \
    }
#define CALL_TOUCH(cls, name) \
    JNIEXPORT void JNICALL Java_Ixvalia_##cls##_##name(JNIEnv *env, jclass c, jint id, jfloat x, jfloat y) \
    { say(env, #name " %d %g %g", id, x, y); }

/* IxvaliaApp */
CALL_INT(IxvaliaApp, nativeHandleMenuOption)
CALL(IxvaliaApp, nativeApplicationEnded)
CALL_TEXT(IxvaliaApp, nativeSetUDID)
CALL(IxvaliaApp, nativeLowMemory)
CALL_INTS(IxvaliaApp, nativeKeyPressed)

JNIEXPORT jint JNICALL Java_Ixvalia_IxvaliaApp_nativeCreateWhichOptionsMenu(JNIEnv *env, jclass c)
{
    jint menu = property(env, "mandarkapp.menu", 1);
    say(env, "nativeCreateWhichOptionsMenu %d", menu);
    return menu;
}

JNIEXPORT jint JNICALL Java_Ixvalia_IxvaliaApp_nativeGameSoundEnabled(JNIEnv *env, jclass c)
{
    jint sound = property(env, "mandarkapp.sound", 1);
    say(env, "nativeGameSoundEnabled %d", sound);
    return sound;
}

/* IxvaliaAds */
CALL_INT(IxvaliaAds, nativeReserveAdSpace)

/* IxvaliaDialog */
CALL_INT(IxvaliaDialog, nativeGotRequesterAnswer)
CALL_TEXT(IxvaliaDialog, nativeGotTextEntry)

/* IxvaliaMultiTouch and IxvaliaSingleTouch */
CALL_TOUCH(IxvaliaMultiTouch, FingerHold)
CALL_TOUCH(IxvaliaMultiTouch, FingerRelease)
CALL_TOUCH(IxvaliaMultiTouch, FingerMoved)
CALL_TOUCH(IxvaliaSingleTouch, FingerHold)
CALL_TOUCH(IxvaliaSingleTouch, FingerRelease)
CALL_TOUCH(IxvaliaSingleTouch, FingerMoved)

/* IxvaliaRenderer */
CALL(IxvaliaRenderer, nativeContextRestarted)
CALL_INTS(IxvaliaRenderer, nativeResize)
CALL(IxvaliaRenderer, nativeRender)
CALL(IxvaliaRenderer, nativeInit)
CALL(IxvaliaRenderer, nativeDone)
CALL_TEXT(IxvaliaRenderer, nativeSetStoragePath)
CALL_TEXT(IxvaliaRenderer, nativeSetApkPath)
CALL_INTS(IxvaliaRenderer, nativeSetNativeScreenSize)
CALL_INTS(IxvaliaRenderer, nativeSetOffset)
