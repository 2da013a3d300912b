package ads;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the ad SDK's banner helper: no ad network here. It holds the plain placeholder
 * view that sdk.CardSdk put in the container and takes it out again.
 */
public class BannerAdHelper {
    private final ViewGroup container;
    private View banner;

    public BannerAdHelper(ViewGroup container, View banner) {
        this.container = container;
        this.banner = banner;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void remove() {
        detach();
    }

    public void detach() {
        if (container != null && banner != null) {
            container.removeView(banner);
        }
        banner = null;
    }

    public void destroy() {
        detach();
    }
}
