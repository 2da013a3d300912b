package premium;

import android.app.Activity;
import android.view.View;

import java.util.List;

/**
 * Stand-in for the billing SDK's premium screen. Shell until issue 10.
 */
public class RewardView {
    public interface Listener {
        void onReady();

        void onClose();

        void onContinue();
    }

    private final View view;

    RewardView(Activity activity, Listener listener) {
        view = new View(activity);
    }

    public View getView() {
        return view;
    }

    public void setPages(List<String> pages) {
    }

    public void dispose() {
    }

    public void onDestroy() {
    }
}
