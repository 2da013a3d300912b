/*
 * Launches the app the way the platform does: it resolves the launcher intent from the package
 * manager, loads that class by name and drives it through Robolectric setup. It then checks the
 * home screen's version label, premium label and menu, and renders the window with native graphics
 * through Screens.draw.
 */
package com.dorvinia.businesscardmaker.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;


import res.ViewIds;

/**
 * Starts the app as Android does: the manifest's launcher entry, under the manifest's application
 * class. The README's start command runs this test; it writes the screen to
 * target/screenshots/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLaunchTest {

    @Test
    public void launcherStartsHomeScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof BusinessCardApplication);
        // The launch intent comes from the manifest, so a change to the launcher entry is caught
        // here by the class check that follows.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the activity through creation to a resumed, visible state, and passes along
        // the launch intent.
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();

        assertEquals(MainActivity.class, home.getClass());
        assertEquals("V 1.9", ((TextView) home.findViewById(ViewIds.versionText)).getText().toString());
        // The premium label is compared with the string resource rather than a literal.
        assertEquals(home.getString(res.StringIds.goPremium),
                ((TextView) home.findViewById(ViewIds.premiumText)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(ViewIds.menuLayout).getVisibility());

        Screens.draw(home.getWindow().getDecorView(), "home.png");
    }
}
