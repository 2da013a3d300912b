/*
 * Builds a business card as a FrameLayout of sticker views, where child order is drawing order,
 * and keeps the layer list, tool panels and stored template in step with that order. Stored rows
 * keep positions and sizes as laid out on a reference card, and shown and stored convert between
 * that and this card through scale, so setCardRatio has to run before any sticker is placed. One
 * sticker at a time is selected, and the text, image, colour and crop tools act on it. Crop and
 * colour picking pass bitmaps out through static fields, and their results come back as
 * onCropFinished and onItemSelected.
 */
package com.dorvinia.businesscardmaker.main;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.businesscardmaker.R;
import com.dorvinia.businesscardmaker.create.ActivityDestroyService;
import com.dorvinia.businesscardmaker.create.DatabaseHandler;
import com.dorvinia.businesscardmaker.create.GuidelineImageView;
import com.woxthebox.draglistview.DragListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.eldavio.ui.CategoryFragment;
import app.eldavio.ui.PickListener;
import app.log.AppConfig;
import app.log.CrashLogger;
import app.log.ItemSelectListener;
import app.log.StickerCallback;
import app.sticker.StickerView;
import app.sticker.image.ImageStickerView;
import app.sticker.text.ColorAdapter;
import app.sticker.text.ImageAdapter;
import app.sticker.text.StyleConfig;
import app.sticker.text.TextStickerView;
import app.ui.adapter.DraggableCardAdapter;
import app.ui.adapter.FontAdapter;
import app.ui.adapter.ResourceImageAdapter;
import app.util.BitmapUtils;
import component.ComponentInfo;
import model.CardItem;
import res.ColorIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;
import util.DensityUtil;

/**
 * The card editor. A new card comes with the extras "ratio" ("7:4" or "4:7"), "profile" and
 * "hex"; a stored template with the int extra "templateId". The card holds TextStickerViews and
 * ImageStickerViews in drawing order; Save draws it to a PNG in Pictures/Business Card Maker,
 * stores it as a USER template (replacing the opened USER template) and opens ShareImageActivity.
 */
public class PosterActivity extends AppCompatActivity implements PickListener, StickerCallback, ItemSelectListener,
        StickerView.Listener {
    /**
     * The open editor, told of CropActivityTwo's and PickColorImageActivity's results.
     */
    public static PosterActivity editorCallback;
    /**
     * The bitmap of the selected sticker, set by cropSticker just before CropActivityTwo starts.
     */
    public static Bitmap stickerBitmap;
    /**
     * A snapshot of the whole card, drawn by pickColor without the selection frame, for
     * PickColorImageActivity to sample.
     */
    public static Bitmap pickerBitmap;

    /**
     * CategoryFragment names of the sticker categories, in the order of R.array.stickerCategories.
     */
    private static final String[] CATEGORIES = {"social", "corp", "shape", "star", "logomaker"};

    public LayerPanel layerPanel = new LayerPanel();

    private FrameLayout card;
    private GuidelineImageView guidelines;
    private View bottomPanel, stickerPanel;
    private DragListView layerList;
    private CategoryFragment categoryFragment;
    /**
     * The only selected sticker, or null; it changes only through select, so only one selection
     * frame is ever shown.
     */
    private StickerView selected;
    /**
     * Defaults for a new card; the intent or a stored template replaces them, and storeTemplate
     * writes them back.
     */
    private String ratio = "7:4", profile = "Color", hex = "ffffffff", backgroundPath = "";
    /**
     * The card's pixel size, computed once in setCardRatio and used to centre new stickers and
     * size them.
     */
    private int cardWidth, cardHeight;
    /**
     * This card's size over the card the stored rows are laid out on (AppConfig.cardSize).
     */
    private float scale = 1f;
    /**
     * The stored template this card was opened from, or last saved as; null for a new card.
     */
    private CardItem openedTemplate;
    /**
     * The image file each sticker has in the stored template, to find replaced files on save.
     */
    private final Map<ImageStickerView, String> storedPaths = new HashMap<>();

    /**
     * The layer list: the card's stickers, top first, in a drag list with preview and lock.
     */
    public class LayerPanel {
        /**
         * Lists children from last to first, because the last child is drawn on top and the list
         * shows the top layer first; each view's generated id serves as its stable item id.
         */
        public void refresh(boolean scrollToTop) {
            ArrayList<Pair<Long, View>> items = new ArrayList<>();
            for (int i = card.getChildCount() - 1; i >= 0; i--) {
                items.add(new Pair<>((long) card.getChildAt(i).getId(), card.getChildAt(i)));
            }
            layerList.setAdapter(new DraggableCardAdapter(PosterActivity.this, items, LayoutIds.item_layer,
                    ViewIds.layer_preview, false), true);
            if (scrollToTop) {
                layerList.getRecyclerView().scrollToPosition(0);
            }
        }

        /**
         * Rebuilds the card from the dragged list in reverse, so list row 0 ends up as the last
         * child and is drawn on top; for example a list [C, B, A] is added back as A, B, C.
         */
        private void applyOrder() {
            List items = layerList.getAdapter().getItemList();
            card.removeAllViews();
            for (int i = items.size() - 1; i >= 0; i--) {
                card.addView((View) ((Pair) items.get(i)).second);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_poster);
        // Set before anything else so that the crop and colour activities can find this editor;
        // onDestroy clears it again.
        editorCallback = this;
        card = findViewById(R.id.card);
        guidelines = findViewById(R.id.guidelines);
        bottomPanel = findViewById(R.id.bottom_panel);
        stickerPanel = findViewById(R.id.sticker_panel);
        layerList = findViewById(R.id.layer_list);
        layerList.setLayoutManager(new LinearLayoutManager(this));
        layerList.setCanDragHorizontally(false);
        // Only the drop changes the card; while a drag is in progress, just the list moves.
        layerList.setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
                layerPanel.applyOrder();
            }
        });

        // A tap on the empty card clears the selection.
        card.setOnClickListener(v -> select(null));
        findViewById(R.id.tool_text).setOnClickListener(v -> showTextDialog(null));
        findViewById(R.id.tool_edit).setOnClickListener(v -> {
            if (selected instanceof TextStickerView) {
                showTextDialog((TextStickerView) selected);
            } else {
                Toast.makeText(this, R.string.selectText, Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.tool_sticker).setOnClickListener(v -> showPanel(stickerPanel));
        findViewById(R.id.tool_layers).setOnClickListener(v -> showPanel(layerList));
        findViewById(R.id.tool_save).setOnClickListener(v -> saveCard());
        findViewById(R.id.tool_background).setOnClickListener(v -> openBackgrounds());
        // setUpTools must run here, before any panel button can be tapped, because showPanel and
        // showTool use toolPanel, which it assigns.
        setUpTools();
        addCategoryLabels();

        // 0, the default when the extra is missing, means a new card; only a positive id loads a
        // stored template.
        int templateId = getIntent().getIntExtra("templateId", 0);
        if (templateId > 0) {
            openTemplate(templateId);
        } else {
            // A null ratio falls back to "7:4" inside setCardRatio; any profile other than "Color"
            // keeps the default white background.
            setCardRatio(getIntent().getStringExtra("ratio"));
            if ("Color".equals(getIntent().getStringExtra("profile"))) {
                setCardBackgroundColor(getIntent().getStringExtra("hex"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points here, because a newer editor may already have replaced
        // it.
        if (editorCallback == this) {
            editorCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open bottom panel first and only leaves the editor when no panel is
        // showing.
        if (bottomPanel.getVisibility() == View.VISIBLE) {
            bottomPanel.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CategoryFragment starts PremiumActivity (request 9761) through this activity.
        if (categoryFragment != null) {
            categoryFragment.onActivityResult(requestCode, resultCode, data);
        }
        // Every result goes to both handlers; each one ignores request codes that are not its own.
        onBackgroundResult(requestCode, resultCode, data);
    }

    /**
     * The card's ratio, "width:height".
     */
    public String getRatio() {
        return ratio;
    }

    public StickerView getSelectedSticker() {
        return selected;
    }

    /**
     * Makes the card's background the colour hex ("AARRGGBB"), profile "Color".
     */
    public void setCardBackgroundColor(String hex) {
        // backgroundPath is cleared, so a save stores an empty temp path and deleteLater never
        // hands over an empty path.
        this.hex = hex;
        profile = "Color";
        backgroundPath = "";
        // Color.parseColor accepts only 6 or 8 hex digits after "#"; any other hex string throws
        // IllegalArgumentException.
        card.setBackgroundColor(Color.parseColor("#" + hex));
    }

    /**
     * Makes the card's background the image file at path, under profile ("Background" or
     * "Texture").
     */
    public void setCardBackgroundImage(String profile, String path) {
        // hex is left as it was, but storeTemplate stores an empty colour for any profile other
        // than "Color".
        this.profile = profile;
        backgroundPath = path;
        card.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(path)));
    }

    private void setCardRatio(String cardRatio) {
        // The ratio must be "int:int"; without a colon sides[1] does not exist, and non-numeric
        // sides throw NumberFormatException.
        ratio = cardRatio == null ? "7:4" : cardRatio;
        String[] sides = ratio.split(":");
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The card fits the screen's width and the height left by the tool row and the panel.
        int maxHeight = metrics.heightPixels - DensityUtil.dpToPx(this, 48 + 16 + 24)
                - getResources().getDimensionPixelSize(R.dimen.editorPanelHeight);
        int[] size = BitmapUtils.getFitSize(Integer.parseInt(sides[0]), Integer.parseInt(sides[1]),
                metrics.widthPixels, maxHeight);
        cardWidth = size[0];
        cardHeight = size[1];
        // scale is this card's width over the width of the reference card for the same ratio;
        // shown and stored both depend on it.
        scale = cardWidth / AppConfig.cardSize(this, Integer.parseInt(sides[0]), Integer.parseInt(sides[1]))[0];
        // Only the holder is sized; the card inside it takes that size from the layout.
        View holder = findViewById(R.id.card_holder);
        holder.getLayoutParams().width = cardWidth;
        holder.getLayoutParams().height = cardHeight;
        holder.requestLayout();
    }

    private void openTemplate(int templateId) {
        DatabaseHandler db = DatabaseHandler.getInstance(this);
        // The row is used as it is, and storeTemplate later reuses this same object for the saved
        // USER template.
        openedTemplate = db.getTemplate(templateId);
        setCardRatio(openedTemplate.getRatio());
        if ("Color".equals(openedTemplate.getProfileType())) {
            setCardBackgroundColor(openedTemplate.getTempColor());
        } else {
            setCardBackgroundImage(openedTemplate.getProfileType(), openedTemplate.getTempPath());
        }
        // Texts and stickers are added in their stored order (ORDER_), the first drawn lowest.
        List<Pair<Integer, StickerView>> stickers = new ArrayList<>();
        for (Object row : db.getComponentsByType(templateId, "STICKER")) {
            ComponentInfo info = (ComponentInfo) row;
            ImageStickerView sticker = new ImageStickerView(this, info);
            // Each sticker is scaled from stored coordinates with shown, so setCardRatio above has
            // to have set scale before this loop.
            sticker.place(shown(info.getPosX(), 1), shown(info.getPosY(), 1), (int) shown(info.getWidth(), -2),
                    (int) shown(info.getHeight(), -2), info.getRotation());
            // The file path at load time, which storeTemplate compares with the sticker's path at
            // save time.
            storedPaths.put(sticker, info.getStkrPath());
            stickers.add(new Pair<>(info.getOrder(), sticker));
        }
        // The same preference file that saveCard writes "isChanged" to.
        SharedPreferences prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        for (Object row : db.getTextsByTemplate(templateId)) {
            StyleConfig info = (StyleConfig) row;
            // A text marked with a designer field shows the user's saved value of that field.
            String value = info.getTextType() == null ? "" : prefs.getString(info.getTextType(), "");
            if (!value.isEmpty()) {
                info.setText(value);
            }
            TextStickerView text = new TextStickerView(this, info);
            text.place(shown(info.getPosX(), 1), shown(info.getPosY(), 1), (int) shown(info.getWidth(), -2),
                    (int) shown(info.getHeight(), -2), info.getRotation());
            stickers.add(new Pair<>(info.getOrder(), text));
        }
        // List.sort is stable, so when stickers and texts share an order value, stickers, which
        // were added first, stay below texts.
        stickers.sort((a, b) -> Integer.compare(a.first, b.first));
        for (Pair<Integer, StickerView> sticker : stickers) {
            addSticker(sticker.second);
        }
    }

    /**
     * A stored position (margins 1) or size (margins -2) of a sticker frame on this card: the
     * content inside the frame's margins is scaled, the margins are not.
     */
    private float shown(float stored, int margins) {
        // With a 10 px margin, scale 0.5 and a stored x of 90, the shown x is (90 + 10) * 0.5 - 10
        // = 40; a stored width of 120 with margins -2 becomes (120 - 20) * 0.5 + 20 = 70.
        float margin = margins * DensityUtil.dpToPx(this, StickerView.MARGIN_DP);
        return (stored + margin) * scale - margin;
    }

    /**
     * The inverse of shown: this card's position or size as the rows store it.
     */
    private float stored(float shown, int margins) {
        // Undoes shown: a shown x of 40 with a 10 px margin and scale 0.5 gives (40 + 10) / 0.5 -
        // 10 = 90 again.
        float margin = margins * DensityUtil.dpToPx(this, StickerView.MARGIN_DP);
        return (shown + margin) / scale - margin;
    }

    private void addSticker(StickerView sticker) {
        // Each sticker gets a fresh id, because the layer list uses view ids as item ids.
        sticker.setId(View.generateViewId());
        sticker.setListener(this);
        // Adding it as the last child puts the sticker on top of the others.
        card.addView(sticker);
    }

    /**
     * Adds the sticker centred on the card, width x height inside its margins, and selects it.
     */
    private void addNewSticker(StickerView sticker, int width, int height) {
        // The given size is the content, so the frame grows by one margin on each side. On a
        // 700x400 card with a 10 px margin, a new text is 466x80 and lands at (107, 150) in a
        // 486x100 frame.
        int margin = DensityUtil.dpToPx(this, StickerView.MARGIN_DP);
        sticker.place((cardWidth - width) / 2f - margin, (cardHeight - height) / 2f - margin,
                width + 2 * margin, height + 2 * margin, 0);
        addSticker(sticker);
        select(sticker);
    }

    private void select(StickerView sticker) {
        // The old selection frame is hidden first; a null sticker leaves nothing selected.
        if (selected != null) {
            selected.showSelection(false);
        }
        selected = sticker;
        if (sticker != null) {
            sticker.showSelection(true);
        }
    }

    @Override
    public void onStickerSelected(StickerView sticker) {
        select(sticker);
    }

    @Override
    public void onStickerMoved(StickerView sticker) {
        guidelines.setVisibility(View.VISIBLE);
        // A sticker counts as centred when its centre is within 2 dp of the card's centre, checked
        // separately for each axis.
        float tolerance = DensityUtil.dpToPx(this, 2);
        float centerX = sticker.getX() + sticker.getWidth() / 2f;
        float centerY = sticker.getY() + sticker.getHeight() / 2f;
        guidelines.setHighlight(Math.abs(centerX - card.getWidth() / 2f) <= tolerance,
                Math.abs(centerY - card.getHeight() / 2f) <= tolerance);
    }

    @Override
    public void onStickerReleased(StickerView sticker) {
        // The guidelines stay visible only while a sticker is being moved.
        guidelines.setVisibility(View.INVISIBLE);
    }

    /**
     * Asks for a text: a new one when target is null, else target's new text. Empty is refused.
     */
    private void showTextDialog(final TextStickerView target) {
        final EditText input = new EditText(this);
        input.setId(R.id.text_input);
        input.setHint(R.string.textHint);
        if (target != null) {
            input.setText(target.getTextInfo().getText());
        }
        new AlertDialog.Builder(this)
                .setView(input)
                .setPositiveButton(StringIds.okText, (dialog, which) -> {
                    // The text is trimmed first, so an input of spaces only counts as empty and
                    // changes nothing.
                    String text = input.getText().toString().trim();
                    if (text.isEmpty()) {
                        Toast.makeText(this, R.string.emptyText, Toast.LENGTH_SHORT).show();
                    } else if (target != null) {
                        target.getTextInfo().setText(text);
                        // Changing the text on StyleConfig alone does not update the view;
                        // applyTextInfo has to follow every change.
                        target.applyTextInfo();
                    } else {
                        // A new text starts at two thirds of the card's width and one fifth of its
                        // height, centred on the card.
                        StyleConfig info = new StyleConfig();
                        info.setText(text);
                        info.setType("TEXT");
                        addNewSticker(new TextStickerView(this, info), cardWidth * 2 / 3, cardHeight / 5);
                    }
                })
                .setNegativeButton(StringIds.cancel, null)
                .show();
    }

    private void addCategoryLabels() {
        // Label i goes with CATEGORIES[i], so the string array needs at least as many entries as
        // CATEGORIES, or the loop throws.
        String[] labels = getResources().getStringArray(R.array.stickerCategories);
        LinearLayout row = findViewById(R.id.category_row);
        int padding = DensityUtil.dpToPx(this, 12);
        for (int i = 0; i < CATEGORIES.length; i++) {
            // Copied into a final local so that each label's click handler keeps its own category.
            final String category = CATEGORIES[i];
            TextView label = new TextView(this);
            label.setText(labels[i]);
            label.setTextColor(ContextCompat.getColor(this, ColorIds.primary));
            label.setGravity(Gravity.CENTER);
            label.setPadding(padding, 0, padding, 0);
            label.setOnClickListener(v -> showCategory(category));
            row.addView(label, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    private void showCategory(String category) {
        // Each tap replaces the fragment with a new one, and the field then points at the current
        // one, so onActivityResult forwards results to it.
        categoryFragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putString("cataName", category);
        args.putString("wayType", "StickerImage");
        categoryFragment.setArguments(args);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.category_container, categoryFragment).commit();
    }

    /**
     * Shows the bottom panel with content (sticker categories or layers), or hides it when it
     * already shows that.
     */
    private void showPanel(View content) {
        // A second tap on the button for the panel already showing closes the panel.
        if (bottomPanel.getVisibility() == View.VISIBLE && content.getVisibility() == View.VISIBLE) {
            bottomPanel.setVisibility(View.GONE);
            return;
        }
        bottomPanel.setVisibility(View.VISIBLE);
        // The tool panel shares the bottom panel with these two, so it is hidden here.
        toolPanel.setVisibility(View.GONE);
        stickerPanel.setVisibility(content == stickerPanel ? View.VISIBLE : View.GONE);
        layerList.setVisibility(content == layerList ? View.VISIBLE : View.GONE);
        if (content == layerList) {
            // The layer list is rebuilt every time it opens, so it reflects stickers added or
            // reordered since it was last shown.
            layerPanel.refresh(true);
        } else if (categoryFragment == null) {
            showCategory(CATEGORIES[0]);
        }
    }

    /**
     * A picked sticker: the drawable named drawableName, or for a found image (fileUri) a copy of it
     * under the app's Pictures/stickers.
     */
    @Override
    public void onSelected(String drawableName, String colorType, Uri fileUri) {
        // Every text field is set to "", so stored rows carry no nulls, and an empty stkrPath
        // marks a sticker with no file of its own.
        ComponentInfo info = new ComponentInfo();
        info.setResId(drawableName);
        info.setType("STICKER");
        info.setColorType(colorType);
        info.setStcOpacity(100);
        info.setStkrPath("");
        info.setFieldTwo("");
        info.setFieldThree("");
        info.setFieldFour("");
        info.setStickerType("");
        if (fileUri != null) {
            // The picked image is copied into the app's own folder so the sticker does not depend
            // on the source URI staying readable.
            try (InputStream input = getContentResolver().openInputStream(fileUri)) {
                File file = writePng(BitmapFactory.decodeStream(input),
                        new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "stickers"), "sticker_");
                info.setStkrPath(file.getPath());
            } catch (Exception e) {
                new CrashLogger().log(e, "Exception");
                Toast.makeText(this, StringIds.errorMessage, Toast.LENGTH_SHORT).show();
                // If the copy fails, nothing is added.
                return;
            }
        }
        // Picked stickers start square, a third of the card's shorter side, for example 133 px on
        // a 700x400 card.
        int side = Math.min(cardWidth, cardHeight) / 3;
        addNewSticker(new ImageStickerView(this, info), side, side);
    }

    /**
     * Writes bitmap as a new PNG, named prefix and the time, in dir (made when missing).
     */
    static File writePng(Bitmap bitmap, File dir, String prefix) throws IOException {
        // The mkdirs result is not checked; an existing folder is fine, and a real failure shows
        // up when the stream opens.
        dir.mkdirs();
        File file = new File(dir, prefix + System.currentTimeMillis() + ".png");
        try (FileOutputStream output = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        }
        return file;
    }

    private void saveCard() {
        // Clearing the selection first keeps the selection frame out of the saved image.
        select(null);
        try {
            // The bitmap is the card's laid-out size on this screen, not the reference size.
            Bitmap bitmap = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
            card.draw(new Canvas(bitmap));
            File file = writePng(bitmap, new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), "Business Card Maker"), "card_");
            // The scan makes the new file visible to gallery apps.
            MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, null, null);
            // The PNG has already been written at this point, so a failure here still leaves the
            // file on disk while the user sees saveFailed.
            storeTemplate(file.getPath());
            // The flag and RESULT_OK tell other screens that templates changed.
            getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit().putBoolean("isChanged", true).apply();
            setResult(RESULT_OK);
            Intent share = new Intent(this, ShareImageActivity.class);
            share.setData(Uri.fromFile(file));
            share.putExtra("way", "Poster");
            startActivity(share);
        } catch (Exception e) {
            new CrashLogger().log(e, "Exception");
            Toast.makeText(this, R.string.saveFailed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the card as a USER template with its texts and stickers; an opened USER template is
     * replaced, and its image files that the new rows no longer use are handed to
     * ActivityDestroyService.
     */
    private void storeTemplate(String imagePath) {
        DatabaseHandler db = DatabaseHandler.getInstance(this);
        CardItem template = openedTemplate;
        // A new card gets empty or zero values for the fields the editor never sets.
        if (template == null) {
            template = new CardItem();
            template.setFrameName("");
            template.setSeekValue("0");
            template.setOverlayName("");
            template.setShapName("");
        } else if ("USER".equals(template.getType())) {
            // The old row is deleted before the insert, so saving twice leaves one USER template
            // and not two.
            db.deleteTemplate(template.getTemplateId());
            // deleteLater acts only when the old and current paths are both non-empty and
            // different, so an unchanged background file is kept.
            deleteLater(template.getTempPath(), backgroundPath);
            for (Map.Entry<ImageStickerView, String> entry : storedPaths.entrySet()) {
                // A sticker that was cropped or replaced has a new stkrPath, so its old file is
                // handed over; a sticker whose path was cleared to "" keeps its old file.
                deleteLater(entry.getValue(), entry.getKey().getComponentInfo().getStkrPath());
            }
        }
        template.setThumbUri(imagePath);
        template.setRatio(ratio);
        template.setProfileType(profile);
        template.setType("USER");
        template.setTempPath(backgroundPath);
        template.setTempColor("Color".equals(profile) ? hex : "");
        int templateId = (int) db.insertTemplate(template);
        template.setTemplateId(templateId);
        // From now on the editor treats the saved row as the opened template, so the next save
        // replaces it.
        openedTemplate = template;
        // Rebuilt from the rows just written, which are the baseline for the next save.
        storedPaths.clear();
        // The child index is stored as the order, so openTemplate redraws the stickers in the same
        // stacking.
        for (int i = 0; i < card.getChildCount(); i++) {
            View view = card.getChildAt(i);
            // The frame's position and its layout-params size are converted back to reference-card
            // units before they are stored.
            float x = stored(view.getX(), 1), y = stored(view.getY(), 1);
            int width = (int) stored(view.getLayoutParams().width, -2);
            int height = (int) stored(view.getLayoutParams().height, -2);
            // The same position, truncated to whole units, is also stored as text in field two.
            String position = (int) x + "," + (int) y;
            if (view instanceof TextStickerView) {
                StyleConfig info = ((TextStickerView) view).getTextInfo();
                info.setTemplateId(templateId);
                info.setPosX(x);
                info.setPosY(y);
                info.setWidth(width);
                info.setHeight(height);
                info.setRotation(view.getRotation());
                info.setOrder(i);
                info.setFieldTwo(position);
                db.insertText(info);
            } else if (view instanceof ImageStickerView) {
                ComponentInfo info = ((ImageStickerView) view).getComponentInfo();
                info.setTemplateId(templateId);
                info.setPosX(x);
                info.setPosY(y);
                info.setWidth(width);
                info.setHeight(height);
                info.setRotation(view.getRotation());
                info.setOrder(i);
                info.setFieldTwo(position);
                db.insertComponent(info);
                storedPaths.put((ImageStickerView) view, info.getStkrPath());
            }
        }
    }

    /* The editor tools: fonts, text colours, text backgrounds, pick a colour, sticker images, crop. */

    private View toolPanel;
    private FontAdapter fontAdapter;
    private ResourceImageAdapter textBackgroundAdapter;
    /**
     * The sticker CropActivityTwo crops.
     */
    private ImageStickerView cropTarget;

    private void setUpTools() {
        toolPanel = findViewById(R.id.tool_panel);
        // Row 0 is the default typeface, stored as "".
        List<String> fonts = new ArrayList<>(Collections.singletonList(""));
        try {
            // If listing the assets fails, the error is logged and only the default row is
            // offered.
            for (String file : getAssets().list("fonts")) {
                fonts.add("fonts/" + file);
            }
        } catch (IOException e) {
            new CrashLogger().log(e, "Exception");
        }
        fontAdapter = new FontAdapter(this, fonts.toArray(new String[0]));
        fontAdapter.setListener((position, path) -> {
            // Without a selected text, selectedText shows a toast and nothing changes, including
            // the highlighted row.
            if (selectedText() != null) {
                fontAdapter.setSelectedPosition(position);
                selectedText().getTextInfo().setFontName(path);
                selectedText().applyTextInfo();
            }
        });
        RecyclerView fontList = findViewById(R.id.font_list);
        fontList.setLayoutManager(new GridLayoutManager(this, 3));
        fontList.setAdapter(fontAdapter);

        GridView colorGrid = findViewById(R.id.color_grid);
        colorGrid.setAdapter(new ColorAdapter(this, getResources().getStringArray(R.array.textColors)));
        colorGrid.setOnItemClickListener((parent, view, position, id) -> {
            if (selectedText() != null) {
                // The grid's item at that position is used directly as the colour int.
                selectedText().getTextInfo().setTextColor((Integer) parent.getItemAtPosition(position));
                selectedText().applyTextInfo();
            }
        });

        String[] backgrounds = getResources().getStringArray(R.array.textBackgrounds);
        textBackgroundAdapter = new ResourceImageAdapter(this, backgrounds);
        textBackgroundAdapter.setListener((position, name) -> setTextBackground(name));
        RecyclerView backgroundList = findViewById(R.id.text_bg_list);
        backgroundList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        backgroundList.setAdapter(textBackgroundAdapter);
        // "0" is the name stored for no background.
        findViewById(R.id.text_bg_none).setOnClickListener(v -> setTextBackground("0"));

        // Sticker images the selected sticker can take: past the first twelve only with a purchase,
        // as in CategoryFragment.
        boolean paid = getApplication() instanceof BusinessCardApplication
                && ((BusinessCardApplication) getApplication()).hasPurchase();
        // Without a purchase only the first twelve images are offered; a shorter list is never
        // padded.
        String[] images = Arrays.copyOf(AppConfig.shapePaths, paid ? AppConfig.shapePaths.length
                : Math.min(12, AppConfig.shapePaths.length));
        int[] imageIds = new int[images.length];
        for (int i = 0; i < images.length; i++) {
            // getIdentifier returns 0 when no drawable has that name.
            imageIds[i] = getResources().getIdentifier(images[i], "drawable", getPackageName());
        }
        GridView imageGrid = findViewById(R.id.image_grid);
        imageGrid.setAdapter(new ImageAdapter(this, imageIds));
        imageGrid.setOnItemClickListener((parent, view, position, id) -> {
            if (selectedImage() != null) {
                selectedImage().getComponentInfo().setResId(images[position]);
                // stkrPath is cleared together with the new image, so on the next save deleteLater
                // gets an empty new path and does not hand over the old file.
                selectedImage().getComponentInfo().setStkrPath("");
                selectedImage().showImage();
            }
        });

        findViewById(R.id.tool_font).setOnClickListener(v -> {
            if (selected instanceof TextStickerView) {
                // A font name not in the list gives indexOf -1, which maps to row 0, the default
                // font.
                fontAdapter.setSelectedPosition(Math.max(0, fonts.indexOf(selectedText().getTextInfo().getFontName())));
            }
            showTool(fontList);
        });
        findViewById(R.id.tool_color).setOnClickListener(v -> showTool(colorGrid));
        findViewById(R.id.tool_text_bg).setOnClickListener(v -> {
            if (selected instanceof TextStickerView) {
                // This marks the selected text's current background in the list before the panel
                // opens.
                textBackgroundAdapter.findPosition(selectedText().getTextInfo().getBgDrawable());
            }
            showTool(findViewById(R.id.text_bg_panel));
        });
        findViewById(R.id.tool_image).setOnClickListener(v -> showTool(imageGrid));
        findViewById(R.id.tool_pick_color).setOnClickListener(v -> pickColor());
        findViewById(R.id.tool_crop).setOnClickListener(v -> cropSticker());
    }

    /**
     * Shows panel (a child of the tool panel) in the bottom panel, or hides it when it shows.
     */
    private void showTool(View panel) {
        // The same tool tapped again while it is showing closes the bottom panel.
        if (bottomPanel.getVisibility() == View.VISIBLE && toolPanel.getVisibility() == View.VISIBLE
                && panel.getVisibility() == View.VISIBLE) {
            bottomPanel.setVisibility(View.GONE);
            return;
        }
        bottomPanel.setVisibility(View.VISIBLE);
        stickerPanel.setVisibility(View.GONE);
        layerList.setVisibility(View.GONE);
        toolPanel.setVisibility(View.VISIBLE);
        // Exactly one child of the tool panel is visible at a time.
        for (int i = 0; i < ((ViewGroup) toolPanel).getChildCount(); i++) {
            View child = ((ViewGroup) toolPanel).getChildAt(i);
            child.setVisibility(child == panel ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The selected text, or null after telling the user to select one.
     */
    private TextStickerView selectedText() {
        // Every call that finds no text shows a toast, so callers test the result once before they
        // act.
        if (selected instanceof TextStickerView) {
            return (TextStickerView) selected;
        }
        Toast.makeText(this, R.string.selectText, Toast.LENGTH_SHORT).show();
        return null;
    }

    /**
     * The selected sticker, or null after telling the user to select one.
     */
    private ImageStickerView selectedImage() {
        if (selected instanceof ImageStickerView) {
            return (ImageStickerView) selected;
        }
        Toast.makeText(this, R.string.selectSticker, Toast.LENGTH_SHORT).show();
        return null;
    }

    /**
     * Puts the background drawable name ("0" = none) behind the selected text and marks it.
     */
    private void setTextBackground(String name) {
        if (selectedText() != null) {
            selectedText().getTextInfo().setBgDrawable(name);
            selectedText().applyTextInfo();
            // This moves the list's mark to the chosen background; "0" comes from the separate
            // none button.
            textBackgroundAdapter.findPosition(name);
        }
    }

    /**
     * Opens PickColorImageActivity on the card as drawn, for the selected text's or sticker's colour.
     */
    private void pickColor() {
        if (selected == null) {
            Toast.makeText(this, R.string.selectItem, Toast.LENGTH_SHORT).show();
            return;
        }
        // The frame is hidden only while the card is drawn, so the picker does not sample it, and
        // is then shown again.
        selected.showSelection(false);
        pickerBitmap = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(pickerBitmap));
        selected.showSelection(true);
        boolean text = selected instanceof TextStickerView;
        Intent intent = new Intent(this, PickColorImageActivity.class);
        intent.putExtra("way", text ? "text" : "sticker");
        // The sticker is identified by its child index at this moment; onItemSelected looks it up
        // by the same index.
        intent.putExtra("visiPosition", card.indexOfChild(selected));
        intent.putExtra("color", text ? ((TextStickerView) selected).getTextInfo().getTextColor()
                : ((ImageStickerView) selected).getComponentInfo().getStcColor());
        startActivity(intent);
    }

    /**
     * PickColorImageActivity's colour for the text ("text") or sticker ("sticker") at position on
     * the card; 0 (back) leaves the colour as it was.
     */
    @Override
    public void onItemSelected(int color, String way, int position) {
        if (color == 0) {
            return;
        }
        // getChildAt returns null for an index out of range, and null fails both instanceof
        // checks, so nothing is coloured.
        View view = card.getChildAt(position);
        // way and the view type must agree, so a colour meant for a text never reaches a sticker
        // at that index.
        if ("text".equals(way) && view instanceof TextStickerView) {
            ((TextStickerView) view).getTextInfo().setTextColor(color);
            ((TextStickerView) view).applyTextInfo();
        } else if ("sticker".equals(way) && view instanceof ImageStickerView) {
            ((ImageStickerView) view).getComponentInfo().setStcColor(color);
            ((ImageStickerView) view).showImage();
        }
    }

    /**
     * Opens CropActivityTwo in sticker mode on the selected sticker's image.
     */
    private void cropSticker() {
        if (selectedImage() == null) {
            return;
        }
        // The sticker's image is taken from the ImageView at child index 1, and only bitmap
        // drawables can be cropped.
        Drawable image = ((ImageView) selected.getChildAt(1)).getDrawable();
        if (!(image instanceof BitmapDrawable)) {
            Toast.makeText(this, StringIds.errorMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        // Stored so that onCropFinished updates this sticker even if the selection changes while
        // cropping.
        cropTarget = (ImageStickerView) selected;
        stickerBitmap = ((BitmapDrawable) image).getBitmap();
        startActivity(new Intent(this, CropActivityTwo.class).putExtra("value", "sticker"));
    }

    /**
     * CropActivityTwo's croppedBitmap becomes the cropped sticker's image, a PNG under the app's
     * Pictures/stickers that a save keeps as its stkrPath.
     */
    @Override
    public void onCropFinished() {
        try {
            // The crop is saved as its own file instead of overwriting the sticker's old file,
            // which the next save hands to deleteLater.
            File file = writePng(CropActivityTwo.croppedBitmap,
                    new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "stickers"), "sticker_");
            cropTarget.getComponentInfo().setStkrPath(file.getPath());
            cropTarget.showImage();
        } catch (IOException e) {
            new CrashLogger().log(e, "Exception");
            Toast.makeText(this, StringIds.errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    private void deleteLater(String oldPath, String newPath) {
        // Empty or equal paths are skipped, so a background or sticker that did not change never
        // has its file passed to the service.
        if (oldPath != null && newPath != null && !oldPath.isEmpty() && !newPath.isEmpty() && !oldPath.equals(newPath)) {
            Intent intent = new Intent(this, ActivityDestroyService.class);
            // The service receives the two paths under the extra keys "newPath" and "oldpath".
            intent.putExtra("newPath", newPath);
            intent.putExtra("oldpath", oldPath);
            startService(intent);
        }
    }

    /**
     * Request of SelectImageTwoActivity, the background picker.
     */
    private static final int BACKGROUND_REQUEST = 9770;

    /**
     * Opens the background picker with the card's ratio and its colour ("" when it shows an image).
     */
    private void openBackgrounds() {
        // The picker reads the current colour from this static field, set here before it starts.
        SelectImageTwoActivity.colorHex = "Color".equals(profile) ? hex : "";
        startActivityForResult(new Intent(this, SelectImageTwoActivity.class).putExtra("ratio", getRatio()),
                BACKGROUND_REQUEST);
    }

    /**
     * The picker's result: profile "Color" with "hex", or "Background" / "Texture" with the image
     * file "path".
     */
    private void onBackgroundResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or another request code changes nothing.
        if (requestCode != BACKGROUND_REQUEST || resultCode != RESULT_OK) {
            return;
        }
        // Any profile other than "Color" is treated as an image, and its "path" extra becomes the
        // background file.
        if ("Color".equals(data.getStringExtra("profile"))) {
            setCardBackgroundColor(data.getStringExtra("hex"));
        } else {
            setCardBackgroundImage(data.getStringExtra("profile"), data.getStringExtra("path"));
        }
    }
}
