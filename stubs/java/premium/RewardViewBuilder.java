package premium;

import android.app.Activity;

import billing.BillingSource;

/**
 * Stand-in for the billing SDK's premium screen builder: it keeps the title and subtitle the view
 * shows; the styling options are taken and ignored.
 */
public class RewardViewBuilder {
    private final Activity activity;
    private final RewardView.Listener listener;
    private String title = "";
    private String subtitle = "";

    private RewardViewBuilder(Activity activity, RewardView.Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public static RewardViewBuilder create(Activity activity, RewardView.Listener listener, BillingSource billingSource) {
        return new RewardViewBuilder(activity, listener);
    }

    public RewardViewBuilder title(String value) {
        title = value;
        return this;
    }

    public RewardViewBuilder subtitle(String value) {
        subtitle = value;
        return this;
    }

    public RewardViewBuilder backgroundColor(int value) {
        return this;
    }

    public RewardViewBuilder scaleType(android.widget.ImageView.ScaleType value) {
        return this;
    }

    public RewardViewBuilder closeIcon(String value) {
        return this;
    }

    public RewardViewBuilder closeIconColor(int value) {
        return this;
    }

    public RewardViewBuilder closeIconSize(int width, int height) {
        return this;
    }

    public RewardViewBuilder closeIconMargin(int left, int top, int right, int bottom) {
        return this;
    }

    public RewardViewBuilder buttonColor(int value) {
        return this;
    }

    public RewardViewBuilder buttonTextColor(int value) {
        return this;
    }

    public RewardViewBuilder buttonRadius(int value) {
        return this;
    }

    public RewardViewBuilder titleFont(String value) {
        return this;
    }

    public RewardViewBuilder bodyFont(String value) {
        return this;
    }

    public RewardViewBuilder buttonFont(String value) {
        return this;
    }

    public RewardViewBuilder textColor(int value) {
        return this;
    }

    public RewardViewBuilder dotImage(String value) {
        return this;
    }

    public RewardViewBuilder dotColor(int value) {
        return this;
    }

    public RewardViewBuilder dividerColor(int value) {
        return this;
    }

    public RewardViewBuilder bannerImage(String value) {
        return this;
    }

    public RewardViewBuilder bannerColor(int value) {
        return this;
    }

    public RewardViewBuilder imageBorderColor(int value) {
        return this;
    }

    public RewardViewBuilder progressColor(int value) {
        return this;
    }

    public RewardViewBuilder linkColor(int value) {
        return this;
    }

    public RewardViewBuilder tabColor(int value) {
        return this;
    }

    public RewardViewBuilder tabTextColor(int value) {
        return this;
    }

    public RewardViewBuilder buttonBackground(String value) {
        return this;
    }

    public RewardViewBuilder buttonBackgroundAlt(String value) {
        return this;
    }

    public RewardViewBuilder titleSize(int value) {
        return this;
    }

    public RewardViewBuilder titleColorAlt(int value) {
        return this;
    }

    public RewardViewBuilder bodySize(int value) {
        return this;
    }

    public RewardViewBuilder buttonSize(int value) {
        return this;
    }

    public RewardViewBuilder buttonHeight(int value) {
        return this;
    }

    public RewardViewBuilder rewardColor(int value) {
        return this;
    }

    public RewardViewBuilder rewardTextColor(int value) {
        return this;
    }

    public RewardViewBuilder padding(int left, int top, int right, int bottom) {
        return this;
    }

    public RewardViewBuilder spacing1(int value) {
        return this;
    }

    public RewardViewBuilder spacing2(int value) {
        return this;
    }

    public RewardViewBuilder spacing3(int value) {
        return this;
    }

    public RewardViewBuilder spacing4(int value) {
        return this;
    }

    public RewardViewBuilder spacing5(int value) {
        return this;
    }

    public RewardViewBuilder iconSize(int value) {
        return this;
    }

    public RewardViewBuilder iconColor(int value) {
        return this;
    }

    public RewardViewBuilder showBanner(boolean value) {
        return this;
    }

    public RewardViewBuilder showClose(int value) {
        return this;
    }

    public RewardViewBuilder separatorColor(int value) {
        return this;
    }

    public RewardViewBuilder hintColor(int value) {
        return this;
    }

    public RewardViewBuilder hintTextColor(int value) {
        return this;
    }

    public RewardViewBuilder email(String value) {
        return this;
    }

    public RewardView build() {
        return new RewardView(activity, listener, title, subtitle);
    }
}
