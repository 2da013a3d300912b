package x0;

import ads.BannerAdHelper;

/**
 * Stand-in for the ad SDK's banner controller: the same plain placeholder as ads.BannerAdHelper.
 */
public class AdController {
    private final BannerAdHelper banner;

    public AdController(BannerAdHelper banner) {
        this.banner = banner;
    }

    public void pause() {
        banner.pause();
    }

    public void resume() {
        banner.resume();
    }

    public void remove() {
        banner.remove();
    }

    public void destroy() {
        banner.destroy();
    }
}
