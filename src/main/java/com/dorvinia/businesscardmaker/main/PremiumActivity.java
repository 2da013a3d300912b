/*
 * Hosts the premium offer screen and reports back to its caller through a result intent whose
 * isGetRewarded flag is true once the reward callback has fired. onCreate reads the launch extras.
 * When the application is the app's own type, it builds a RewardView with four text pages and a
 * promo dialog whose text depends on the requested reward type; otherwise it shows an error
 * dialog. Close and continue from the reward view, the promo dialog's dismiss, most back presses
 * and the error dialog lead to finishWithResult. The fields rewarded, showRewardVideoDialog and
 * bannerAd carry state between these paths.
 */
package com.dorvinia.businesscardmaker.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import util.DensityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import res.AnimIds;
import res.ColorIds;
import res.LayoutIds;
import res.StringIds;
import res.StyleIds;
import res.ViewIds;

import app.log.CrashLogger;

import promo.PromoDialog;
import promo.PromoDialogFactory;
import promo.PromoDialogContent;

import premium.RewardView;
import premium.RewardViewBuilder;

import billing.RewardCallback;

public class PremiumActivity extends Activity implements RewardView.Listener, RewardCallback {

    /**
     * Null when no app object was found; dispose and onDestroy check it first.
     */
    private RewardView rewardView = null;
    /**
     * Set from the showRewardVideoDialog extra. When it is true and nothing is purchased, back
     * hides the reward view instead of finishing.
     */
    private boolean showRewardVideoDialog = false;
    /**
     * Set only by onRewarded and sent to the caller as isGetRewarded; it stays false if the
     * activity closes first.
     */
    private boolean rewarded = false;
    /**
     * Kept when the launch intent has no rewardVideoDialogType, or has one of another type.
     */
    private RewardDialogType rewardDialogType = RewardDialogType.WATERMARK;

    private PromoDialog.Listener bannerListener;
    /**
     * Built in onCreate only when app is present.
     */
    private PromoDialog bannerAd = null;

    private BusinessCardApplication app = null;
    /**
     * Serves both as the request code for the email intent and inside the error text, for example
     * "ERROR CODE:4444".
     */
    private int activityRequestCode;

    public enum RewardDialogType {
        WATERMARK,
        BACKGROUND,
        TEXTURE,
        STICKER
    }

    public PremiumActivity() {
        activityRequestCode = 4444;
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onRewarded() {
        rewarded = true;
    }

    @Override
    public void onClose() {
        onBackPressed();

    }

    @Override
    public void onContinue() {
        finishWithResult();
    }

    @Override
    public void onError(String error) {

    }

    /**
     * Disposes the reward view before finishing. The result is RESULT_OK whether or not a reward
     * arrived, so callers must read isGetRewarded.
     */
    private void finishWithResult() {
        if (rewardView != null) {
            rewardView.dispose();
        }

        Intent output = new Intent();
        output.putExtra("isGetRewarded", rewarded);
        setResult(RESULT_OK, output);
        finish();
        // Called after finish to replace the exit animation with a slide-out and no enter
        // animation.
        overridePendingTransition(0, AnimIds.slide_out);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result for the email request finishes the screen, whatever resultCode the email app
        // returns.
        if (requestCode == activityRequestCode) {
            finishWithResult();
        }
    }

    private void showErrorDialog(String title, String message, final String errorCode) {
        // Not cancelable, so the user must press one of the two buttons; both buttons dismiss the
        // dialog before acting.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        dialog.setContentView(LayoutIds.custom_dialog);

        TextView dialogTitle = dialog.findViewById(ViewIds.dialogTitle);
        dialogTitle.setText(title);

        TextView messageText = dialog.findViewById(ViewIds.messageText);
        messageText.setText(message);

        Button negativeButton = dialog.findViewById(ViewIds.negativeButton);
        negativeButton.setText(getResources().getString(StringIds.cancelText));
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                finishWithResult();
            }
        });

        Button positiveButton = dialog.findViewById(ViewIds.positiveButton);
        positiveButton.setText(getResources().getString(StringIds.okText));
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Prefills recipient, subject and body with the error code and device info. The
                // email app's return arrives in onActivityResult, which finishes this activity. If
                // no email app exists, the failure is only logged and the activity stays open
                // without the dialog.
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                sendIntent.setData(Uri.parse("mailto:")); // only email apps should handle this
                sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(StringIds.supportMailtoLink)});
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(StringIds.appTitle) + " V1.9 12");
                sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(StringIds.separatorMessage) + "\n\n" + errorCode + "\n\n" + getResources().getString(StringIds.deviceInfo) + "\n" + DensityUtil.getDeviceInfo(PremiumActivity.this));
                try {
                    startActivityForResult(sendIntent, activityRequestCode);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    new CrashLogger().log(e, "Exception");
                }
            }
        });

        // Styling is applied only when the dialog has a window.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = StyleIds.DialogAnimationStyle;
        }
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        if (app != null) {
            // Pushes the current purchase state to the SDK before the choice below reads it again.
            app.cardSdk.syncPurchase(app.hasPurchase());
        }
        // With no purchase and showRewardVideoDialog set, the reward view is hidden instead of
        // finishing. A non-null app here also means bannerAd was built in onCreate, which
        // hideBanner relies on.
        if(app != null && !app.hasPurchase() && showRewardVideoDialog) {
            hideBanner();
        } else {
            finishWithResult();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before setContentView so the layout is laid out fullscreen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(LayoutIds.activity_reward);

        // Portrait is forced only on API levels below 26.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (getIntent() != null && getIntent().getExtras() != null) {
            showRewardVideoDialog = getIntent().getBooleanExtra("showRewardVideoDialog",false);
            Serializable obj = getIntent().getSerializableExtra("rewardVideoDialogType");
            // instanceof also rejects null, so a missing or foreign value keeps WATERMARK.
            if(obj instanceof RewardDialogType) {
                rewardDialogType = (RewardDialogType) obj;
            }
        }

        if (getApplication() instanceof BusinessCardApplication) {
            app = (BusinessCardApplication) getApplication();
        }

        // These four strings, in this order, become the reward view's pages.
        List<String> pages = new ArrayList<>();
        pages.add(getResources().getString(StringIds.adPage1));
        pages.add(getResources().getString(StringIds.adPage2));
        pages.add(getResources().getString(StringIds.adPage3));
        pages.add(getResources().getString(StringIds.adPage4));

        // The builder's result is assigned to rewardView and setPages is called on it in the same
        // expression; its view is then added to the container.
        if(app != null) {
            (rewardView = RewardViewBuilder.create(this, this, app.billingSource)
                    .title(getResources().getString(StringIds.adTitle))
                    .subtitle(getResources().getString(StringIds.adItemTitle))
                    .backgroundColor(getResources().getColor(ColorIds.white))
                    .scaleType(ImageView.ScaleType.FIT_CENTER)
                    .closeIcon("ic_close1")
                    .closeIconColor(getResources().getColor(ColorIds.black))
                    .closeIconSize(25, 25)
                    .closeIconMargin(5, 5, 5, 5)
                    .buttonColor(getResources().getColor(ColorIds.color_text))
                    .buttonTextColor(getResources().getColor(ColorIds.secondary_text))
                    .buttonRadius(20)
                    .titleFont("VERDANA.ttf")
                    .bodyFont("VERDANA.ttf")
                    .buttonFont("VERDANA.ttf")

                    .textColor(getResources().getColor(ColorIds.primary_text))
                    .dotImage("premium_dot")
                    .dotColor(getResources().getColor(ColorIds.primary_text))
                    .dividerColor(getResources().getColor(ColorIds.secondary_text))
                    .bannerImage("offer_banner")
                    .bannerColor(getResources().getColor(ColorIds.primary_text))
                    .imageBorderColor(getResources().getColor(ColorIds.primary_text))
                    .progressColor(getResources().getColor(ColorIds.primary_text))
                    .linkColor(getResources().getColor(ColorIds.primary_text))
                    .tabColor(getResources().getColor(ColorIds.secondary_text))
                    .tabTextColor(getResources().getColor(ColorIds.secondary_text))
                    .buttonBackground("dialog_btn")
                    .buttonBackgroundAlt("dialog_btn")

                    .titleSize(18)
                    .titleColorAlt(getResources().getColor(ColorIds.color_text))

                    .bodySize(16)

                    .buttonSize(14)
                    .buttonHeight(30)

                    .rewardColor(getResources().getColor(ColorIds.primary_text))
                    .rewardTextColor(getResources().getColor(ColorIds.secondary_text))
                    .padding(10, 10, 10, 10)
                    .spacing1(3)
                    .spacing2(5)
                    .spacing3(5)
                    .spacing4(5)
                    .spacing5(5)
                    .iconSize(20)
                    .iconColor(getResources().getColor(ColorIds.primary_text))
                    .showBanner(true)
                    .showClose(getResources().getColor(ColorIds.primary_text))
                    .separatorColor(getResources().getColor(ColorIds.secondary_text))
                    .hintColor(getResources().getColor(ColorIds.primary_text))
                    .hintTextColor(getResources().getColor(ColorIds.hint_text))
                    .email(getResources().getString(StringIds.supportMailtoLink))
                    .build()).setPages(pages);
            ((RelativeLayout) findViewById(ViewIds.rewardContainer)).addView(rewardView.getView());

            // Created before bannerAd is assigned, so both callbacks check bannerAd for null.
            // Dismiss finishes with the current reward flag; the action starts a purchase with
            // this activity as the RewardCallback.
            bannerListener = new PromoDialog.Listener() {
                @Override
                public void onDismiss() {
                    if(bannerAd != null) {
                        bannerAd.dismiss();
                    }
                    finishWithResult();
                }

                @Override
                public void onAction() {
                    if(bannerAd != null) {
                        bannerAd.dismiss();
                    }
                    if (app != null) {
                        app.cardSdk.purchase(PremiumActivity.this, true, PremiumActivity.this);
                    }
                }
            };

            // Button padding and height are converted from dp to pixels for the screen density.
            bannerAd = PromoDialogFactory.create(PremiumActivity.this, bannerListener).titleTypeface("VERDANA.ttf")
                    .messageTypeface("VERDANA.ttf")
                    .titleColor(getResources().getColor(ColorIds.secondary_text))
                    .buttonColor(getResources().getColor(ColorIds.color_text))
                    .titleSize(20)
                    .buttonBorderColor(getResources().getColor(ColorIds.color_text))
                    .cornerRadius(0)
                    .messageColor(getResources().getColor(ColorIds.primary_text))
                    .messageSize(18)
                    .buttonTextColor(getResources().getColor(ColorIds.secondary_text))
                    .buttonStrokeColor(getResources().getColor(ColorIds.secondary_text))
                    .buttonTextSize(16)
                    .buttonBackground("dialog_btn")
                    .buttonBackgroundPressed("dialog_btn")
                    .buttonPadding(DensityUtil.dpToPx(this, 10.0F), DensityUtil.dpToPx(this, 5.0F),
                            DensityUtil.dpToPx(this, 10.0F), DensityUtil.dpToPx(this, 5.0F))
                    .buttonHeight(DensityUtil.dpToPx(this, 30.0F))
                    .build();

            PromoDialogContent bannerDialogContent = new PromoDialogContent();

            // Picks title and message by reward type. BACKGROUND and TEXTURE reuse the sticker
            // title, each with its own message.
            if(rewardDialogType == RewardDialogType.WATERMARK)  {
                bannerDialogContent.setTitle(getResources().getString(StringIds.rewardTitle));
                bannerDialogContent.setMessage(getResources().getString(StringIds.rewardMessage));
            } else if(rewardDialogType == RewardDialogType.STICKER) {
                bannerDialogContent.setTitle(getResources().getString(StringIds.premiumStickerTitle));
                bannerDialogContent.setMessage(getResources().getString(StringIds.premiumStickerMessage));
            } else if(rewardDialogType == RewardDialogType.BACKGROUND) {
                bannerDialogContent.setTitle(getResources().getString(StringIds.premiumStickerTitle));
                bannerDialogContent.setMessage(getResources().getString(StringIds.premiumBackgroundMessage));
            } else if(rewardDialogType == RewardDialogType.TEXTURE) {
                bannerDialogContent.setTitle(getResources().getString(StringIds.premiumStickerTitle));
                bannerDialogContent.setMessage(getResources().getString(StringIds.premiumTextureMessage));
            }
            bannerDialogContent.setPositiveText(getResources().getString(StringIds.cancelText));
            bannerDialogContent.setNegativeText(getResources().getString(StringIds.appName));

            bannerAd.setContent(bannerDialogContent);


        } else {
            // Without the app's own application object nothing else is built, so this dialog is
            // the only way out of the screen.
            showErrorDialog(getResources().getString(StringIds.appErrorTitle),
                    getResources().getString(StringIds.separatorMessage), "ERROR CODE:" + activityRequestCode);
        }
    }

    private void hideBanner() {
        findViewById(ViewIds.rewardContainer).setVisibility(View.GONE);
        // Only reached from onBackPressed with app non-null, so bannerAd is set.
        bannerAd.hide();
    }


    @Override
    protected void onDestroy() {
        if (rewardView != null) {
            // Releases the reward view before the base class tears the activity down.
            rewardView.onDestroy();
        }
        super.onDestroy();
    }
}
