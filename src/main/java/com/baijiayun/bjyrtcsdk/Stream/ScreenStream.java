/*
 * Captures the device screen through a MediaProjection-based ScreenCapturer and wraps it in a
 * local media stream that holds only a video track. init() builds once from INIT or CLOSED.
 * initInternal checks the stored permission result, creates the capturer, texture helper and
 * screencast video source, and starts capture at the real display size.
 * ensureLocalMediaStreamReady then creates the stream and adds the video track.
 */
package com.baijiayun.bjyrtcsdk.Stream;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.baijiayun.bjyrtcsdk.Common.Errors;
import com.baijiayun.bjyrtcsdk.LivePlayer;
import com.baijiayun.bjyrtcsdk.Util.Util;

import org.webrtc.ScreenCapturer;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoSource;

public class ScreenStream extends AbstractStream {

    private static final String TAG = "bjyrtc-ScreenStream";
    private static final String VIDEO_TRACK_ID = "BJYSCREENv0";
    /**
     * Static, so every ScreenStream shares them; initInternal requires the code to be
     * Activity.RESULT_OK and the Intent to be non-null before it builds anything.
     */
    private static int mediaProjectionPermissionResultCode;
    private static Intent mediaProjectionPermissionResultData;


    private SurfaceTextureHelper surfaceTextureHelper;
    private VideoSource mVideoSource;
    private ScreenCapturer mCapture;
    private boolean mCapturing;


    /**
     * Set to CREATING while building, CREATED after it, and back to INIT when the build fails.
     */
    private STREAM_STATE mState = STREAM_STATE.INIT;

    public ScreenStream(LivePlayer livePlayer){
        super(livePlayer, null);
        Log.v(TAG, "ctor" + Util.getThreadInfo());
    }

    /**
     * Builds only from INIT or CLOSED. A build that fails goes back to INIT, so a later init()
     * tries again; once CREATED, later init() calls do nothing.
     */
    public void init() {
        if (mState != STREAM_STATE.CREATED) {
            if (mState == STREAM_STATE.INIT || mState == STREAM_STATE.CLOSED) {
                initInternal();
            }
        }
    }

    @TargetApi(17)
    private DisplayMetrics getDisplayMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager =
                (WindowManager) mLivePlayer.getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics;
    }


    /**
     * Closes any earlier stream, then builds a stream with one video track over mVideoSource.
     * Every failure only logs and returns, so initInternal goes on to CREATED whether or not a
     * stream was built.
     */
    private synchronized void ensureLocalMediaStreamReady() {
        closeMediaStream();

        if (mLivePlayer == null || mLivePlayer.getPeerConnectionFactory() == null) {
            Log.e(TAG, "LivePlayer or PeerConnectionFactory is null, cannot create media stream etc.");
            return;
        }

        if (mVideoSource == null) {
            Log.e(TAG, "Video source is null, cannot create video track");
            return;
        }
        mMediaStream = mLivePlayer.getPeerConnectionFactory().createLocalMediaStream("BJYSCREEN");
        if (mMediaStream == null) {
            return;
        }
        setMediaStreamAlive(true);
        //Add video track to the stream.
        mVideoTrack = mLivePlayer.getPeerConnectionFactory().createVideoTrack(VIDEO_TRACK_ID, mVideoSource);
        if (mVideoTrack != null) {
            mVideoTrack.setEnabled(true);
            if (mMediaStream.addTrack(mVideoTrack)) {
                Log.v(TAG, "Local MediaStream success to add VideoTrack.");
            }
        }
    }

    /**
     * 初始化屏幕流状态
     */
    @TargetApi(21)
    private void initInternal() {
        // Without a granted permission result or its Intent, the error is reported and the state
        // stays unchanged, so init can be called again.
        if (mediaProjectionPermissionResultCode != Activity.RESULT_OK) {
            Log.e(TAG, "User didn't give permission to capture the screen.");
            reportError(Errors.E11009);
            return;
        }

        if (null == mediaProjectionPermissionResultData) {
            Log.e(TAG, "MediaProjectionPermissionResultData is null, cannot create screen capture object");
            reportError(Errors.E11009);
            return;
        }

        Log.v(TAG, "Screen stream has not been created, create it");
        mState = STREAM_STATE.CREATING;
        try {
            mCapture = new ScreenCapturer(mediaProjectionPermissionResultData,
                    new MediaProjection.Callback() {
                        @Override
                        public void onStop() {
                            // Revocation is only logged; the state and capture flag are left as
                            // they are.
                            Log.e(TAG, "User revoked permission to capture the screen.");
                        }
                    });
            if (mLivePlayer == null || mLivePlayer.getPeerConnectionFactory() == null) {
                Log.e(TAG, "Null pointer object, cannot initialize screen stream");
                mState = STREAM_STATE.INIT;
                return;
            }

            surfaceTextureHelper =
                    SurfaceTextureHelper.create("ScreenVideoCaptureThread", mLivePlayer.getEglBaseCtx());
            // true marks the source as a screencast.
            mVideoSource = mLivePlayer.getPeerConnectionFactory().createVideoSource(true);
            mCapture.initialize(surfaceTextureHelper, mLivePlayer.getContext(), mVideoSource.getCapturerObserver());
            DisplayMetrics dm = getDisplayMetrics();
            // Capture runs at the display's real pixel size; for example, a 1080x2340 display
            // gives startCapture(1080, 2340, 0).
            mCapture.startCapture(dm.widthPixels, dm.heightPixels, 0);
            mCapturing = true;
            ensureLocalMediaStreamReady();
            mState = STREAM_STATE.CREATED;
            Log.v(TAG, "Initialize screen stream done");
        } catch (Exception e) {
            // Any exception resets to INIT and reports the error so a later init tries again.
            // Objects created before the failure stay in their fields and are replaced by the next
            // attempt.
            e.printStackTrace();
            mState = STREAM_STATE.INIT;
            reportError(Errors.E11009);
        }
    }


    @Override
    public void dispose() {

    }
}
