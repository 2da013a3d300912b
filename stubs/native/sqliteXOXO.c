/*
 * Stand-in for the app's native library sqliteXOXO, built by the project for the machine it runs
 * on (tools/android-build.sh). createTemplates inserts one TEMPLATES row with bound parameters and
 * returns its id. The app's own hidden resources and strings are not decoded here:
 * decryptResByNameJNI hands back the named raw resource's bytes as stored (through
 * JniUtils.getBytes), and stringFromJNI returns an empty string.
 */
#include <jni.h>
#include <sqlite3.h>

JNIEXPORT jint JNICALL Java_com_dorvinia_businesscardmaker_create_DatabaseHandler_createTemplates(
        JNIEnv *env, jobject self, jstring path, jstring thumb, jstring frame, jstring ratio,
        jstring profile, jstring seek, jstring type, jstring tempPath, jstring tempColor) {
    jstring values[] = {thumb, frame, ratio, profile, seek, type, tempPath, tempColor};
    const char *file = (*env)->GetStringUTFChars(env, path, NULL);
    sqlite3 *db = NULL;
    sqlite3_stmt *stmt = NULL;
    jint id = 0;
    if (sqlite3_open(file, &db) == SQLITE_OK) {
        sqlite3_busy_timeout(db, 5000);
        if (sqlite3_prepare_v2(db, "INSERT INTO TEMPLATES (THUMB_URI, FRAME_NAME, RATIO, PROFILE_TYPE,"
                " SEEK_VALUE, TYPE, TEMP_PATH, TEMP_COLOR) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", -1, &stmt, NULL) == SQLITE_OK) {
            for (int i = 0; i < 8; i++) {
                if (values[i] == NULL) {
                    sqlite3_bind_null(stmt, i + 1);
                } else {
                    const char *text = (*env)->GetStringUTFChars(env, values[i], NULL);
                    sqlite3_bind_text(stmt, i + 1, text, -1, SQLITE_TRANSIENT);
                    (*env)->ReleaseStringUTFChars(env, values[i], text);
                }
            }
            if (sqlite3_step(stmt) == SQLITE_DONE) {
                id = (jint) sqlite3_last_insert_rowid(db);
            }
        }
        sqlite3_finalize(stmt);
    }
    sqlite3_close(db);
    (*env)->ReleaseStringUTFChars(env, path, file);
    return id;
}

JNIEXPORT jbyteArray JNICALL Java_com_dorvinia_businesscardmaker_main_JniUtils_decryptResByNameJNI(
        JNIEnv *env, jclass cls, jobject context, jstring resName) {
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "()V");
    jmethodID getBytes = (*env)->GetMethodID(env, cls, "getBytes",
            "(Landroid/content/Context;Ljava/lang/String;)[B");
    jobject utils = (*env)->NewObject(env, cls, init);
    return (jbyteArray) (*env)->CallObjectMethod(env, utils, getBytes, context, resName);
}

JNIEXPORT jstring JNICALL Java_com_dorvinia_businesscardmaker_main_JniUtils_stringFromJNI(
        JNIEnv *env, jclass cls, jobject context) {
    return (*env)->NewStringUTF(env, "");
}
