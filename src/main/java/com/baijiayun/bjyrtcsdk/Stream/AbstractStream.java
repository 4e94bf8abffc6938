/*
 * Holds the shared state of one WebRTC media stream bound to a user: the MediaStream, its audio
 * and video tracks, and the VideoPlayer that draws the video. An alive flag, set by the
 * constructor when a stream is passed in, gates every track query and toggle, while the track
 * fields are left for subclasses to fill. Renderer swaps run on the live player's executor. An
 * audio-enabled snapshot lets callers save the track state and restore it later. Subclasses
 * implement dispose and can free native objects with releaseVideoRenderer and closeMediaStream.
 */
package com.baijiayun.bjyrtcsdk.Stream;

import android.graphics.Bitmap;
import android.util.Log;

import com.baijiayun.bjyrtcsdk.Common.Enums;
import com.baijiayun.bjyrtcsdk.Common.Errors;
import com.baijiayun.bjyrtcsdk.LivePlayer;
import com.baijiayun.bjyrtcsdk.Peer.Peer;
import com.baijiayun.bjyrtcsdk.VideoPlayer;

import java.util.UUID;

import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.VideoTrack;
import org.webrtc.AudioTrack;
import org.webrtc.EglRenderer;

/**
 * 流的抽象类
 */

public abstract class AbstractStream {
    private static final String TAG = "bjyrtc-AbstractStream";
    public interface CaptureCallback {

        /**
         * 截屏回调
         *
         * @param bitmap
         */
        void onCapture(Bitmap bitmap);
    }

    public enum STREAM_STATE{
        INIT,
        CREATING,
        CREATED,
        CLOSED,
    }

    private Enums.BJYSessionType mSessionType;
    /**
     * Every track getter and toggle checks this flag before touching a track, and
     * isMediaStreamAlive also requires a non-null MediaStream.
     */
    private boolean mStreamAlive;

    protected LocalStreamObserver observer;

    /**
     * Filled by updateAudioEnabledState and applied by revertAudioEnableState; it starts true, so
     * a revert before any snapshot tries to enable audio.
     */
    protected boolean mCurrentAudioEnabled = true;

    private String id;
    protected LivePlayer mLivePlayer;                 // live player

    private Peer mPeer;
    protected MediaStream mMediaStream;

    private String mUserId; // User id for which user does the stream binds to
    protected VideoTrack mVideoTrack;
    protected AudioTrack mAudioTrack;
    protected VideoPlayer mVideoRenderer;

    /**
     * Each instance gets a random UUID as its id. The stream counts as alive only when a non-null
     * MediaStream is passed, and no tracks are read from it here.
     */
    AbstractStream(LivePlayer live, MediaStream stream) {
        mSessionType = Enums.BJYSessionType.BJY_SESSION_TYPE_INITIAL;
        mStreamAlive = false;
        id = UUID.randomUUID().toString();
        mLivePlayer = live;
        mMediaStream = stream;

        if (mMediaStream != null) {
            mStreamAlive = true;
        }

        Log.v(TAG, "AbstractStream [" + id + "] ctor done.");
    }

    public void setPeer(Peer mPeer) {
        this.mPeer = mPeer;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setSessionType(Enums.BJYSessionType sessionType) {
        mSessionType = sessionType;
    }

    public boolean isMediaStreamAlive() {
        return mStreamAlive && mMediaStream != null;
    }

    protected void setMediaStreamAlive(boolean v) {
        mStreamAlive = v;
    }

    /**
     * Removes the renderer from the video track before releasing it, so the track stops sending
     * frames to it; nulling the field makes a second call do nothing.
     */
    protected void releaseVideoRenderer() {
        if (mVideoRenderer != null) {
            Log.v(TAG, "---=== Release video renderer: " + mVideoRenderer);
            if (mVideoTrack != null) {
                mVideoTrack.removeSink(mVideoRenderer);
            }
            mVideoRenderer.release();
            mVideoRenderer = null;
        }
    }

    public void updateVideoRenderer(final VideoPlayer renderer, final boolean forceUpdate) {
        Log.i(TAG, "updateVideoRenderer, forceUpdate:" + forceUpdate + ", videoRender:" + renderer);

        // The swap runs on the live player's executor. The old renderer is released, unless it is the
        // same one, and the new one stored before the disposed check, so a discarded update still
        // leaves the new renderer held but never attached to the track.
        mLivePlayer.getExecutor().execute(() -> {

            if (mVideoRenderer != renderer) {
                releaseVideoRenderer();
            }
            mVideoRenderer = renderer;
            // forceUpdate skips this check, and with no peer set an update is never discarded
            // here.
            if (!forceUpdate && mPeer != null && mPeer.getPeerState() == Peer.PEER_STATE.DISPOSED) {
                Log.w(TAG, "Peerconnection has been disposed, discard update video renderer");
                return;
            }

            // A renderer is attached only when the stream is alive and has a video track in the
            // LIVE state; otherwise it is stored but gets no frames.
            if (mVideoRenderer != null && hasVideo() && mVideoTrack.state() == MediaStreamTrack.State.LIVE) {
                Log.i(TAG, "### addSink for VideoPlayer: " + mVideoRenderer);
                mVideoTrack.addSink(mVideoRenderer);
            }
        });

    }

    public String getId() {
        return id;
    }

    public boolean hasVideo() {
        return mStreamAlive && mVideoTrack != null;
    }

    public boolean hasAudio() {
        return mStreamAlive && mAudioTrack != null;
    }

    /**
     * Does nothing when the stream is not alive or has no video track; exceptions from the track
     * are printed and swallowed, so callers never see a failure.
     */
    public void setVideoEnabled(boolean enabled) {
        if (!mStreamAlive || mVideoTrack == null) {
            return;
        }
        try {
            Log.v(TAG, "## setVideoEnabled: [" + enabled + "][" + mUserId + "][" + mSessionType + "]");
            mVideoTrack.setEnabled(enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAudioEnabled(boolean enabled) {
        if (!mStreamAlive || mAudioTrack == null) {
            return;
        }
        try {
            Log.v(TAG, "## setAudioEnabled: [" + enabled + "][" + mUserId + "][" + mSessionType + "]");
            mAudioTrack.setEnabled(enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false rather than failing when there is no live audio track, so a snapshot taken
     * then stores false.
     */
    public boolean isAudioEnabled() {
        if (mStreamAlive && mAudioTrack != null) {
            return mAudioTrack.enabled();
        }
        return false;
    }

    public boolean isVideoEnabled() {
        if (mStreamAlive && mVideoTrack != null) {
            return mVideoTrack.enabled();
        }
        return false;
    }

    public void updateAudioEnabledState() {
        mCurrentAudioEnabled = isAudioEnabled();
        Log.v(TAG, "update current audio enabled state: " + mCurrentAudioEnabled + ", [" + mUserId + "][" + mSessionType + "]");
    }

    /**
     * Re-applies the saved state, e.g. snapshot true then a mute, and this enables the track
     * again; it has no effect when the track is gone.
     */
    public void revertAudioEnableState() {
        Log.v(TAG, "revert current audio enabled state: " + mCurrentAudioEnabled + ", [" + mUserId + "][" + mSessionType + "]");
        setAudioEnabled(mCurrentAudioEnabled);
    }

    public boolean getPhoneCallInAudioEnabled() {
        return mCurrentAudioEnabled;
    }

    /**
     * Returns null once the stream is marked not alive, even if the track field is still set.
     */
    public VideoTrack getVideoTrack() {
        // 先根据当前视频是否存,有视频才获取
        if (mStreamAlive) {
            return mVideoTrack;
        } else {
            return null;
        }
    }

    public AudioTrack getAudioTrack(){
        if (mStreamAlive){
            return mAudioTrack;
        }else{
            return null;
        }
    }
    /**
     * Unlike the track getters, this ignores the alive flag and returns whatever stream is held,
     * possibly null.
     */
    public MediaStream getMediaStream() {
        return mMediaStream;
    }

    /**
     * 对当前渲染的视频流进行截屏
     *
     * @param callback 截屏的结果回调函数
     */
    public void saveScreenshot(final CaptureCallback callback) {
        // The field is copied once, so the null check and the listener use the same renderer even
        // if updateVideoRenderer replaces it meanwhile; with no renderer the callback is never
        // invoked.
        final VideoPlayer renderer = mVideoRenderer;
        if (renderer == null) {
            return;
        }

        // The scale 1.0 asks for the frame at its full rendered size.
        renderer.addFrameListener(new EglRenderer.FrameListener() {
            @Override
            public void onFrame(Bitmap bitmap) {
                callback.onCapture(bitmap);
            }
        }, 1.0f);
    }

    public abstract void dispose();

    /**
     * Errors are dropped when no observer is set.
     */
    protected void reportError(Errors error) {
        if (observer != null) {
            observer.error(error);
        }
    }

    /**
     * Disposes the stream and each track, nulling each field so a repeated call skips what is
     * already freed; hasVideo and hasAudio then return false because the track fields are null.
     */
    protected void closeMediaStream() {

        if (mMediaStream != null) {
            mMediaStream.dispose();
            mMediaStream = null;
        }
        if (mVideoTrack != null) {
            mVideoTrack.dispose();
            mVideoTrack = null;
        }

        if (mAudioTrack != null) {
            mAudioTrack.dispose();
            mAudioTrack = null;
        }
    }


}
