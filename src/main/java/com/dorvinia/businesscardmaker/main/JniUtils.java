/*
 * Gives access to raw resource bytes. Two static wrappers forward to native methods in a library
 * that loads when the class initialises. Two instance methods read a raw resource, by id or by
 * name, into a byte array through readAll, returning an empty array instead of throwing when
 * anything fails.
 */
package com.dorvinia.businesscardmaker.main;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.log.CrashLogger;

public class JniUtils {
    static {
        System.loadLibrary("sqliteXOXO");
    }

    private static native byte[] decryptResByNameJNI(Context context, String resName);

    public static byte[] decryptResourceJNI(Context context, String resName) {
        return decryptResByNameJNI(context, resName);
    }

    private static native String stringFromJNI(Context context);

    public static String stringFromJni(Context context) {
        return stringFromJNI(context);
    }

    public byte[] getBytes(Context context, int rawId) {
        byte[] buffer = new byte[0];
        try (InputStream inputStream = context.getResources().openRawResource(rawId)) {

            buffer = readAll(inputStream);

        } catch (Exception e) {
            e.printStackTrace();
            new CrashLogger().log(e, "Exception");
        }
        return buffer;
    }

    public byte[] getBytes(Context context, String resName) {
        byte[] buffer = new byte[0];
        try {
            // getIdentifier returns 0 for an unknown name; openRawResource then throws, and the
            // catch turns that into an empty array.
            int rawId = context.getResources().getIdentifier (resName, "raw", context.getPackageName());
            try (InputStream inputStream = context.getResources().openRawResource(rawId)) {

                buffer = readAll(inputStream);
            }

        } catch (Exception e) {
            e.printStackTrace();
            new CrashLogger().log(e, "Exception");
        }
        return buffer;
    }

    /**
     * Reads the stream to its end: available() is only an estimate, and one read may stop short.
     */
    private static byte[] readAll(InputStream inputStream) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream(inputStream.available());
        byte[] chunk = new byte[8192];
        int length;
        // With a non-empty buffer, read returns -1 at end of stream and at least one byte
        // otherwise, so the loop stops only at the end. For example, a 20000-byte resource arrives
        // as 8192, 8192 and 3616 bytes.
        while ((length = inputStream.read(chunk)) > 0) {
            output.write(chunk, 0, length);
        }
        return output.toByteArray();
    }
}
