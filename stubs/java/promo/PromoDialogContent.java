package promo;

/**
 * Stand-in for the billing SDK's promo dialog texts.
 */
public class PromoDialogContent {
    String title;
    String message;
    String positiveText;
    String negativeText;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }
}
