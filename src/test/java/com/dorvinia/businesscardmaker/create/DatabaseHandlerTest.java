/*
 * Exercises DatabaseHandler's template, text and component tables through a Robolectric
 * MainActivity context. The fixture builders set every field, so assertSameFields, which compares
 * getters by reflection, catches any column that is not written or not read back; ids are skipped
 * because the database assigns them. The tests also cover duplicating a template as USER,
 * cascading deletes, colour updates through STICKERMASTER, counts and orderings by type, and the
 * separate createTemplate entry point.
 */
package com.dorvinia.businesscardmaker.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.dorvinia.businesscardmaker.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.sticker.text.StyleConfig;
import component.ComponentInfo;
import model.CardItem;

/** The template data calls, on the database the first run fills with the bundled templates. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {
    /**
     * Handler obtained fresh in setUp before each test.
     */
    private DatabaseHandler db;

    @Before
    public void setUp() {
        // The activity is only built, not set up, so it serves only as the context.
        db = DatabaseHandler.getInstance(Robolectric.buildActivity(MainActivity.class).get());
    }

    /** Every getter of expected but the skipped ones returns the same on actual. */
    private static void assertSameFields(Object expected, Object actual, String... skipped) throws Exception {
        // Only methods declared directly on expected's class are compared, so inherited getters
        // are skipped. Each Method is invoked on actual, which must therefore be an instance of
        // that class.
        for (Method getter : expected.getClass().getDeclaredMethods()) {
            if (getter.getName().startsWith("get") && !Arrays.asList(skipped).contains(getter.getName())) {
                // The getter name is the failure message, which shows which column differs.
                assertEquals(getter.getName(), getter.invoke(expected), getter.invoke(actual));
            }
        }
    }

    /**
     * The type argument decides whether countTemplatesOfType counts the row as TEMPLATE or USER.
     */
    private static CardItem card(String type) {
        CardItem card = new CardItem();
        card.setThumbUri("thumb.png");
        card.setFrameName("frame_2");
        card.setRatio("4:7");
        card.setProfileType("Texture");
        card.setSeekValue("120");
        card.setType(type);
        card.setTempPath("/data/bg.png");
        card.setTempColor("ff336699");
        card.setOverlayName("overlay_1");
        card.setOverlayOpacity(40);
        card.setOverlayBlur(3);
        card.setShapName("round");
        return card;
    }

    /**
     * seed changes the text, colour and order, so rows of one template differ; a text colour of
     * 0xff102030 + seed is what the colour update test expects to stay unchanged.
     */
    private static StyleConfig text(int templateId, int seed) {
        StyleConfig text = new StyleConfig();
        text.setTemplateId(templateId);
        text.setText("Jane Doe " + seed);
        text.setFontName("fonts/DejaVuSerif.ttf");
        text.setTextColor(0xff102030 + seed);
        text.setTextAlpha(80);
        text.setShadowColor(0xff445566);
        text.setShadowProg(7);
        text.setBgDrawable("text_bg_3");
        text.setBgColor(0xffeeddcc);
        text.setBgAlpha(200);
        text.setPosX(12.5f);
        text.setPosY(40.25f);
        text.setWidth(300);
        text.setHeight(90);
        text.setRotation(15.5f);
        text.setType("TEXT");
        text.setOrder(2 + seed);
        text.setXRotateProg(11);
        text.setYRotateProg(12);
        text.setZRotateProg(13);
        text.setCurveProg(14);
        text.setFieldOne(1);
        text.setFieldTwo("10,20");
        text.setFieldThree("three");
        text.setFieldFour("four");
        text.setTextGravity("C");
        text.setTextType("name");
        return text;
    }

    private static ComponentInfo sticker(int templateId) {
        ComponentInfo sticker = new ComponentInfo();
        sticker.setTemplateId(templateId);
        sticker.setPosX(20.5f);
        sticker.setPosY(30.75f);
        sticker.setWidth(150);
        sticker.setHeight(160);
        sticker.setRotation(45f);
        sticker.setYRotation(5f);
        sticker.setResId("sticker_4");
        sticker.setType("STICKER");
        sticker.setOrder(3);
        sticker.setStcColor(0xff00ff00);
        sticker.setStcOpacity(90);
        sticker.setXRotateProg(1);
        sticker.setYRotateProg(2);
        sticker.setZRotateProg(3);
        sticker.setStcScale(4);
        sticker.setStkrPath("/data/stickers/s.png");
        sticker.setColorType("white");
        sticker.setStcHue(33);
        sticker.setFieldOne(5);
        sticker.setFieldTwo("1,2");
        sticker.setFieldThree("three");
        sticker.setFieldFour("four");
        sticker.setStickerType("png");
        return sticker;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void templateReadsBackFieldForFieldDuplicatesAsUserAndDeletes() throws Exception {
        CardItem card = card("TEMPLATE");
        // insertTemplate returns a long row id, cast here to the int id the other calls take.
        int id = (int) db.insertTemplate(card);
        StyleConfig text = text(id, 0);
        db.insertText(text);
        ComponentInfo sticker = sticker(id);
        db.insertComponent(sticker);

        assertSameFields(card, db.getTemplate(id), "getTemplateId");
        List<StyleConfig> texts = db.getTextsByTemplate(id);
        assertEquals(1, texts.size());
        assertSameFields(text, texts.get(0), "getTextId");
        assertSameFields(sticker, db.getComponentsByType(id, "STICKER").get(0), "getCompId");
        // Components are filtered by type, so the STICKER row does not show up under TEXT.
        assertTrue(db.getComponentsByType(id, "TEXT").isEmpty());

        // The duplicate copies the card, its texts and its stickers under a new id and stores the
        // card as USER, so the expectations are changed to USER and the copy's id before
        // comparing.
        int copy = db.duplicateTemplate(id);
        card.setType("USER");
        assertSameFields(card, db.getTemplate(copy), "getTemplateId");
        text.setTemplateId(copy);
        assertSameFields(text, db.getTextsByTemplate(copy).get(0), "getTextId");
        sticker.setTemplateId(copy);
        assertSameFields(sticker, db.getComponentsByType(copy, "STICKER").get(0), "getCompId");

        assertTrue(db.deleteTemplate(id));
        // After deletion getTemplate still returns an object, with its fields unset, so the ratio
        // is checked rather than the object.
        assertNull(db.getTemplate(id).getRatio());
        assertTrue(db.getTextsByTemplate(id).isEmpty());
        assertTrue(db.getComponentsByType(id, "STICKER").isEmpty());
        // Deleting the original leaves the copy and its type in place.
        assertEquals("USER", db.getTemplate(copy).getType());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void stickerColorsCountsAndListsByType() {
        int id = (int) db.insertTemplate(card("USER"));
        for (int seed = 0; seed < 3; seed++) db.insertText(text(id, seed));
        List<StyleConfig> texts = db.getTextsByTemplate(id);

        // Writes the primary and secondary colours to the STICKERMASTER row of the resID and to
        // the two given text ids; the third text must keep its colour.
        assertTrue(db.updateStickerColors("sticker_1", 0xff111111, 0xff222222, id,
                texts.get(0).getTextId(), texts.get(1).getTextId()));
        // The colours are read with a raw query on the table's columns.
        try (Cursor master = db.getReadableDatabase().rawQuery(
                "SELECT PrimaryColor, SecondaryColor FROM STICKERMASTER WHERE resID = ?", new String[]{"sticker_1"})) {
            master.moveToFirst();
            assertEquals(0xff111111, master.getInt(0));
            assertEquals(0xff222222, master.getInt(1));
        }
        // Read again, because the earlier list holds the values from before the update.
        texts = db.getTextsByTemplate(id);
        assertEquals(0xff111111, texts.get(0).getTextColor());
        assertEquals(0xff222222, texts.get(1).getTextColor());
        assertEquals(0xff102030 + 2, texts.get(2).getTextColor());

        // The three bundled templates are TEMPLATE rows; the card inserted above is the one USER
        // row.
        assertEquals(3, db.countTemplatesOfType("TEMPLATE"));
        assertEquals(1, db.countTemplatesOfType("USER"));
        List<Integer> ids = new ArrayList<>();
        // DESC returns ids in strictly decreasing order.
        for (CardItem item : (List<CardItem>) db.getTemplatesByType("TEMPLATE", "DESC")) ids.add(item.getTemplateId());
        assertTrue(ids.size() == 3 && ids.get(0) > ids.get(1) && ids.get(1) > ids.get(2));
        HashSet<Integer> shuffled = new HashSet<>();
        // RANDOM may return any order, so only the set of ids is compared.
        for (CardItem item : (List<CardItem>) db.getTemplatesByType("TEMPLATE", "RANDOM")) shuffled.add(item.getTemplateId());
        assertEquals(new HashSet<>(ids), shuffled);
    }

    @Test
    public void createTemplateInsertsThroughNativeLibrary() throws Exception {
        CardItem card = card("USER");
        // A frame name containing a quote checks that the value is stored and read back unchanged.
        card.setFrameName("it's");
        assertEquals(3, db.countTemplatesOfType("TEMPLATE")); // the first run made the database
        // createTemplate takes the card fields one by one and returns the new row id.
        int id = db.createTemplate(card.getThumbUri(), card.getFrameName(), card.getRatio(),
                card.getProfileType(), card.getSeekValue(), card.getType(), card.getTempPath(), card.getTempColor());
        assertTrue(id > 0);
        // Overlay and shape fields are not parameters of createTemplate, so their getters are
        // skipped.
        assertSameFields(card, db.getTemplate(id), "getTemplateId", "getOverlayName", "getOverlayOpacity",
                "getOverlayBlur", "getShapName");
    }
}
