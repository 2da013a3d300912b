/*
 * Drives the help-and-feedback screen the way a user reaches it from the home screen. The intent
 * from the home screen's help entry is used to build the activity, and then its web view, progress
 * indicator, contact button and back button are exercised in turn. The shadow web view only
 * records the loaded URL, so the page-finished callback is invoked by hand to end the loading
 * state.
 */
package com.dorvinia.businesscardmaker.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import res.ViewIds;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpAndFeedbackActivityTest {

    @Test
    public void helpFromHomeLoadsFaqMailsUsAndGoesBack() throws Exception {
        // The started intent is taken from a click on the home screen's help entry, so the
        // component check also covers the home screen's routing.
        Intent intent = PremiumActivityTest.clickOnHome(ViewIds.helpLayout);
        assertEquals(HelpAndFeedbackActivity.class.getName(), intent.getComponent().getClassName());
        HelpAndFeedbackActivity help = Robolectric.buildActivity(HelpAndFeedbackActivity.class, intent).setup().get();
        WebView webView = help.findViewById(ViewIds.webview);
        ShadowWebView web = shadowOf(webView);
        assertEquals("https://help.example/faq/", web.getLastLoadedUrl());
        assertEquals(View.VISIBLE, help.findViewById(ViewIds.progress).getVisibility());
        // Calling the registered client's onPageFinished is what hides the progress view; until
        // then it stays visible, as asserted just before.
        web.getWebViewClient().onPageFinished(webView, web.getLastLoadedUrl());
        assertEquals(View.GONE, help.findViewById(ViewIds.progress).getVisibility());
        Screens.draw(help.getWindow().getDecorView(), "help.png");

        help.findViewById(ViewIds.contactUs).performClick();
        Intent mail = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The subject and body are percent-encoded inside the mailto URI and the cc parameter is
        // present but empty.
        assertEquals("mailto:support@example.com?cc=&subject=Business%20Card%20Maker%20V1.9%2012"
                + "&body=Your%20question%3A", mail.getDataString());

        // No mail app answers.
        shadowOf(help.getApplication()).checkActivities(true);
        // With checkActivities on, starting an activity no installed app resolves throws, so this
        // click takes the path that shows a toast instead of opening mail.
        help.findViewById(ViewIds.contactUs).performClick();
        assertEquals("No mail app found", ShadowToast.getTextOfLatestToast());

        help.findViewById(ViewIds.backPress).performClick();
        // The back button ends the activity instead of going up the stack.
        assertTrue(help.isFinishing());
    }
}
