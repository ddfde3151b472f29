/*
 * Stand-in for the key SDK's native library libmiaodou_key_1 (key derivation and the lock's reply
 * decoding), so that the Java side can run: no cryptography of the real library.
 *  - MDVirtualKey.getNativeID2(id, time): the id followed by the time.
 *  - MDNativeKeyUtil.getNativeAesKeyForNew(key): the key's first 8 characters.
 *  - MDNativeKeyUtil.getNativeDBKey(key): how many '0' pad the key to 16 characters (0 when longer).
 *  - MDKeyProtocol.parseNativeOpenData(data, length, key, command, password): the reply's first
 *    length bytes as they are; null for an empty reply.
 */
#include <jni.h>
#include <string.h>

static jbyteArray bytes_of(JNIEnv *env, const char *text, jsize length) {
    jbyteArray result = (*env)->NewByteArray(env, length);
    if (result != NULL && length > 0) {
        (*env)->SetByteArrayRegion(env, result, 0, length, (const jbyte *) text);
    }
    return result;
}

JNIEXPORT jbyteArray JNICALL
Java_com_dalretec_miaodou_sdk_core_model_MDVirtualKey_getNativeID2(JNIEnv *env, jobject self,
                                                                   jstring id, jstring time) {
    char joined[64];
    const char *a = (*env)->GetStringUTFChars(env, id, NULL);
    const char *b = (*env)->GetStringUTFChars(env, time, NULL);
    size_t la = strlen(a), lb = strlen(b);
    if (la > 31) la = 31;
    if (lb > 31) lb = 31;
    memcpy(joined, a, la);
    memcpy(joined + la, b, lb);
    (*env)->ReleaseStringUTFChars(env, id, a);
    (*env)->ReleaseStringUTFChars(env, time, b);
    return bytes_of(env, joined, (jsize) (la + lb));
}

JNIEXPORT jbyteArray JNICALL
Java_com_dalretec_miaodou_sdk_core_protocol_MDNativeKeyUtil_getNativeAesKeyForNew(JNIEnv *env, jclass cls,
                                                                                  jstring key) {
    const char *k = (*env)->GetStringUTFChars(env, key, NULL);
    size_t length = strlen(k);
    jbyteArray result = bytes_of(env, k, (jsize) (length < 8 ? length : 8));
    (*env)->ReleaseStringUTFChars(env, key, k);
    return result;
}

JNIEXPORT jchar JNICALL
Java_com_dalretec_miaodou_sdk_core_protocol_MDNativeKeyUtil_getNativeDBKey(JNIEnv *env, jclass cls, jstring key) {
    jsize length = (*env)->GetStringUTFLength(env, key);
    return (jchar) (length < 16 ? 16 - length : 0);
}

JNIEXPORT jbyteArray JNICALL
Java_com_dalretec_miaodou_sdk_core_protocol_MDKeyProtocol_parseNativeOpenData(JNIEnv *env, jobject self,
                                                                              jbyteArray data, jint length,
                                                                              jstring key, jstring command,
                                                                              jstring password) {
    jsize size = (*env)->GetArrayLength(env, data);
    jbyteArray result;
    jbyte *content;
    if (length <= 0 || size <= 0) {
        return NULL;
    }
    if (length > size) {
        length = size;
    }
    content = (*env)->GetByteArrayElements(env, data, NULL);
    result = bytes_of(env, (const char *) content, length);
    (*env)->ReleaseByteArrayElements(env, data, content, JNI_ABORT);
    return result;
}
