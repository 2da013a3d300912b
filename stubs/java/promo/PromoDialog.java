package promo;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Stand-in for the billing SDK's promo dialog: a plain alert with the content's title and
 * message. The SDK keeps the promo behind its banner; hide() takes the banner away and so
 * presents the promo. The button labelled with the positive text (the app's "Cancel") and
 * cancelling with back go to onDismiss; the one labelled with the negative text goes to onAction.
 */
public class PromoDialog {
    public interface Listener {
        void onDismiss();

        void onAction();
    }

    private final Activity activity;
    private final Listener listener;
    private PromoDialogContent content = new PromoDialogContent();
    private AlertDialog dialog;

    PromoDialog(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setContent(PromoDialogContent content) {
        this.content = content;
    }

    public void hide() {
        dialog = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                .setTitle(content.title)
                .setMessage(content.message)
                .setPositiveButton(content.positiveText, (d, which) -> listener.onDismiss())
                .setNegativeButton(content.negativeText, (d, which) -> listener.onAction())
                .setOnCancelListener(d -> listener.onDismiss())
                .show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
