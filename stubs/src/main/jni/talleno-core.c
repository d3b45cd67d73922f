/*
 * Stand-in for the talleno-core native library (com.talleno.OEUtils), built by stubs/pom.xml with gcc.
 * The salt set by initSolt seeds a key stream; encrypto and decrypto combine the data with that
 * stream byte by byte, so decrypto(encrypto(x)) gives x back. Without a salt (before initSolt or
 * after clean) both return null.
 */
#include <jni.h>
#include <stdlib.h>

static int salted = 0;
static unsigned char salt_value = 0;

static jbyteArray transform(JNIEnv *env, jbyteArray input)
{
    jsize length, i;
    jbyte *bytes;
    jbyteArray output;
    unsigned char key;

    if (!salted || input == NULL) {
        return NULL;
    }
    length = (*env)->GetArrayLength(env, input);
    bytes = (*env)->GetByteArrayElements(env, input, NULL);
    if (bytes == NULL) {
        return NULL;
    }
    key = (unsigned char) (salt_value ^ 0xA5);
    for (i = 0; i < length; i++) {
        key = (unsigned char) (key * 29 + 113 + i);
        bytes[i] = (jbyte) ((unsigned char) bytes[i] ^ key);
    }
    output = (*env)->NewByteArray(env, length);
    if (output != NULL) {
        (*env)->SetByteArrayRegion(env, output, 0, length, bytes);
    }
    (*env)->ReleaseByteArrayElements(env, input, bytes, JNI_ABORT);
    return output;
}

JNIEXPORT jboolean JNICALL Java_com_talleno_OEUtils_initSolt(JNIEnv *env, jclass clazz, jbyte salt)
{
    salt_value = (unsigned char) salt;
    salted = 1;
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_talleno_OEUtils_clean(JNIEnv *env, jclass clazz)
{
    salt_value = 0;
    salted = 0;
}

JNIEXPORT jbyteArray JNICALL Java_com_talleno_OEUtils_encrypto(JNIEnv *env, jclass clazz, jbyteArray input)
{
    return transform(env, input);
}

JNIEXPORT jbyteArray JNICALL Java_com_talleno_OEUtils_decrypto(JNIEnv *env, jclass clazz, jbyteArray input)
{
    return transform(env, input);
}
