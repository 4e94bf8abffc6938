package com.baijiayun.videoplayer.listeners;

/**
 * Told when a video's token is refused; handing a new token to the callback loads it again.
 */
public interface OnTokenInvalidListener {
    void onTokenInvalid(long videoId, TokenCallback callback);

    interface TokenCallback {
        void onToken(String newToken);
    }
}
