package premium;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for the billing SDK's premium screen: a plain view with a close control, the title,
 * the subtitle, a line for each page and a continue button. There is no store here, so it sells
 * nothing itself; close and continue go to the listener.
 */
public class RewardView {
    public interface Listener {
        void onReady();

        void onClose();

        void onContinue();
    }

    private final LinearLayout view;
    private final LinearLayout pageList;
    private Listener listener;

    RewardView(Activity activity, Listener listener, String title, String subtitle) {
        this.listener = listener;
        view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView close = text(activity, "Close", 18);
        close.setGravity(Gravity.END);
        close.setOnClickListener(v -> {
            if (this.listener != null) {
                this.listener.onClose();
            }
        });
        view.addView(close);
        TextView titleText = text(activity, title, 24);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        view.addView(titleText);
        view.addView(text(activity, subtitle, 18));
        pageList = new LinearLayout(activity);
        pageList.setOrientation(LinearLayout.VERTICAL);
        view.addView(pageList);

        Button next = new Button(activity);
        next.setText("Continue");
        next.setOnClickListener(v -> {
            if (this.listener != null) {
                this.listener.onContinue();
            }
        });
        view.addView(next);
        listener.onReady();
    }

    private static TextView text(Context context, String value, int size) {
        TextView text = new TextView(context);
        text.setText(value);
        text.setTextSize(size);
        text.setTextColor(Color.BLACK);
        text.setPadding(0, 8, 0, 8);
        return text;
    }

    public View getView() {
        return view;
    }

    /** Shows one line for each page, in order. */
    public void setPages(List<String> pages) {
        pageList.removeAllViews();
        for (String page : pages) {
            pageList.addView(text(view.getContext(), "\u2022 " + page, 18));
        }
    }

    /** Later taps reach no listener. */
    public void dispose() {
        listener = null;
    }

    public void onDestroy() {
        dispose();
    }
}
