/*
 * Stand-in for the native SIP stack libhlsip behind com.seldeto.hlsip.hlsipinterface: no network.
 * It keeps the account and the calls in memory and reports what a registrar and the door
 * station at the other end would answer, through hlsipinterface's static callbacks:
 *  - RegSip: "200" when user, password and server are set and the port is valid, else "403"/"404".
 *  - Makecall: refused "404" for an empty number, "486" for the own number, else ringing; a
 *    monitor call (type 2) is answered at once, an audio or video call two seconds later (from a
 *    thread of its own), unless it was hung up meanwhile.
 *  - Answer / Handup / Busy act on the calls; Answer reports media and accepted.
 *  - SendSipMessage: an UNLOCK request naming a lock is answered with ErrorCode 0 (a remote
 *    open), except that during an accepted call with that station only the call's own id as
 *    OperateId opens; otherwise ErrorCode 1; not registered: a failed send (408).
 *  - DoorStation.ring0 (stubs/com/seldeto/hlsip/DoorStation.java): the station calls in; when its
 *    call ends (the app hangs up, declines, or the station hangs up) the station hears of it
 *    (DoorStation.callEnded: who, whether answered, how long).
 *  - As the SIP server the account registered with, it takes SIP MESSAGE requests from the
 *    platform's other nodes over UDP at 127.0.0.1 and the registration's port, and hands one
 *    addressed to the registered account (Request-URI sip:USER@...) to onSipMessage: 200; another
 *    account, or none registered: 404.
 * Callbacks run on the calling thread (or the answering thread); the Java side hands them to its
 * main-thread handler.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <unistd.h>
#include <time.h>
#include <arpa/inet.h>
#include <netinet/in.h>
#include <sys/socket.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAX_CALLS 16
#define TEXT 256

struct call {
    int handle;
    int used;
    int accepted;
    int type;
    int incoming;
    time_t rang, answered;
    char number[TEXT];
};

static JavaVM *vm;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static jclass iface;
static int initialized;
static int registered;
static int log_level;
static char user[TEXT], password[TEXT], server[TEXT], proxy[TEXT];
static int port, expire;
static int next_handle = 1;
static struct call calls[MAX_CALLS];
static jclass station;
static int sip_socket = -1, sip_port;

static void copy(JNIEnv *env, jstring s, char *out) {
    out[0] = 0;
    if (s != NULL) {
        const char *c = (*env)->GetStringUTFChars(env, s, NULL);
        snprintf(out, TEXT, "%s", c);
        (*env)->ReleaseStringUTFChars(env, s, c);
    }
}

static jstring str(JNIEnv *env, const char *s) {
    return (*env)->NewStringUTF(env, s);
}

static void call_static(JNIEnv *env, const char *name, const char *sig, ...) {
    va_list args;
    jmethodID m;
    if (iface == NULL) return;
    m = (*env)->GetStaticMethodID(env, iface, name, sig);
    if (m == NULL) return;
    va_start(args, sig);
    (*env)->CallStaticVoidMethodV(env, iface, m, args);
    va_end(args);
}

static struct call *find_call(int handle) {
    int i;
    for (i = 0; i < MAX_CALLS; i++) {
        if (calls[i].used && calls[i].handle == handle) return &calls[i];
    }
    return NULL;
}

static struct call *new_call(const char *number, int type) {
    int i;
    for (i = 0; i < MAX_CALLS; i++) {
        if (!calls[i].used) {
            memset(&calls[i], 0, sizeof(calls[i]));
            calls[i].used = 1;
            calls[i].handle = next_handle++;
            calls[i].type = type;
            snprintf(calls[i].number, TEXT, "%s", number);
            return &calls[i];
        }
    }
    return NULL;
}

/* The media of a call: audio always, video both ways for video (3) and monitor (2) calls. */
static void open_media(JNIEnv *env, struct call *c) {
    const char *video_dir = c->type == 1 ? "inactive" : (c->type == 2 ? "sendonly" : "sendrecv");
    call_static(env, "onOpenMedia",
            "(IILjava/lang/String;IILjava/lang/String;Ljava/lang/String;IIILjava/lang/String;IIIIII)V",
            c->handle, 20000 + 4 * c->handle, str(env, "127.0.0.1"), 30000 + 4 * c->handle, 8, str(env, "sendrecv"),
            str(env, "127.0.0.1"), 20002 + 4 * c->handle, 30002 + 4 * c->handle, 99, str(env, video_dir),
            352, 288, 15, 512, 1024, 0);
}

static void accept_call(JNIEnv *env, struct call *c) {
    char id[TEXT];
    c->accepted = 1;
    c->answered = time(NULL);
    snprintf(id, TEXT, "call-%d-%s", c->handle, c->number);
    open_media(env, c);
    call_static(env, "onCallAccepted", "(ILjava/lang/String;Ljava/lang/String;)V", c->handle, str(env, c->number), str(env, id));
}

/* The value of attribute name="..." in xml, or "" */
static void attribute(const char *xml, const char *name, char *out) {
    char key[TEXT];
    const char *p, *end;
    out[0] = 0;
    snprintf(key, TEXT, "%s=\"", name);
    p = strstr(xml, key);
    if (p == NULL) return;
    p += strlen(key);
    end = strchr(p, '"');
    if (end == NULL || end - p >= TEXT) return;
    memcpy(out, p, end - p);
    out[end - p] = 0;
}

/* SIP MESSAGE requests to this server: "MESSAGE sip:USER@host SIP/2.0", headers, blank line, body. */
static void *serve_messages(void *arg) {
    char packet[16384];
    int fd = (int) (long) arg;
    JNIEnv *env;
    if ((*vm)->AttachCurrentThread(vm, (void **) &env, NULL) != JNI_OK) return NULL;
    for (;;) {
        struct sockaddr_in from;
        socklen_t length = sizeof(from);
        char to[TEXT], reply[TEXT];
        const char *body, *at, *status = "400 Bad Request";
        int deliver = 0;
        ssize_t n = recvfrom(fd, packet, sizeof(packet) - 1, 0, (struct sockaddr *) &from, &length);
        if (fd != sip_socket) break;
        if (n < 0) continue;
        packet[n] = 0;
        body = strstr(packet, "\r\n\r\n");
        at = strchr(packet, '@');
        if (strncmp(packet, "MESSAGE sip:", 12) == 0 && body != NULL && at != NULL && at - packet - 12 < TEXT) {
            memcpy(to, packet + 12, at - packet - 12);
            to[at - packet - 12] = 0;
            pthread_mutex_lock(&lock);
            deliver = registered && strcmp(to, user) == 0;
            pthread_mutex_unlock(&lock);
            status = deliver ? "200 OK" : "404 Not Found";
        }
        if (deliver) {
            (*env)->PushLocalFrame(env, 8);
            call_static(env, "onSipMessage", "(Ljava/lang/String;)V", str(env, body + 4));
            (*env)->PopLocalFrame(env, NULL);
        }
        snprintf(reply, sizeof(reply), "SIP/2.0 %s\r\nContent-Length: 0\r\n\r\n", status);
        sendto(fd, reply, strlen(reply), 0, (struct sockaddr *) &from, length);
    }
    close(fd);
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

/* Takes MESSAGE requests at 127.0.0.1:port from now on (a new port replaces the old one). */
static void listen_at(int p) {
    struct sockaddr_in address;
    pthread_t serving;
    int fd, old = sip_socket;
    if (old >= 0 && sip_port == p) return;
    fd = socket(AF_INET, SOCK_DGRAM, 0);
    memset(&address, 0, sizeof(address));
    address.sin_family = AF_INET;
    address.sin_port = htons(p);
    address.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
    if (fd < 0 || bind(fd, (struct sockaddr *) &address, sizeof(address)) != 0) {
        fprintf(stderr, "hlsip: no SIP server at 127.0.0.1:%d (port taken)\n", p);
        if (fd >= 0) close(fd);
        return;
    }
    sip_socket = fd;
    sip_port = p;
    if (old >= 0) shutdown(old, SHUT_RDWR);
    pthread_create(&serving, NULL, serve_messages, (void *) (long) fd);
    pthread_detach(serving);
}

/* The station hears its call ended: who it called, when it rang, whether and how long answered. */
static void report_end(JNIEnv *env, struct call *c) {
    if (station == NULL || !c->incoming) return;
    (*env)->PushLocalFrame(env, 8);
    jmethodID m = (*env)->GetStaticMethodID(env, station, "callEnded", "(Ljava/lang/String;Ljava/lang/String;JZI)V");
    if (m != NULL) {
        (*env)->CallStaticVoidMethod(env, station, m, str(env, c->number), str(env, user), (jlong) c->rang,
                (jboolean) c->accepted, (jint) (c->accepted ? time(NULL) - c->answered : 0));
    }
    (*env)->PopLocalFrame(env, NULL);
}

JNIEXPORT jint JNICALL Java_com_seldeto_hlsip_hlsipinterface_InitHlsip(JNIEnv *env, jobject self) {
    if (iface == NULL) iface = (*env)->NewGlobalRef(env, (*env)->GetObjectClass(env, self));
    (*env)->GetJavaVM(env, &vm);
    initialized = 1;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_seldeto_hlsip_hlsipinterface_SetLogLevel(JNIEnv *env, jobject self, jint level) {
    log_level = level;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_seldeto_hlsip_hlsipinterface_GetLogLevel(JNIEnv *env, jobject self) {
    return log_level;
}

JNIEXPORT jint JNICALL Java_com_seldeto_hlsip_hlsipinterface_ReleaseHlsip(JNIEnv *env, jobject self) {
    if (!initialized) return -1;
    initialized = 0;
    registered = 0;
    memset(calls, 0, sizeof(calls));
    return 0;
}

JNIEXPORT void JNICALL Java_com_seldeto_hlsip_hlsipinterface_SetSipConfig(JNIEnv *env, jobject self, jstring u,
        jstring pw, jstring srv, jint p, jint exp, jstring px) {
    copy(env, u, user);
    copy(env, pw, password);
    copy(env, srv, server);
    copy(env, px, proxy);
    port = p;
    expire = exp;
}

JNIEXPORT jint JNICALL Java_com_seldeto_hlsip_hlsipinterface_RegSip(JNIEnv *env, jobject self, jstring account) {
    const char *code;
    if (!initialized) return -1;
    if (user[0] == 0 || server[0] == 0 || port <= 0 || port > 65535) {
        code = "404";
    } else if (password[0] == 0) {
        code = "403";
    } else {
        code = "200";
    }
    registered = strcmp(code, "200") == 0;
    if (registered) listen_at(port);
    call_static(env, "onRegresult", "(Ljava/lang/String;Ljava/lang/String;)V", str(env, user), str(env, code));
    return 0;
}

JNIEXPORT jint JNICALL Java_com_seldeto_hlsip_hlsipinterface_UnRegSip(JNIEnv *env, jobject self) {
    registered = 0;
    return 0;
}

/* The far side picks up an audio or video call after ringing for two seconds. */
static void *answer_later(void *arg) {
    JNIEnv *env;
    int handle = (int) (long) arg;
    struct call *c;
    sleep(2);
    if ((*vm)->AttachCurrentThread(vm, (void **) &env, NULL) != JNI_OK) return NULL;
    pthread_mutex_lock(&lock);
    c = find_call(handle);
    if (c != NULL && !c->accepted) accept_call(env, c);
    pthread_mutex_unlock(&lock);
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

JNIEXPORT jint JNICALL Java_com_seldeto_hlsip_hlsipinterface_Makecall(JNIEnv *env, jobject self, jstring number, jint type) {
    char to[TEXT];
    struct call *c;
    if (!registered) return -1;
    copy(env, number, to);
    c = new_call(to, type);
    if (c == NULL) return -1;
    if (to[0] == 0 || strcmp(to, user) == 0) {
        int handle = c->handle;
        c->used = 0;
        call_static(env, "onCallRefused", "(ILjava/lang/String;)V", handle, str(env, to[0] == 0 ? "404" : "486"));
        return handle;
    }
    call_static(env, "onCallRinging", "(ILjava/lang/String;)V", c->handle, str(env, to));
    if (type == 2) {
        accept_call(env, c);
    } else {
        pthread_t answering;
        pthread_create(&answering, NULL, answer_later, (void *) (long) c->handle);
        pthread_detach(answering);
    }
    return c->handle;
}

JNIEXPORT jint JNICALL Java_com_seldeto_hlsip_hlsipinterface_Answer(JNIEnv *env, jobject self, jint id, jint type) {
    struct call *c = find_call(id);
    if (c == NULL || c->accepted) return -1;
    c->type = type;
    accept_call(env, c);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_seldeto_hlsip_hlsipinterface_SetBitRate(JNIEnv *env, jobject self, jint id, jint bitrate) {
    return find_call(id) == NULL ? -1 : 0;
}

JNIEXPORT jint JNICALL Java_com_seldeto_hlsip_hlsipinterface_Handup(JNIEnv *env, jobject self, jint id) {
    struct call *c, ended;
    pthread_mutex_lock(&lock);
    c = find_call(id);
    if (c != NULL) {
        c->used = 0;
        ended = *c;
    }
    pthread_mutex_unlock(&lock);
    if (c != NULL) report_end(env, &ended);
    return c == NULL ? -1 : 0;
}

JNIEXPORT jint JNICALL Java_com_seldeto_hlsip_hlsipinterface_Busy(JNIEnv *env, jobject self, jint id) {
    return Java_com_seldeto_hlsip_hlsipinterface_Handup(env, self, id);
}

/* Called as SendSipMessage(message xml, device number). */
JNIEXPORT jint JNICALL Java_com_seldeto_hlsip_hlsipinterface_SendSipMessage(JNIEnv *env, jobject self, jstring message, jstring device) {
    static char xml[4096];
    char to[TEXT], seq[TEXT], operate[TEXT], lock[TEXT], id[TEXT], reply[1024];
    const char *c;
    int i, ok = 0;
    copy(env, device, to);
    if (!registered) {
        call_static(env, "onSendMsgStatus", "(ILjava/lang/String;Ljava/lang/String;ILjava/lang/String;)V",
                0, str(env, "MESSAGE"), str(env, to), 408, str(env, "not registered"));
        return -1;
    }
    c = (*env)->GetStringUTFChars(env, message, NULL);
    snprintf(xml, sizeof(xml), "%s", c);
    (*env)->ReleaseStringUTFChars(env, message, c);
    call_static(env, "onSendMsgStatus", "(ILjava/lang/String;Ljava/lang/String;ILjava/lang/String;)V",
            0, str(env, "MESSAGE"), str(env, to), 200, str(env, "OK"));
    if (strstr(xml, "MSG_UNLOCK_REQ") == NULL) return 0;
    attribute(xml, "MsgSeq", seq);
    attribute(xml, "OperateId", operate);
    attribute(xml, "LockNumber", lock);
    ok = lock[0] != 0;
    for (i = 0; i < MAX_CALLS; i++) {
        if (calls[i].used && calls[i].accepted && strcmp(calls[i].number, to) == 0) {
            snprintf(id, TEXT, "call-%d-%s", calls[i].handle, calls[i].number);
            ok = strcmp(id, operate) == 0 && lock[0] != 0;
        }
    }
    snprintf(reply, sizeof(reply),
            "<MESSAGE Version=\"1.0\"><HEADER MsgType=\"MSG_UNLOCK_RSP\" MsgSeq=\"%s\"/>"
            "<RESULT Value=\"%s\" ErrorCode=\"%s\"/></MESSAGE>", seq, lock, ok ? "0" : "1");
    call_static(env, "onSipMessage", "(Ljava/lang/String;)V", str(env, reply));
    return 0;
}

/* The door station NUMBER calls the registered account; media type 1 audio, 3 video. */
JNIEXPORT jint JNICALL Java_com_seldeto_hlsip_DoorStation_ring0(JNIEnv *env, jclass cls, jstring number, jint type) {
    char from[TEXT], account[2 * TEXT + 8];
    struct call *c;
    if (!registered) return -1;
    copy(env, number, from);
    c = new_call(from, type);
    if (c == NULL) return -1;
    if (station == NULL) station = (*env)->NewGlobalRef(env, cls);
    c->incoming = 1;
    c->rang = time(NULL);
    snprintf(account, sizeof(account), "sip:%s@%s", from, server);
    call_static(env, "onIncomingCall", "(IILjava/lang/String;)V", c->handle, type, str(env, account));
    return c->handle;
}

/* The door station hangs up its side of the call. */
JNIEXPORT jint JNICALL Java_com_seldeto_hlsip_DoorStation_hangUp0(JNIEnv *env, jclass cls, jint handle) {
    struct call *c = find_call(handle);
    if (c == NULL) return -1;
    c->used = 0;
    call_static(env, "onCallClosing", "(I)V", handle);
    report_end(env, c);
    return 0;
}
