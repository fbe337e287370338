/*
 * Sends a reward video listener's current response message to the page when run on the UI thread.
 */
package app.ad.bridge;

public class VideoReplyRunnable implements Runnable {
    private final RewardVideoListener listener;

    public VideoReplyRunnable(RewardVideoListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.callBackFunction.onCallBack(listener.bridgeHandler.GsonString(listener.responseMessage));
    }
}
