/*
 * Hosts a web page for posting a topic in a WebView and bridges the page's file-upload requests to
 * the native camera and gallery. initView builds the WebView and loads the page with the group id,
 * user token and user id in its query. A link with the finish scheme and host closes the activity
 * and posts a message on RxBus. When the page asks for a file, the chrome client stores the
 * pending callback and shows a two-item dialog. The chosen item requests permissions and starts
 * the camera or the picker, and onActivityResult passes the resulting Uri or Uris to whichever
 * callback is pending, or null on cancel or refusal, then clears it.
 */
package com.baijiayun.zhx.module_community.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;

import com.baijiayun.basic.rxbus.RxBus;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_community.R;
import com.baijiayun.zhx.module_community.bean.CommunityMessageBean;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.nj.baijiayun.logger.log.AppLogger;
import com.nj.baijiayun.module_common.activity.BjyBaseActivity;
import com.nj.baijiayun.module_common.helper.StorageHelper;
import com.nj.baijiayun.module_common.helper.UserHelper;
import com.nj.baijiayun.module_common.widget.DialogFactory;
import com.nj.baijiayun.module_common.widget.dialog.ItemListDialog;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TopicPublishActivity extends BjyBaseActivity {
    /**
     * Together with SCHEME_POST_TOPIC, marks the link the page opens to end publishing;
     * shouldOverrideUrlLoading requires both the scheme and the host to match.
     */
    public static final String HOST_POST_TOPIC = "writecard.com";
    /**
     * Distinct request codes let onActivityResult tell a gallery pick from a camera capture; both
     * share one handling branch.
     */
    public static final int REQ_SELECT_PHOTO = 0x8;
    public static final String SCHEME_POST_TOPIC = "writecard";
    private static final int REQ_TAKE_PHOTO = 0X10;
    private TopBarView topBarView;
    private FrameLayout webContainerLayout;
    private WebView webView;
    private WebViewClient webClient;
    private WebChromeClient webChromeClient;
    /**
     * Overwritten in initView by the intent extra, which may be null; TextUtils.isEmpty covers
     * both null and empty.
     */
    private String groupId = "";
    /**
     * Target file for the camera, kept so that a capture returning no Uri can still be reported as
     * a file Uri.
     */
    private File mPhotoFile;
    /**
     * Pending upload callbacks, a single-Uri form and an array form; null means nothing is
     * waiting, and each is set to null after it is answered.
     */
    private ValueCallback<Uri> mUploadCallBack;
    private ValueCallback<Uri[]> mUploadCallBackL;
    /**
     * Built on first use and reused for later file requests.
     */
    private ItemListDialog mTakePhotoDialog;


    @Override
    protected void initView(Bundle savedInstanceState) {
        groupId = getIntent().getStringExtra("group_id");
        setContentView(R.layout.community_activity_topic_update);
        topBarView = getViewById(R.id.top_bar_view);
        webContainerLayout = getViewById(R.id.rl_web_container);
        // Created in code and added to the container so onDestroy can detach and destroy this
        // exact instance.
        webView = new WebView(this);
        webContainerLayout.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setSavePassword(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webClient = new CommunityWebClient();
        webChromeClient = new CommunityWebChromeClient();
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(webChromeClient);
        String token = UserHelper.getInstance().getCurrentUser().getUserToken();
        // With group id 12 the query reads group_id=12&token=...&user_id=...; with no group id it
        // starts directly with &token=.
        String webUrl = "https://v.community.example/post?" + (TextUtils.isEmpty(groupId) ? "" : "group_id=" + groupId) + "&token=" + token + "&user_id=" + UserHelper.getInstance().getCurrentUser().getUid();
        // the user token is masked in the log
        AppLogger.d("http url" + webUrl.replace("&token=" + token, "&token=***"));
        webView.loadUrl(webUrl);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void registerListener() {
        topBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Every top-bar action, whatever its type, acts as back.
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The WebView is detached from its parent before destroy; failures are only logged so
            // teardown continues.
            webContainerLayout.removeView(webView);
        } catch (Exception e) {
            AppLogger.e(e.getMessage());
        }
        if (webView != null) {
            try {
                webView.removeAllViews();
                webView.destroy();
            } catch (Exception e) {
                AppLogger.e(e.getMessage());
            }
            // Cleared so the destroyed WebView is not referenced again.
            webView = null;
        }
    }


    public class CommunityWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            if (SCHEME_POST_TOPIC.equals(scheme) && HOST_POST_TOPIC.equals(host)) {
                finish();
                RxBus.getInstanceBus().post(new CommunityMessageBean(2, null));
            } else {
                webView.loadUrl(url);
            }
            return true;
        }
    }

    public class CommunityWebChromeClient extends WebChromeClient {

        // Hidden callback, not in the public WebChromeClient API, so no @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // The callback is stored right after the dialog is shown; the user's choice only
            // arrives later through the dialog listeners.
            showPhotoTakeDialog();
            mUploadCallBack = uploadMsg;
        }

        /**
         * Returning true means this class now owns filePathCallback and must call onReceiveValue
         * on it, null included. The cancel path, answerPendingUpload (permission refused or no
         * camera started) and onActivityResultAboveL do that and then clear it.
         */
        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            showPhotoTakeDialog();
            mUploadCallBackL = filePathCallback;
            return true;
        }
    }

    private void showPhotoTakeDialog() {
        if (mTakePhotoDialog == null) {
            // Item 0 is the camera and item 1 the album; onItemClick relies on this order.
            ArrayList<String> items = new ArrayList<>();
            items.add(getString(R.string.common_take_photo));
            items.add(getString(R.string.common_take_from_album));
            mTakePhotoDialog = DialogFactory.createFilterGroupView(this)
                    .setItems(items)
                    .setCancelCallback(new ItemListDialog.CancelListener() {
                        @Override
                        public void onCancel2() {
                            // Cancelling answers the pending callback with null.
                            answerPendingUpload();
                        }
                    })
                    .setOnItemClickListener2(new ItemListDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int pos, View v, String data) {
                            // Dismissed before the permission request; both permission handlers
                            // dismiss it again once they finish.
                            mTakePhotoDialog.dismiss();
                            if (pos == 1) {
                                checkStoragePermission();
                            } else if (pos == 0) {
                                checkCameraPermission();
                            }
                        }
                    });
        }
        mTakePhotoDialog.show();
    }

    @SuppressLint("CheckResult")
    private void checkCameraPermission() {
        // RxPermissions emits a single value for the three permissions, true only when all are
        // granted.
        new RxPermissions(this)
                .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object aBoolean) throws Exception {
                        // The callback value is cast to Boolean; when no camera activity starts,
                        // the pending upload gets null and the dialog is dismissed.
                        boolean launched = false;
                        if ((Boolean) aBoolean) {
                            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // Ensure that there's a camera activity to handle the intent
                            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                                // Reset so a file from an earlier capture is not reused if
                                // creating the new one fails.
                                mPhotoFile = null;
                                // Create the File where the photo should go
                                mPhotoFile = createImageFile();

                                if (mPhotoFile != null) {
                                    // The FileProvider authority must match a provider declared
                                    // for the app; the camera writes the photo through the content
                                    // Uri it produces.
                                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                            FileProvider.getUriForFile(TopicPublishActivity.this,
                                                    "com.baijiayun.zhx.fileprovider",
                                                    mPhotoFile));
                                    startActivityForResult(takePictureIntent, REQ_TAKE_PHOTO);
                                    launched = true;
                                }
                            }
                        }
                        if (!launched) {
                            answerPendingUpload();
                        }
                        mTakePhotoDialog.dismiss();

                    }
                });
    }

    @SuppressLint("CheckResult")
    private void checkStoragePermission() {//申请存储权限
        // On grant, opens a picker over the external image store; on refusal, answers the pending
        // callback with null.
        new RxPermissions(this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object aBoolean) throws Exception {
                        if ((Boolean) aBoolean) {
                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_PICK);
                            i.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(i, REQ_SELECT_PHOTO);
                        } else {
                            answerPendingUpload();
                        }
                        mTakePhotoDialog.dismiss();
                    }
                });
    }

    /**
     * The array callback is checked before the single-Uri one, so only one of them is answered.
     */
    private void answerPendingUpload() {
        // Only one callback is answered per call, and it is cleared so it is never called twice.
        if (mUploadCallBackL != null) {
            mUploadCallBackL.onReceiveValue(null);
            mUploadCallBackL = null;
        } else if (mUploadCallBack != null) {
            mUploadCallBack.onReceiveValue(null);
            mUploadCallBack = null;
        }
    }

    private File createImageFile() {
        // The prefix is JPEG_ plus the current time to the second and an underscore;
        // createTempFile appends a unique part and .jpg.
        String timeStamp = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        String albumDir = StorageHelper.getAlbumDir(this);
        File imageF = null;
        try {
            // Returns null on IOException, which checkCameraPermission treats as no camera launch.
            imageF = File.createTempFile(timeStamp, ".jpg", new File(albumDir));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageF;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes other than the two picker codes only reach super.
        switch (requestCode) {
            case REQ_SELECT_PHOTO:
            case REQ_TAKE_PHOTO: {
                // A result that arrives with no pending callback is dropped.
                if (mUploadCallBack == null && mUploadCallBackL == null) {
                    return;
                }
                // This is null when the user cancels or no Intent comes back, except that a
                // finished camera capture gives the photo file. Only the single-Uri callback uses it.
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                // Example: the camera returns RESULT_OK with no data Uri, so the saved file is
                // reported as file Uri.
                if (result == null && resultCode == RESULT_OK && requestCode == REQ_TAKE_PHOTO && mPhotoFile != null) {
                    result = Uri.fromFile(mPhotoFile);
                }
                // The array callback builds its own result from the raw Intent rather than from
                // result.
                if (mUploadCallBackL != null) {
                    onActivityResultAboveL(requestCode, resultCode, data);
                } else if (mUploadCallBack != null) {
                    mUploadCallBack.onReceiveValue(result);
                    mUploadCallBack = null;
                }
                break;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (mUploadCallBackL == null) {
            return;
        }
        Uri[] results = null;
        // Any result other than RESULT_OK leaves results null, which reports the request as
        // cancelled.
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                // No Intent at all is read as a camera capture into mPhotoFile.
                results = new Uri[]{Uri.fromFile(mPhotoFile)};
            } else {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                // Clip data can carry several Uris; a non-null data string then replaces that
                // array with one element, so a single picked item wins.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
            // Covers a camera Intent that carries neither a data string nor clip data.
            if (results == null && requestCode == REQ_TAKE_PHOTO && mPhotoFile != null) {
                results = new Uri[]{Uri.fromFile(mPhotoFile)};
            }
        }
        // Called exactly once here, with null when nothing was picked.
        mUploadCallBackL.onReceiveValue(results);
        mUploadCallBackL = null;
    }
}
