/*
 * Gson model of a playback's info, extending VideoItem with its signal files, partner settings,
 * audio URL, signal package, slide files and record type. Gson skips the transient fields, so they
 * are only filled locally.
 */
package com.baijiayun.playback.bean;

import com.baijiayun.download.DownloadModel;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * A playback: its video (the VideoItem part) and its signal files.
 */
public class PBRoomData extends VideoItem {
    public PBSignal signal;
    @SerializedName("partner_config")
    public PartnerConfig partnerConfig;
    @SerializedName("audio_url")
    public String audioUrl;
    @SerializedName("package_signal")
    public PackageSignal packageSignal;
    @SerializedName("ppt_files")
    public HashMap<String, String> pptFiles;
    @SerializedName("record_type")
    public int recordType;
    public transient String offlineVideoPath;
    public transient DownloadModel videoDownloadModel;

    public static class PBSignal {
        public FileUrl all;
        /**
         * May be absent; the offline loader skips it when null.
         */
        public FileUrl[] chat;
        public FileUrl expression;
        @SerializedName("expression_dir")
        public FileUrl expressionDir;
    }

    public static class FileUrl {
        public String name;
        public String url;
        /**
         * Where the file lies on disk. OfflineSignalLoader points it into its unpack folder, or at
         * the package itself when that is a plain file.
         */
        public transient File localFile;
    }

    public static class PackageSignal {
        @SerializedName("package_url")
        public String packageUrl;
    }

    public static class PartnerConfig {
        @SerializedName("cdn_host_fallbacks")
        public List<String> cdnHostFallbacks;
        @SerializedName("cdn_host_default")
        public String cdnHostDefault;
        @SerializedName("enable_playback_quiz_and_answer")
        public int enablePlaybackQuizAndAnswer;
        @SerializedName("enable_playback_question_answer")
        public int enablePlaybackQuestionAnswer;

        /**
         * Only 1 counts as on; 0, 2 or a missing field all give false.
         */
        public boolean isEnablePlaybackQuizAndAnswer() {
            return enablePlaybackQuizAndAnswer == 1;
        }
    }
}
