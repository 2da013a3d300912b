package billing;

/**
 * Stand-in for the billing SDK's purchase callback.
 */
public interface RewardCallback {
    void onRewarded();

    void onError(String error);
}
