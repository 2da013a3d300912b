/*
 * Shows saved card images in a two-column grid and lets the user share or delete them. loadHistory
 * asks MediaFinder, on a worker thread behind a modal progress dialog, for images matching
 * "Business Card Maker" and six extensions, newest first. The dialog's dismiss listener then fills
 * the grid or shows the empty state. A tap, or Share in the long-press menu, stores the image in
 * pendingShareUri and either shows an interstitial through the app SDK or calls openShare
 * directly. Delete goes through a confirmation dialog to MediaFinder.deleteMedia, whose outcome
 * comes back through onItemDeleted or onDeleteFailed using pendingPosition.
 */
package com.dorvinia.businesscardmaker.main;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.DensityUtil;
import util.MediaFinder;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import res.LayoutIds;
import res.StringIds;
import res.StyleIds;
import res.ViewIds;

import app.ui.adapter.CardImageAdapter;

import app.log.AppConfig;
import app.log.CrashLogger;

import x0.AdController;

import v0.DeleteListener;
import c1.ShareListener;

public class SavedHistoryActivity extends Activity implements DeleteListener,
        ShareListener {

    private RecyclerView recyclerView;
    private CardImageAdapter historyAdapter;
    RelativeLayout emptyStateLayout;
    TextView titleText, emptyMessage;
    /**
     * Replaced as a whole by the background search. If the search throws, the list keeps its
     * previous contents, which on first load is the empty list.
     */
    private List savedFiles= new ArrayList();
    Context appContext;
    int thumbWidth;
    private BusinessCardApplication app = null;
    private AdController bannerAd = null;

    /**
     * openShare reads the image from here rather than from a parameter, because it is also the
     * ShareListener method handed to showInterstitial. It is never cleared, so a later openShare
     * reuses the last image set.
     */
    Uri pendingShareUri = null;
    /**
     * Adapter position of the image being deleted, or -1 when there is none. It is set when Delete
     * is chosen in the menu and reset by either delete callback.
     */
    private int pendingPosition = -1;

    /**
     * Start of the 1.5 s debounce window. onCreate sets it to the current time, so taps in the
     * first 1.5 s after opening are ignored.
     */
    private long lastClickTime = 0;

    private void loadHistory() {

        // The dialog cannot be cancelled by the user. It closes when the worker calls dismiss(),
        // and that dismissal is what runs the listener that fills the screen.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getResources().getString(StringIds.strLoading));
        dialog.setCancelable(false);
        dialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    savedFiles = MediaFinder.findImages(
                            SavedHistoryActivity.this,
                            "Business Card Maker",
                            new String[]{"jpg", "jpeg", "png", "JPG", "JPEG", "PNG"},
                            MediaFinder.SortOrder.DATE_DESC,
                            new CrashLogger()
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                    new CrashLogger().log(e, "Exception");
                }
                // Reached whether or not the search threw, so the dialog always closes and the
                // screen always leaves the loading state.
                dialog.dismiss();
            }
        }).start();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                // A screen destroyed while the search ran has no views left to fill.
                if (isDestroyed()) {
                    return;
                }
                // A null result and an empty one both show the empty state.
                if (savedFiles != null && savedFiles.size() > 0) {
                    emptyStateLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    historyAdapter = new CardImageAdapter(SavedHistoryActivity.this, savedFiles);
                    recyclerView.setAdapter(historyAdapter);

                    // The listener belongs to the adapter, so it must be bound again each time a
                    // new adapter is created here.
                    bindItemListener();

                } else {
                    emptyStateLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void bindItemListener() {

        if (historyAdapter != null) {

            historyAdapter.setListener(new CardImageAdapter.OnImageActionListener() {

                @Override
                public void onItemLongClick(final int position, final Uri imageUri) {

                    if (isClickAllowed()) {
                        showItemOptions(position, imageUri);
                    }
                }

                @Override
                public void onItemClick(int position, final Uri imageUri) {

                    if (isClickAllowed()) {
                        pendingShareUri = imageUri;
                        // Without the application object no SDK is available, so sharing opens
                        // right away with no ad.
                        if (app != null) {
                            app.cardSdk.showInterstitial(SavedHistoryActivity.this, SavedHistoryActivity.this);
                        } else {
                            openShare();
                        }
                    }
                }
            });
        }
    }

    private void showDeleteDialog(final Uri uri) {

        final Dialog dialog = new Dialog(SavedHistoryActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(LayoutIds.dialog_rate_exit_home);

        TextView questionText = dialog.findViewById(ViewIds.t_title);
        questionText.setText(getResources().getString(StringIds.strDelete));

        TextView msgText = dialog.findViewById(ViewIds.t_dialog_message);
        msgText.setText(getResources().getString(StringIds.strDeleteThis));

        Button noButton = dialog.findViewById(ViewIds.b_no);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        Button yesButton = dialog.findViewById(ViewIds.b_yes);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickAllowed()) {
                    // This tap is debounced too. Confirming within 1.5 s of the long press that
                    // opened the menu does nothing, and the dialog stays for another tap.
                    MediaFinder.deleteMedia(SavedHistoryActivity.this, uri, SavedHistoryActivity.this, new CrashLogger());
                    dialog.dismiss();
                }
            }
        });

        // The dialog animation style must be set before show() for it to apply to the opening.
        dialog.getWindow().getAttributes().windowAnimations = StyleIds.DialogAnimationStyle;
        dialog.show();
    }

    private void showItemOptions(final int position, final Uri imageUri) {

        final Dialog dialog = new Dialog(SavedHistoryActivity.this);
        // Like requestWindowFeature, this must come before setContentView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutIds.dialog_option);

        TextView txtShare = dialog.findViewById(ViewIds.rl_share);
        TextView txtDelete = dialog.findViewById(ViewIds.rl_delete);
        TextView txtCancel = dialog.findViewById(ViewIds.btn_cancl);

        // Unlike a tap on a grid item, Share in this menu is not debounced. It stores the URI,
        // starts the ad or the share, and then closes the menu.
        txtShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pendingShareUri = imageUri;

                if (app != null) {
                    app.cardSdk.showInterstitial(SavedHistoryActivity.this, SavedHistoryActivity.this);
                } else {
                    openShare();
                }

                dialog.dismiss();
            }
        });

        txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                // Records which row to remove, because onItemDeleted receives no position of its
                // own.
                pendingPosition = position;
                showDeleteDialog(imageUri);
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().getAttributes().windowAnimations = StyleIds.DialogAnimationStyle;
        dialog.show();
    }

    /**
     * Returns false while less than 1500 ms have passed since the last accepted tap, and a refused
     * tap does not move the window. With the last tap accepted at 10 000 ms, a tap at 11 000 ms is
     * refused, while one at 11 600 ms is accepted and becomes the new start. Uses elapsedRealtime,
     * so changes to the wall clock do not affect it.
     */
    private boolean isClickAllowed() {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1500) return false;

        lastClickTime = SystemClock.elapsedRealtime();
        return true;
    }

    @Override
    public void onItemDeleted() {
        // Removes the row recorded when Delete was chosen, then switches to the empty state if
        // that was the last item.
        historyAdapter.removeItem(pendingPosition);
        if (historyAdapter.getItemCount() == 0) {
            emptyStateLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        pendingPosition = -1;
    }

    @Override
    public void onDeleteFailed(String msg) {
        // The error text from the delete is shown after the localized prefix, and the pending
        // position is dropped.
        Toast.makeText(this, getResources().getString(StringIds.error) + " " + msg, Toast.LENGTH_SHORT).show();
        pendingPosition = -1;
    }

    @Override
    public void openShare() {

        // Does nothing when no image is pending. Otherwise it opens ShareImageActivity with the
        // image as the intent data and fixed "way" and "view" extras.
        if (pendingShareUri != null) {
            Intent i = new Intent(SavedHistoryActivity.this, ShareImageActivity.class);
            i.setData(pendingShareUri);
            i.putExtra("way", "Gallery");
            i.putExtra("view", "histry");
            startActivity(i);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Every result is passed on to MediaFinder, with no filtering by request code here.
        MediaFinder.handleActivityResult(
                requestCode,
                resultCode,
                data,
                new CrashLogger()
        );
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen without setting a result. Only the done button sets RESULT_OK.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.activity_select_card);

        // When the application is of another class, app stays null, no banner is loaded and
        // sharing skips the interstitial.
        if (getApplication() instanceof BusinessCardApplication) {
            app = (BusinessCardApplication) getApplication();
        }

        if (app != null) {
            bannerAd = app.cardSdk.loadBanner(
                    findViewById(ViewIds.mainLayout)
            );
        }

        DisplayMetrics screenSize = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(screenSize);
        thumbWidth = screenSize.widthPixels;
        // Screen width less 15 dp. If 15 dp comes to 45 px on a 1080-px-wide screen, the result is
        // 1035.
        thumbWidth = thumbWidth - DensityUtil.dpToPx(this, 15.0F);

        titleText = findViewById(ViewIds.t_card_header);
        emptyStateLayout = findViewById(ViewIds.rel_nodata);

        titleText.setTypeface(AppConfig.getPrimaryTypeface(this));
        lastClickTime = SystemClock.elapsedRealtime();

        TextView tvNodata = findViewById(ViewIds.tv_nodata);
        tvNodata.setTypeface(AppConfig.getSecondaryTypeface(this));

        findViewById(ViewIds.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(ViewIds.done_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        recyclerView = findViewById(ViewIds.rv_saved_card);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setHasFixedSize(true);

        // Runs last, because the dismiss listener it installs uses recyclerView and
        // emptyStateLayout, which must already be bound.
        loadHistory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (bannerAd != null) {
            bannerAd.destroy();
        }

        try {

            // Glide requires the disk cache to be cleared off the main thread, while clearMemory
            // below must run on it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Glide.get(
                                SavedHistoryActivity.this
                        ).clearDiskCache();
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        new CrashLogger().log(e, "Exception");
                    }
                }
            }).start();
            Glide.get(this).clearMemory();

            // Clears the list and drops references to views and the adapter once the activity is
            // going away.
            savedFiles.clear();
            emptyMessage = null;
            titleText = null;
            appContext = null;
            emptyStateLayout = null;
            historyAdapter = null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            new CrashLogger().log(e, "Exception");
        } catch (Exception e) {
            e.printStackTrace();
            new CrashLogger().log(e, "Exception");
        }

        // Runs even when the cleanup above throws, since both catches fall through to here.
        AppConfig.releaseResources();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (bannerAd != null) {
            bannerAd.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a purchase the banner is removed and the field set to null, so later pause and
        // destroy calls skip it.
        if (app != null && app.hasPurchase()) {
            if (bannerAd != null) {
                bannerAd.remove();
                bannerAd = null;
            }
        } else {
            if (bannerAd != null) {
                bannerAd.resume();
            }
        }
    }
}
