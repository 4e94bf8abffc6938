/*
 * Captures camera video and microphone audio through WebRTC and wraps them in one local media
 * stream that holds a video track and an audio track. The first init() picks a Camera2 or Camera1
 * enumerator and opens a camera of the requested facing. It collects that camera's formats,
 * removes duplicates and sorts them by area, then uses them to choose the capture size. It then
 * starts capture, creates an audio source and builds the stream. A later init() in CREATED
 * rebuilds only the stream if it is no longer alive, then restarts capture and enables audio.
 * startVideoSource, stopVideoSource and switchCamera run on the player's executor, while init,
 * changeCapture and dispose run on the caller's thread; dispose sets CLOSED so init can build
 * again.
 */
package com.baijiayun.bjyrtcsdk.Stream;

import android.util.Log;

import com.baijiayun.bjyrtcsdk.Common.Enums;
import com.baijiayun.bjyrtcsdk.Common.Errors;
import com.baijiayun.bjyrtcsdk.LivePlayer;
import com.baijiayun.bjyrtcsdk.Util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.webrtc.AudioSource;
import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Capturer;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraUtils;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.MediaConstraints;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSize;
import org.webrtc.VideoSource;

public class LocalStream extends AbstractStream {

    private static final String TAG = "bjyrtc-BJYLocalStream";

    private static final String AUDIO_TRACK_ID = "RTCatAudio";
    private static final String VIDEO_TRACK_ID = "RTCatVideo";
    private static final String AUDIO_ECHO_CANCELLATION_CONSTRAINT = "googEchoCancellation";
    private static final String AUDIO_HIGH_PASS_FILTER_CONSTRAINT = "googHighpassFilter";
    private static final String AUDIO_NOISE_SUPPRESSION_CONSTRAINT = "googNoiseSuppression";
    private static final String AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT = "googAutoGainControl";

    private static final int VIDEO_FPS_DEFAULT = 15;

    private static final int MAX_VIDEO_WIDTH = 1920;
    private static final int MAX_VIDEO_HEIGHT = 1080;

    private CameraEnumerator mCameraEnumerator;
    /**
     * Filled by createCameraCapturer with the chosen camera's formats, then deduplicated and
     * sorted smallest area first; getSupportedFormats returns this same Vector.
     */
    private Vector<LivePlayer.RTCCaptureFormat> formatList = new Vector<LivePlayer.RTCCaptureFormat>() {
    };
    /**
     * Width and height pairs copied from formatList by formatCameraSize, in the same order;
     * startVideoSource and initLocalStreamInternal pick the capture size from it. It is appended
     * to and never cleared here.
     */
    private List<VideoSize> cameraSize = new ArrayList<>();
    private VideoCapturer mVideoCapture;
    private AudioSource mAudioSource;
    private VideoSource mVideoSource;

    private SurfaceTextureHelper surfaceTextureHelper;

    /**
     * Keeps startVideoSource from calling startCapture again while capture runs; stopVideoSource
     * and dispose set it back to false.
     */
    private boolean mIsVideoCapturing = false;


    /**
     * Moves INIT to CREATING to CREATED on a successful build, back to INIT when the build returns
     * false, and to CLOSED in dispose.
     */
    private STREAM_STATE mState = STREAM_STATE.INIT;

    /**
     * Requested capture settings from the constructor; changeCapture overwrites them, so a later
     * startVideoSource uses the new values.
     */
    private int mFps;
    private int mWidth;
    private int mHeight;
    private Enums.CameraFacing mFacing;

    /**
     * 构造方法
     *
     * @param livePlayer
     * @param audioOnly
     * @param videoOnly
     * @param fps        视频帧率
     * @param width      视频宽度
     * @param height     视频高度
     * @param facing     摄像头朝向
     */
    public LocalStream(LivePlayer livePlayer, boolean audioOnly, boolean videoOnly, int fps, int width, int height, Enums.CameraFacing facing) {
        super(livePlayer, null);
        mFps = fps;
        mWidth = width;
        mHeight = height;
        mFacing = facing;

        Log.v(TAG, "ctor" + Util.getThreadInfo());
        Log.i(TAG, "Initial camera params: " + mWidth + "x" + mHeight + "," + mFps + "fps, facing:" + mFacing);

    }

    public boolean init() {
        Log.v(TAG, "Current LocalStream state: " + mState);
        // In CREATING this method does nothing and returns true, so a call made during a build
        // does not start a second one.
        if (mState == STREAM_STATE.CREATED) {
            Log.w(TAG, "### Local Stream has been created, ensure MediaStream alive and start video capture");
            if (!isMediaStreamAlive()) {
                Log.w(TAG, "### Local stream MediaStream not alive, create it.");
                if (!ensureLocalMediaStreamReady()) {
                    Log.e(TAG, "ensureLocalMediaStreamReady return false");
                    return false;
                }
            }

            // startVideoSource only posts work to the executor, so capture may not have restarted
            // yet when init returns true.
            startVideoSource();
            setAudioEnabled(true);
        } else if (mState == STREAM_STATE.INIT || mState == STREAM_STATE.CLOSED) {
            Log.v(TAG, "Local stream has not been created, create it");
            mState = STREAM_STATE.CREATING;
            if (!initLocalStreamInternal()) {
                mState = STREAM_STATE.INIT;
                return false;
            }
        }
        return true;
    }

    /**
     * Replaces any earlier observer; the stream holds one at a time.
     */
    public void addObserver(LocalStreamObserver localStreamObserver) {
        this.observer = localStreamObserver;
    }

    public void switchCamera() {
        // Posted to the executor so the switch is ordered with startVideoSource and
        // stopVideoSource work on the same executor.
        mLivePlayer.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                switchCameraInternal();
            }
        });
    }

    public boolean isVideoCapturing() {
        // False once unpublished() or dispose marks the stream not alive, even if the camera is
        // still delivering frames.
        return mIsVideoCapturing && isMediaStreamAlive();
    }

    public void startVideoSource() {
        mLivePlayer.getExecutor().execute(() -> {

            Log.v(TAG, "### startVideoSource in, is_capturing:" + mIsVideoCapturing);
            if (!mIsVideoCapturing && mVideoSource != null) {

                // When the requested width or height is 0 the request is passed to startCapture
                // unchanged; otherwise the entry that CameraUtils.findClosestSize picks from
                // cameraSize is used.
                VideoSize closestSize = new VideoSize(mWidth, mHeight);
                if (cameraSize != null && !(mWidth == 0 || mHeight == 0)) {
                    closestSize = CameraUtils.findClosestSize(cameraSize, mWidth, mHeight);
                }
                Log.v(TAG, "startVideoSource()::StartVideoCapture(), startCapture with [" + closestSize.width + "x" + closestSize.height + ","
                        + mFps + "]");
                if (mVideoCapture != null) {
                    mVideoCapture.startCapture(closestSize.width, closestSize.height, mFps);
                }
                // The flag is set even when there is no capturer, so a later call does not retry
                // until stopVideoSource clears it.
                mIsVideoCapturing = true;
            }
        });
    }

    public void stopVideoSource() {
        mLivePlayer.getExecutor().execute(() -> {
            if (mVideoSource != null) {
                try {
                    Log.v(TAG, "stopVideoSource()::stopCapture()");
                    if (mVideoCapture != null) {
                        mVideoCapture.stopCapture();
                    }
                    mIsVideoCapturing = false;
                } catch (InterruptedException iex) {
                    // stopCapture can be interrupted; the exception is rethrown unchecked on the
                    // executor thread, and the flag stays true.
                    throw new RuntimeException(iex);
                }
            }
        });
    }


    public List<LivePlayer.RTCCaptureFormat> getSupportedFormats() {
        return formatList;
    }

    @Override
    public void dispose() {
        // Runs on the caller's thread, not the executor. The capturer, which feeds frames into
        // mVideoSource's capturer observer, is stopped and disposed before the source itself.
        observer = null;

        // Cleared so the next build creates a new enumerator.
        mCameraEnumerator = null;

        if (mAudioSource != null) {
            mAudioSource.dispose();
            mAudioSource = null;
            Log.v(TAG, "--== Audio source dispose done");
        }

        if (mVideoSource != null) {
            if (mVideoCapture != null) {
                try {
                    Log.v(TAG, "--== StopCapture");
                    mVideoCapture.stopCapture();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mIsVideoCapturing = false;
                mVideoCapture.dispose();
                mVideoCapture = null;
            }
            // The stream is marked not alive before its video source goes away, so
            // isVideoCapturing reports false from here on.
            setMediaStreamAlive(false);
            mVideoSource.dispose();
            mVideoSource = null;
            Log.v(TAG, "--== Video source dispose done");
        }

        // Released after the capturer that was initialized with this helper.
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
            surfaceTextureHelper = null;
        }

        mState = STREAM_STATE.CLOSED;
        Log.v(TAG, "--== Dispose local stream done");
    }

    /**
     * Does nothing without a capturer. The new values are stored only after changeCaptureFormat
     * returns, so startVideoSource later requests the same format.
     */
    public void changeCapture(int width, int height, int fps) {
        if (mVideoCapture != null) {
            mVideoCapture.changeCaptureFormat(width, height, fps);

            mWidth = width;
            mHeight = height;
            mFps = fps;
        }
    }

    private void createCameraEnumeratorInternal() {
        // Camera2 is used when the context supports it; otherwise Camera1 with frames captured to
        // a texture.
        if (Camera2Enumerator.isSupported(mLivePlayer.getContext())) {
            mCameraEnumerator = new Camera2Enumerator(mLivePlayer.getContext());
            Log.i(TAG, "Support Camera2 API.");
        } else {
            mCameraEnumerator = new Camera1Enumerator(true);
            Log.i(TAG, "Does not support Camera2 API, use Camera1 instead");
        }
    }

    private void switchCameraInternal() {

        // With one camera, no capturer or a capturer that is not a camera capturer, nothing
        // happens and no observer callback is made.
        if (getCameraCount() > 1 && mVideoCapture != null && mVideoCapture instanceof CameraVideoCapturer) {

            CameraVideoCapturer cameraCapturer = (CameraVideoCapturer) mVideoCapture;
            cameraCapturer.switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
                @Override
                public void onCameraSwitchDone(boolean b) {
                    // On completion the observer gets the success flag through afterSwitch and
                    // then played.
                    if (observer != null) {
                        observer.afterSwitch(b);
                        observer.played();
                    }
                }

                @Override
                public void onCameraSwitchError(String s) {
                    reportError(Errors.E11002);
                }
            });
        }
    }

    /**
     * Drops the references to the stream and tracks without disposing them; a later init in
     * CREATED then sees the stream as not alive and builds a new one around the same sources.
     */
    public void unpublished() {
        mMediaStream = null;
        mVideoTrack = null;
        mAudioTrack = null;
        setMediaStreamAlive(false);
    }


    /**
     * Synchronized so two builds cannot interleave; any earlier stream is closed first. The stream
     * is marked alive as soon as it exists, and each track is added only if it could be created. A
     * track that fails is only logged, so the result is true whenever the stream itself was
     * created.
     */
    private synchronized boolean ensureLocalMediaStreamReady() {
        closeMediaStream();

        if (mLivePlayer == null || mLivePlayer.getPeerConnectionFactory() == null) {
            Log.w(TAG, "LivePlayer or PeerConnectionFactory is null, cannot create media stream etc.");
            return false;
        }
        mMediaStream = mLivePlayer.getPeerConnectionFactory().createLocalMediaStream("ARDAMS");
        if (mMediaStream == null) {
            return false;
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
        //Add audio track to the stream.
        mAudioTrack = mLivePlayer.getPeerConnectionFactory().createAudioTrack(AUDIO_TRACK_ID, mAudioSource);
        if (mAudioTrack != null) {
            mAudioTrack.setEnabled(true);
            if (mMediaStream.addTrack(mAudioTrack)) {
                Log.v(TAG, "Local MediaStream success to add AudioTrack.");
            }
        }

        return true;
    }

    /**
     * Steps run in a fixed order: enumerator, camera check, capturer with its format lists,
     * factory check, texture helper, video source, capturer initialize, then startCapture.
     * Exceptions in the video steps are only printed, and the audio source and stream are still
     * built afterwards.
     */
    private boolean initLocalStreamInternal() {
        Log.v(TAG, "LocalStream initLocalStreamInternal in");
        if (mCameraEnumerator == null) {
            createCameraEnumeratorInternal();
        }

        // With no cameras the error is reported and false is returned, which init turns back into
        // INIT.
        if (mCameraEnumerator.getDeviceNames().length == 0) {
            Log.e(TAG, "##### Not found camera, cannot initialize local stream");
            reportError(Errors.E11004);
            return false;
        }

        try {
            mVideoCapture = createVideoCaptureInternal();
            if (mVideoCapture == null) {
                Log.e(TAG, "##### Failed to create video capture!");
                return false;
            }

            if (mLivePlayer.getPeerConnectionFactory() == null) {
                Log.e(TAG, "Null peer connection factory, cannot initialize local stream");
                return false;
            }
            surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", mLivePlayer.getEglBaseCtx());
            mVideoSource = mLivePlayer.getPeerConnectionFactory().createVideoSource(mVideoCapture.isScreencast());
            // initialize must come before startCapture. It connects the capturer to the source's
            // capturer observer and to the helper's capture thread.
            mVideoCapture.initialize(surfaceTextureHelper, mLivePlayer.getContext(), mVideoSource.getCapturerObserver());
            Log.v(TAG, "initLocalStreamInternal, want capture format:[" + mWidth + "x" + mHeight + "," + mFps + "]");
            // Example: with a request of 1280x720 and a non-empty cameraSize, findClosestSize
            // chooses among the sizes the camera listed instead of passing 1280x720 directly.
            VideoSize closestSize = new VideoSize(mWidth, mHeight);
            if (cameraSize != null && !(mWidth == 0 || mHeight == 0)) {
                closestSize = CameraUtils.findClosestSize(cameraSize, mWidth, mHeight);
            }

            Log.v(TAG, "initLocalStreamInternal, startCapture with [" + closestSize.width + "x" + closestSize.height + "," + mFps + "]");
            mVideoCapture.startCapture(closestSize.width, closestSize.height, mFps);
            mIsVideoCapturing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Echo cancellation and noise suppression are requested as mandatory constraints on the
        // audio source.
        MediaConstraints audioConstraints = new MediaConstraints();
        audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(AUDIO_ECHO_CANCELLATION_CONSTRAINT, "true"));
        audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(AUDIO_NOISE_SUPPRESSION_CONSTRAINT, "true"));
        mAudioSource = mLivePlayer.getPeerConnectionFactory().createAudioSource(audioConstraints);
        if (!ensureLocalMediaStreamReady()) {
            Log.e(TAG, "ensureLocalMediaStreamReady return false");
            return false;
        }

        // CREATED is reached only after the stream was built, and only then does the observer get
        // played.
        mState = STREAM_STATE.CREATED;

        if (observer != null) {
            observer.played();
        }
        return true;
    }

    //============= partial internal methods =============
    private int getCameraCount() {
        // Creates the enumerator when it is missing, for example after a camera error, disconnect
        // or close has cleared it.
        if (mCameraEnumerator == null) {
            createCameraEnumeratorInternal();
        }
        return mCameraEnumerator.getDeviceNames().length;
    }

    /**
     * The order matters: duplicates are removed, then the list is sorted, then sizes are copied.
     * For example, formats 1280x720, 640x480, 720x1280, 640x480 become 1280x720, 640x480, then
     * 640x480, 1280x720, and that is the order cameraSize receives.
     */
    private VideoCapturer createVideoCaptureInternal() {

        mVideoCapture = createCameraCapturer(mCameraEnumerator);
        removeRepeat();
        sortFormatList();
        formatCameraSize(formatList);
        return mVideoCapture;
    }


    /**
     * Copies each format's width and height into a new VideoSize appended to cameraSize and
     * returns that same list.
     */
    private List<VideoSize> formatCameraSize(Vector<LivePlayer.RTCCaptureFormat> formats) {
        if (formats != null) {
            for (int i = 0; i < formats.size(); i++) {
                VideoSize videoSize = new VideoSize(0, 0);
                LivePlayer.RTCCaptureFormat format = formats.get(i);
                videoSize.width = format.width;
                videoSize.height = format.height;
                Log.v(TAG, "Camera size: [" + videoSize.width + "x" + videoSize.height + "], framerate range:[" + format.framerate.min + "~" + format.framerate.max + "]");
                cameraSize.add(videoSize);
            }
        }
        return cameraSize;
    }

    private VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        final String[] deviceNames = enumerator.getDeviceNames();

        // Look for a camera with the configured facing
        String deviceName = null;
        // A camera of the requested facing is searched for only when more than one device exists;
        // with one device, or a facing other than FRONT or BACK, the first device is used.
        if (deviceNames.length > 1) {
            for (String name : deviceNames) {
                if (mFacing == Enums.CameraFacing.FRONT) { // try to get front facing camera
                    if (enumerator.isFrontFacing(name)) {
                        deviceName = name;
                        break;
                    }
                } else if (mFacing == Enums.CameraFacing.BACK) { //try to get back facing camera
                    if (enumerator.isBackFacing(name)) {
                        deviceName = name;
                        break;
                    }
                }
            }
        }

        // If no matching camera is found, use the first camera
        if (deviceName == null) {
            // initLocalStreamInternal has already returned when there are no devices, so index 0
            // exists here.
            deviceName = deviceNames[0];
        }

        Log.i(TAG, "Using camera: " + deviceName);
        CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, new CameraVideoCapturer.CameraEventsHandler() {
            @Override
            public void onCameraError(String errorDesc) {
                Log.e(TAG, "##### Camera error: " + errorDesc);
                // Error, disconnect and close all clear the enumerator so getCameraCount or the
                // next build creates it again; only an error is reported through reportError.
                mCameraEnumerator = null;
                reportError(Errors.E11003);
            }

            @Override
            public void onCameraDisconnected() {
                mCameraEnumerator = null;
                Log.w(TAG, "Camera disconnected");
            }

            @Override
            public void onCameraFreezed(String errorDesc) {
                Log.w(TAG, "Camera freezed!");
            }

            @Override
            public void onCameraOpening(String s) {
            }

            @Override
            public void onFirstFrameAvailable() {
                Log.i(TAG, "Camera 1st frame available");
            }

            @Override
            public void onCameraClosed() {
                mCameraEnumerator = null;
                Log.w(TAG, "Camera closed");
            }
        });

        // Collect the formats supported by the camera
        List<CameraUtils.CaptureFormat> caps = enumerator.getSupportedFormats(deviceName);
        for (CameraUtils.CaptureFormat cap : caps) {
            Log.i(TAG, "Found supported formats: " + cap.toString());
            formatList.add(new LivePlayer.RTCCaptureFormat(cap));
        }
        if (videoCapturer instanceof Camera2Capturer) {
            Log.i(TAG, "Create new camera 2 capturer");

            ((Camera2Capturer) videoCapturer).setCameraApi(1);
        }

        return videoCapturer;
    }

    //get available formats then remove repeat elements
    private void removeRepeat() {
        // Two formats count as duplicates when their width and height match, either directly or
        // swapped. The earlier one is kept together with its framerate range, and each removal
        // starts a fresh pass through the recursive call.
        for (int i = 0; i < formatList.size(); i++) {
            for (int j = i + 1; j < formatList.size(); j++) {
                if (formatList.get(i).width == formatList.get(j).width && formatList.get(i).height == formatList.get(j).height ||
                        formatList.get(i).width == formatList.get(j).height && formatList.get(i).height == formatList.get(j).width) {
                    formatList.remove(j);
                    removeRepeat();
                }
            }
        }
    }

    //get available formats then remove too big size
    private void removeToBig() {
        for (int i = 0; i < formatList.size(); i++) {
            if (formatList.get(i).width > MAX_VIDEO_WIDTH || formatList.get(i).height > MAX_VIDEO_HEIGHT) {
                formatList.remove(i);
                removeToBig();
            }
        }
    }

    //sort video size from small to big
    private void sortFormatList() {
        // Exchange sort in ascending order of width times height; a pair is swapped only when the
        // earlier entry has strictly more pixels.
        for (int i = 0; i < formatList.size(); i++) {
            for (int j = i + 1; j < formatList.size(); j++) {
                if (formatList.get(i).width * formatList.get(i).height > formatList.get(j).width * formatList.get(j).height) {
                    LivePlayer.RTCCaptureFormat temp = formatList.get(i);
                    formatList.set(i, formatList.get(j));
                    formatList.set(j, temp);
                }
            }
        }
    }

}
