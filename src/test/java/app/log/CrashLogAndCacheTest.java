/*
 * Robolectric tests for two helpers. The first checks that CrashLogger sends a message to
 * Crashlytics and then the throwable, in that order. The second checks that the singleton
 * BitmapCache returns a stored bitmap by key until it is cleared.
 */
package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashLogAndCacheTest {

    @Test
    public void crashLoggerSendsEventThenException() {
        IllegalStateException failure = new IllegalStateException("copy failed");
        new CrashLogger().log(failure, "Exception");
        List<Object> reports = FirebaseCrashlytics.getInstance().getReports();
        // Only the last two reports are compared, because the shared instance may already hold
        // earlier reports.
        assertEquals(Arrays.asList("Exception", failure), reports.subList(reports.size() - 2, reports.size()));
    }

    @Test
    public void bitmapCacheKeepsBitmapsUntilCleared() {
        Bitmap thumbnail = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        BitmapCache.getInstance().put("template_3", thumbnail);
        assertSame(thumbnail, BitmapCache.getInstance().get("template_3"));
        // The cache is a singleton, so clear empties it for every caller.
        BitmapCache.getInstance().clear();
        assertNull(BitmapCache.getInstance().get("template_3"));
    }
}
