package promo;

import android.app.Activity;

/**
 * Stand-in for the billing SDK's promo dialog builder: the styling options are taken and ignored.
 */
public class PromoDialogFactory {
    private final Activity activity;
    private final PromoDialog.Listener listener;

    private PromoDialogFactory(Activity activity, PromoDialog.Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public static PromoDialogFactory create(Activity activity, PromoDialog.Listener listener) {
        return new PromoDialogFactory(activity, listener);
    }

    public PromoDialogFactory titleTypeface(String value) {
        return this;
    }

    public PromoDialogFactory messageTypeface(String value) {
        return this;
    }

    public PromoDialogFactory titleColor(int value) {
        return this;
    }

    public PromoDialogFactory buttonColor(int value) {
        return this;
    }

    public PromoDialogFactory titleSize(int value) {
        return this;
    }

    public PromoDialogFactory buttonBorderColor(int value) {
        return this;
    }

    public PromoDialogFactory cornerRadius(int value) {
        return this;
    }

    public PromoDialogFactory messageColor(int value) {
        return this;
    }

    public PromoDialogFactory messageSize(int value) {
        return this;
    }

    public PromoDialogFactory buttonTextColor(int value) {
        return this;
    }

    public PromoDialogFactory buttonStrokeColor(int value) {
        return this;
    }

    public PromoDialogFactory buttonTextSize(int value) {
        return this;
    }

    public PromoDialogFactory buttonBackground(String value) {
        return this;
    }

    public PromoDialogFactory buttonBackgroundPressed(String value) {
        return this;
    }

    public PromoDialogFactory buttonPadding(int left, int top, int right, int bottom) {
        return this;
    }

    public PromoDialogFactory buttonHeight(int value) {
        return this;
    }

    public PromoDialog build() {
        return new PromoDialog(activity, listener);
    }
}
