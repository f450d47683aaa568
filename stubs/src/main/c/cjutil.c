/*
 * Stand-in for the native library cjutil (the product ships it for each platform; the sources do
 * not hold it), written from its callers for Linux: the native methods of
 * com.elbelio.software.ejb.util.UserChecker, DumpThread, ServerStartedChecker and ProcessResource
 * and com.elbelio.software.ejb.tools.FileUtil, each answering for the process that loaded it.
 */
#include <jni.h>
#include <dirent.h>
#include <errno.h>
#include <netdb.h>
#include <signal.h>
#include <stdio.h>
#include <string.h>
#include <sys/resource.h>
#include <sys/socket.h>
#include <sys/stat.h>
#include <unistd.h>

static void throwIO(JNIEnv *env, const char *cls, const char *what, const char *why) {
    char msg[512];
    snprintf(msg, sizeof msg, "%s: %s", what, why);
    (*env)->ThrowNew(env, (*env)->FindClass(env, cls), msg);
}

/* Entries of a /proc folder less "." and "..", or -1 when it cannot be read. */
static jint countEntries(const char *dir) {
    DIR *d = opendir(dir);
    struct dirent *e;
    jint n = 0;
    if (d == NULL) {
        return -1;
    }
    while ((e = readdir(d)) != NULL) {
        if (strcmp(e->d_name, ".") != 0 && strcmp(e->d_name, "..") != 0) {
            n++;
        }
    }
    closedir(d);
    return n;
}

/* The soft limit of a resource, -1 when unlimited or unknown. */
static jint softLimit(int resource) {
    struct rlimit r;
    if (getrlimit(resource, &r) != 0 || r.rlim_cur == RLIM_INFINITY || r.rlim_cur > 0x7fffffff) {
        return -1;
    }
    return (jint) r.rlim_cur;
}

/* The installation's administrator is the user owning its folder. */
JNIEXPORT jboolean JNICALL Java_com_elbelio_software_ejb_util_UserChecker_isCCAdministrator(
        JNIEnv *env, jclass cls, jstring ccpath) {
    struct stat st;
    const char *path = (*env)->GetStringUTFChars(env, ccpath, NULL);
    int failed = stat(path, &st);
    if (failed) {
        throwIO(env, "java/io/IOException", path, strerror(errno));
    }
    (*env)->ReleaseStringUTFChars(env, ccpath, path);
    return !failed && st.st_uid == geteuid();
}

/* The JVM prints the thread dump of its process on SIGQUIT, in a thread of its own: the caller waits
   a second for it, so that a process that ends right after the call still prints it. */
JNIEXPORT void JNICALL Java_com_elbelio_software_ejb_util_DumpThread_dump(JNIEnv *env, jclass cls) {
    kill(getpid(), SIGQUIT);
    sleep(1);
}

/* Whether something accepts connections on the host's port. */
JNIEXPORT jboolean JNICALL Java_com_elbelio_software_ejb_util_ServerStartedChecker_isServerStarted(
        JNIEnv *env, jclass cls, jstring hostname, jstring portno) {
    struct addrinfo hints, *found = NULL, *a;
    const char *host = (*env)->GetStringUTFChars(env, hostname, NULL);
    const char *port = (*env)->GetStringUTFChars(env, portno, NULL);
    jboolean started = JNI_FALSE;
    int rc;
    memset(&hints, 0, sizeof hints);
    hints.ai_socktype = SOCK_STREAM;
    hints.ai_flags = AI_NUMERICSERV;
    rc = getaddrinfo(host, port, &hints, &found);
    if (rc != 0) {
        throwIO(env, "java/io/IOException", host, gai_strerror(rc));
    }
    for (a = rc == 0 ? found : NULL; a != NULL && !started; a = a->ai_next) {
        int s = socket(a->ai_family, a->ai_socktype, a->ai_protocol);
        if (s >= 0) {
            started = connect(s, a->ai_addr, a->ai_addrlen) == 0;
            close(s);
        }
    }
    if (found != NULL) {
        freeaddrinfo(found);
    }
    (*env)->ReleaseStringUTFChars(env, hostname, host);
    (*env)->ReleaseStringUTFChars(env, portno, port);
    return started;
}

JNIEXPORT jint JNICALL Java_com_elbelio_software_ejb_util_ProcessResource_getThreadCount(JNIEnv *env, jclass cls) {
    return countEntries("/proc/self/task");
}

JNIEXPORT jint JNICALL Java_com_elbelio_software_ejb_util_ProcessResource_getThreadMax(JNIEnv *env, jclass cls) {
    return softLimit(RLIMIT_NPROC);
}

JNIEXPORT jint JNICALL Java_com_elbelio_software_ejb_util_ProcessResource_getFileDescriptorCount(JNIEnv *env, jclass cls) {
    return countEntries("/proc/self/fd");
}

JNIEXPORT jint JNICALL Java_com_elbelio_software_ejb_util_ProcessResource_getFileDescriptorMax(JNIEnv *env, jclass cls) {
    return softLimit(RLIMIT_NOFILE);
}

/* Turns the execute bits of owner, group and others on or off. */
JNIEXPORT void JNICALL Java_com_elbelio_software_ejb_tools_FileUtil_setExecuteEnabled(
        JNIEnv *env, jclass cls, jstring jpath, jboolean sw) {
    struct stat st;
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    if (stat(path, &st) != 0) {
        throwIO(env, "java/io/FileNotFoundException", path, strerror(errno));
    } else if (chmod(path, sw ? (st.st_mode | 0111) : (st.st_mode & ~0111)) != 0) {
        throwIO(env, "java/io/IOException", path, strerror(errno));
    }
    (*env)->ReleaseStringUTFChars(env, jpath, path);
}
