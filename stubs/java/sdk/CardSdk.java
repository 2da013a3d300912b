package sdk;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import ads.BannerAdHelper;
import ads.NativeAdLayout;
import billing.BillingSource;
import billing.RewardCallback;
import c1.ShareListener;
import listener.OnShareRequestListener;
import x0.AdController;

/**
 * Stand-in for the ad, in-app upgrade and store SDK: no ad network, store or billing service
 * here. Banners and native ads are plain placeholder views for users without a purchase,
 * interstitials show nothing and go on at once, no upgrade is ever available, and a purchase
 * started from the app always ends in the callback's error.
 */
public class CardSdk {
    public static final String AD_TAG = "ad-placeholder";
    private final BillingSource billing;

    public CardSdk(BillingSource billing) {
        this.billing = billing;
    }

    private BannerAdHelper placeholder(ViewGroup container, String label, int background) {
        if (container == null || billing.hasPurchase()) {
            return new BannerAdHelper(container, null);
        }
        TextView banner = new TextView(container.getContext());
        banner.setTag(AD_TAG);
        banner.setText(label);
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(background);
        banner.setMinHeight((int) (50 * container.getResources().getDisplayMetrics().density));
        container.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BannerAdHelper(container, banner);
    }

    public void attachBanner(ViewGroup container, boolean inDialog) {
        if (container != null && container.findViewWithTag(AD_TAG) == null) {
            placeholder(container, "Ad", 0xFFE0E0E0);
        }
    }

    public BannerAdHelper createBanner(ViewGroup container) {
        return placeholder(container, "Ad", 0xFFE0E0E0);
    }

    public BannerAdHelper createAdHelper(ViewGroup container) {
        return placeholder(container, "Ad", 0xFFE0E0E0);
    }

    public AdController loadBanner(ViewGroup container) {
        return new AdController(placeholder(container, "Ad", 0xFFE0E0E0));
    }

    public void loadNativeAd(Activity activity, ViewGroup container, NativeAdLayout.Style style) {
        placeholder(container, "Ad", style.backgroundColor);
    }

    public void showInterstitial(Activity activity, ShareListener listener) {
        listener.openShare();
    }

    public void showInterstitial(Activity activity, OnShareRequestListener listener) {
        listener.onShareRequested();
    }

    public void prepare(Activity activity) {
    }

    public boolean isUpgradeAvailable() {
        return false;
    }

    public void launchUpgrade(Activity activity) {
    }

    public void syncPurchase(boolean purchased) {
    }

    public void purchase(Activity activity, boolean premium, RewardCallback callback) {
        callback.onError("Billing is not available");
    }
}
