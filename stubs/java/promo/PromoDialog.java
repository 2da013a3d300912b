package promo;

import android.app.Activity;

/**
 * Stand-in for the billing SDK's promo dialog. Shell until issue 10.
 */
public class PromoDialog {
    public interface Listener {
        void onDismiss();

        void onAction();
    }

    PromoDialog(Activity activity, Listener listener) {
    }

    public void setContent(PromoDialogContent content) {
    }

    public void hide() {
    }

    public void dismiss() {
    }
}
