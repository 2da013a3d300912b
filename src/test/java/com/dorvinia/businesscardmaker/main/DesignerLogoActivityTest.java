/*
 * Reaches the designer by clicking the home screen's entry and building the activity from the
 * intent that click captured. It then fills the company and personal form pages inside the
 * ViewPager and checks the validation dialogs, the page moves and the values saved in
 * SharedPreferences. Finally it checks that the third tab's design list opens the tapped template
 * in PosterActivity. The main looper is idled after each step because Robolectric queues UI work,
 * and screenshots are drawn along the way.
 */
package com.dorvinia.businesscardmaker.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import app.ui.adapter.TabPagerAdapter;
import res.ViewIds;

/** The designer as MainActivity's designer entry opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DesignerLogoActivityTest {

    @Test
    public void formsCheckRequiredFieldsInOrderKeepValuesAndMoveOn() throws Exception {
        DesignerLogoActivity designer = openDesigner();
        ViewPager pager = designer.findViewById(ViewIds.designerPager);

        View company = page(pager, 0);
        type(company, ViewIds.companyNameField, "Acme Ltd");
        type(company, ViewIds.houseNoField, "12");
        // City and country are still empty, so Next shows a dialog and the pager must stay on page
        // 0.
        company.findViewById(ViewIds.nextButton).performClick();
        // City and country are both empty: city comes first.
        assertDialog("Please enter the city to continue.");
        Screens.draw(designer.getWindow().getDecorView(), "designer_company.png");
        assertEquals(0, pager.getCurrentItem());

        type(company, ViewIds.cityField, "Pune");
        type(company, ViewIds.countryField, "India");
        company.findViewById(ViewIds.nextButton).performClick();
        // With the four company fields filled, Next moves to page 1.
        assertEquals(1, pager.getCurrentItem());

        View personal = page(pager, 1);
        type(personal, ViewIds.nameField, "Ann Lee");
        // Only the name is filled, so the first missing field reported is the mobile number.
        personal.findViewById(ViewIds.nextButton).performClick();
        assertDialog("Please enter the mobile number to continue.");
        type(personal, ViewIds.mobileField, "555 0100");
        type(personal, ViewIds.designationField, "Director");
        personal.findViewById(ViewIds.nextButton).performClick();
        assertEquals(2, pager.getCurrentItem());

        // Values are read from the preferences file the forms write to; the tag line was never
        // typed, so it is stored as an empty string rather than left out.
        SharedPreferences prefs = designer.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        assertEquals("Acme Ltd", prefs.getString("companyName", null));
        assertEquals("Pune", prefs.getString("city", null));
        assertEquals("Ann Lee", prefs.getString("name", null));
        assertEquals("555 0100", prefs.getString("mobileNo", null));
        assertEquals("Director", prefs.getString("designation", null));
        assertEquals("", prefs.getString("tagLine", null));

        // A new designer makes both pages anew from the stored values.
        ViewPager again = openDesigner().findViewById(ViewIds.designerPager);
        assertEquals("India", text(page(again, 0), ViewIds.countryField));
        assertEquals("555 0100", text(page(again, 1), ViewIds.mobileField));
        again.setCurrentItem(1);
        // The page change is left to finish for a second before the page is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.draw(again.getRootView(), "designer_personal.png");
    }

    @Test
    public void thirdTabOpensTappedDesignInEditor() throws Exception {
        // AsyncTask work runs inline, so the design list is filled before it is read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        DesignerLogoActivity designer = openDesigner();
        ViewPager pager = designer.findViewById(ViewIds.designerPager);
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        RecyclerView designs = designer.findViewById(ViewIds.designList);
        // Three cells, one for each bundled template.
        assertEquals(3, designs.getAdapter().getItemCount());
        Screens.draw(designer.getWindow().getDecorView(), "designer_designs.png");

        designs.findViewHolderForAdapterPosition(1).itemView.findViewById(ViewIds.item_container).performClick();
        Intent editor = shadowOf(designer).getNextStartedActivity();
        assertEquals(PosterActivity.class.getName(), editor.getComponent().getClassName());
        // Newest first: the second cell is the bundled template 2.
        assertEquals(2, editor.getIntExtra("templateId", -1));
    }

    private static DesignerLogoActivity openDesigner() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets delayed work on the home screen run before the entry is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        home.findViewById(ViewIds.designerLogoLayout).performClick();
        // The started intent is captured rather than launched, and the designer is built from it
        // so its extras are passed on.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(DesignerLogoActivity.class.getName(), intent.getComponent().getClassName());
        DesignerLogoActivity designer = Robolectric.buildActivity(DesignerLogoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return designer;
    }

    private static View page(ViewPager pager, int position) {
        // Pages are taken from the adapter's fragments; the view exists only once that fragment
        // has been created.
        return ((TabPagerAdapter) pager.getAdapter()).getFragment(position).getView();
    }

    private static void type(View page, int field, String value) {
        ((EditText) page.findViewById(field)).setText(value);
    }

    private static String text(View page, int field) {
        return ((EditText) page.findViewById(field)).getText().toString();
    }

    private static void assertDialog(String message) throws Exception {
        // The dialog must be showing; the looper is idled before the message is read so that
        // posted work has run.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(message, ((TextView) dialog.findViewById(ViewIds.dialogMessage)).getText().toString());
        Screens.draw(dialog.getWindow().getDecorView(), "designer_dialog.png");
        // The dialog button must dismiss it.
        dialog.findViewById(ViewIds.dialogButton).performClick();
        assertFalse(dialog.isShowing());
    }
}
