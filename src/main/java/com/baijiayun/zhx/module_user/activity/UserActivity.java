/*
 * Shows the signed-in user's profile as a list and lets each row be edited. processLogic asks the
 * presenter for user info, and the presenter answers through dataSuccess. That callback stores the
 * user in the saved login and builds the adapter, whose row clicks open a photo dialog, a date,
 * city or attribute picker, or hand off to the presenter. Name and sex edits run in separate
 * activities started for a result, and onActivityResult routes their answers, plus camera and
 * gallery results, back to the presenter. Photos are measured and compressed on an IO thread
 * before uploadHeadImg runs on the main thread, and later presenter updates come back through
 * notifyUserDataChanged.
 */
package com.baijiayun.zhx.module_user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.utils.FileUtils;
import com.baijiayun.basic.widget.AttrPicker;
import com.baijiayun.basic.widget.CommonLineDividerDecoration;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_user.R;
import com.baijiayun.zhx.module_user.adapter.PersonalAdapter;
import com.baijiayun.zhx.module_user.bean.GradeBean;
import com.baijiayun.zhx.module_user.mvp.contract.UserContract;
import com.baijiayun.zhx.module_user.mvp.presenter.UserPresent;
import com.nj.baijiayun.logger.log.AppLogger;
import com.nj.baijiayun.module_common.activity.BjyMvpActivity;
import com.nj.baijiayun.module_common.bean.CommonUserBean;
import com.nj.baijiayun.module_common.bean.CustomAttributes;
import com.nj.baijiayun.module_common.bean.UserLoginBean;
import com.nj.baijiayun.module_common.helper.UserManager;
import com.nj.baijiayun.module_common.widget.DialogFactory;
import com.nj.baijiayun.module_common.widget.dialog.CityPicker;
import com.nj.baijiayun.module_common.widget.dialog.ItemListDialog;
import com.nj.baijiayun.module_common.widget.picker.DatePicker;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import top.zibin.luban.Luban;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Registers this screen with ARouter under this path, so other modules can open it by path string
 * instead of by class.
 */
@Route(path = "/user/updatauser")
public class UserActivity extends BjyMvpActivity<UserContract.UserPresenter> implements UserContract.UserView {


    /**
     * Extra key shared with both edit activities: it carries the CommonUserBean into them and
     * carries the edited nickname (a String) or sex (an int) back in the result Intent.
     */
    public static final String INTENT_EXTRA_USER = "user";
    /**
     * Extra key for an int that only the name editor reads; startUserNameEditActivity sends 1, and
     * the editor uses 0 when the extra is absent.
     */
    public static final String INTENT_EXTRA_TYPE = "type";
    /**
     * The request codes 2, 4, 8 and REQ_TAKE_PHOTO (16) are all distinct, so onActivityResult can
     * tell the four results apart.
     */
    public static final int REQ_EDIT_USER_NAME = 2;
    public static final int REQ_EDIT_SEX = 4;
    public static final int REQ_SELECT_PHOTO = 8;


    private TopBarView topBarView;
    private RecyclerView mRecyclerView;
    private PersonalAdapter personalAdapter;
    /**
     * Temp file the camera writes into through EXTRA_OUTPUT; checkCameraPermission sets it, and
     * onPhotoGet reads it when the result Intent gives no usable path.
     */
    private File mPhotoFile;
    /**
     * Built on the first click of row 0 and reused after that; item 0 is take photo and item 1 is
     * pick from album.
     */
    private ItemListDialog mTakePhotoDialog;
    private static final int REQ_TAKE_PHOTO = 16;
    private EditText content;


    @Override
    protected UserPresent onCreatePresenter() {
        // The presenter gets this activity as its view, so its answers arrive through the
        // UserContract.UserView methods below.
        return new UserPresent(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.user_activity_personaldetails);

        topBarView = getViewById(R.id.topbarview);
        mRecyclerView = getViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Rows are separated by 1dp lines inset 15dp on the left and right.
        mRecyclerView.addItemDecoration(new CommonLineDividerDecoration(this, LinearLayoutManager.VERTICAL).setLineWidthDp(1)
                .setLinePaddingDp(15, 0, 15, 0).setLineColor(getResources().getColor(R.color.common_line_color)));

    }

    @Override
    protected void registerListener() {
        // The title bar reports which control was pressed as an int action code; only code 2 is
        // handled here.
        topBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // 2: left button
                if (action == 2) {
                    finish();

                }
            }
        });


    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

        // This only starts the load; personalAdapter stays null until the presenter calls
        // dataSuccess, and row clicks and notifyUserDataChanged depend on it.
        mPresenter.getUserInfo();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped here, so every case below can assume the
        // sub-activity returned RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQ_EDIT_USER_NAME:
                // UserNameEditActivity returns the new nickname as a String under
                // INTENT_EXTRA_USER.
                mPresenter.handleNameChange(data.getStringExtra(INTENT_EXTRA_USER));
                break;
            case REQ_EDIT_SEX:
                // UserSexEditActivity returns the sex as an int under the same key; a missing
                // extra gives 0, the same code the sex editor uses for male.
                mPresenter.handlesSexChange(data.getIntExtra(INTENT_EXTRA_USER, 0));

                break;
            case REQ_SELECT_PHOTO:
            case REQ_TAKE_PHOTO:
                // 拍照或者选图之后通知 adapter 更新
                onPhotoGet(data);
                break;
        }


    }

    /**
     * Compresses the chosen image and uploads it as the new avatar. Any exception while resolving
     * the path, including one from a null Intent, makes mPhotoFile the source instead, if one exists.
     */
    @SuppressLint("CheckResult")
    private void onPhotoGet(Intent resultData) {
        String filePath;
        try {
            // setData runs before the path lookup, so the adapter receives the result Intent even
            // when the lookup then throws.
            personalAdapter.setData(resultData);
            filePath = FileUtils.getImg(this,resultData.getData());

        } catch (Exception e) {
            AppLogger.e(e.getMessage());
            if (mPhotoFile == null) {
                // Nothing can be uploaded without a camera file, and the loading dialog is not
                // open yet, so returning here leaves no dialog on screen.
                return;
            }
            filePath = mPhotoFile.getAbsolutePath();
        }
        // The error consumer below closes this dialog on failure; on the success path this method
        // never closes it.
        showLoadV();
        // Both maps run on the IO scheduler and only the subscriber switches to the main thread,
        // so decoding and compression stay off the UI thread.
        Flowable.just(filePath).subscribeOn(Schedulers.io()).map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds set, decodeFile reads only the header and fills outWidth
                // and outHeight without loading pixels; the size is only logged, and the path
                // passes through unchanged.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(s, options);
                float imgWidth = options.outWidth;
                float imgHeight = options.outHeight;
                AppLogger.d("imgWidth:" + imgWidth + "\nimgHeight+:" + imgHeight);
                return s;
            }
        }).map(new Function<String, File>() {
            @Override
            public File apply(@NonNull String s) throws Exception {

                // Luban's synchronous get(s) compresses the image and returns the resulting File;
                // this blocking call runs on the IO thread selected above.
                return Luban.with(UserActivity.this).load(new File(s)).get(s);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
            @Override
            public void accept(final File file) throws Exception {
                mPresenter.uploadHeadImg(file);

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any failure in measuring or compressing ends here: the dialog is closed and no
                // upload happens.
                AppLogger.e(throwable.getMessage());
                closeLoadV();
            }
        });
    }


    @Override
    public void showToastMsg(String msg) {
        showShortToast(msg);
    }

    @Override
    public void showLoadV(String msg) {
        showLoadDiaLog(msg);
    }

    @Override
    public void closeLoadV() {
        hidLoadDiaLog();
    }

    @Override
    public void dataSuccess(final int[] attrs, final CommonUserBean commonUserBean) {

        // The fetched user is written into the saved login before the list is built, so anything
        // reading UserManager sees the same values.
        updateUserLoginData(commonUserBean);
        // Each call builds a new adapter that replaces the previous one. Rows 0 to 5 have fixed
        // handlers. The default branch maps a row to getAllAttrs().get(position - attrs.length),
        // so with 6 entries in attrs, row 7 opens attribute 1.
        personalAdapter = new PersonalAdapter(this, attrs, commonUserBean, new PersonalAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String message) {

                switch (position) {
                    case 0:
                        //修改头像
                        if (mTakePhotoDialog == null) {
                            ArrayList<String> strings = new ArrayList<>();
                            strings.add(getString(R.string.user_take_photo));
                            strings.add(getString(R.string.user_take_from_album));
                            // The dialog listener's own position parameter hides the row position:
                            // index 1 opens the gallery after the storage permission, and index 0
                            // opens the camera after the camera permission.
                            mTakePhotoDialog = DialogFactory.createFilterGroupView(UserActivity.this).setItems(strings).setOnItemClickListener2(new ItemListDialog.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position, View itemView, String item) {
                                    mTakePhotoDialog.dismiss();
                                    if (1 == position) {
                                        checkStoragePermission();
                                    } else if (0 == position) {
                                        checkCameraPermission();
                                    }
                                }
                            });
                        }
                        mTakePhotoDialog.show();
                        break;
                    case 1:
                        mPresenter.handleUserNameClick();

                        break;
                    // Row 2 has no click action.
                    case 2:

                        break;
                    case 3:
                        //修改性别
                        mPresenter.handleSexClick();
                        break;
                    case 4:
                        //选择出生年月

                        DatePicker datePicker = new DatePicker(UserActivity.this);
                        // 设置左，中，右显示的文本
                        datePicker.setLabels("年", "月", "日");
                        // The picker range is fixed from 1970-01-01 to 2025-12-31.
                        datePicker.setMaxDate(2025, 12, 31);
                        datePicker.setMinDate(1970, 1, 1);
                        // A birthday under 5 characters is treated as unset, and the picker opens
                        // on 2000-01-01. Otherwise it is read as year-month-day, so "1998-07-15"
                        // splits into 1998, 7, 15.
                        if (commonUserBean.getBirthday().length() < 5) {
                            datePicker.setSelectedDate(2000, 1, 1);

                        } else {
                            String[] split = commonUserBean.getBirthday().split("-");
                            datePicker.setSelectedDate(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));

                        }
                        // 设置左，中，右显示的提示语
                        datePicker.setHints("", "", "");


                        datePicker.setOnDatePickListener(new DatePicker.OnDatePickListener() {
                            @Override
                            public void onDatePicked(String year, String month, String day) {
                                mPresenter.handlePickBirthDay(year, month, day);
                            }
                        });

                        datePicker.show();
                        break;

                    case 5:
                        //选择所在地

                        String[] split = message.split(" ");

                        CityPicker cityPicker = DialogFactory.createPopupView(UserActivity.this);
                        if (split.length == 3) {
                            cityPicker.setDefaultArea(split[0], split[1], split[2]);
                        }
                        cityPicker.setAreaListener(new CityPicker.OnAreaSelectedListener() {
                            @Override
                            public void onAreaSelected(String provinceName, String provinceCode, String cityName, String cityCode, String districtName, String districtCode) {
                                mPresenter.handlePickAddress(provinceName, provinceCode, cityName, cityCode, districtName, districtCode);
                            }
                        }).show();

                        break;
                    default:
                        //选择自定义属性
                        CustomAttributes customAttributes = commonUserBean.getAllAttrs().get(position - attrs.length);

                        // The picker lists the children of the clicked custom attribute.
                        AttrPicker attrPicker = new AttrPicker<CustomAttributes>(UserActivity.this, customAttributes.getChild());
                        attrPicker.setOnItemPickListener(new AttrPicker.OnItemPickListener<CustomAttributes>() {
                            @Override
                            public void onItemPicked(int index, CustomAttributes item) {
                                pickAttr(index, item);
                            }

                            // Passes the attribute's index among the custom attributes, the
                            // attribute itself and the chosen child to the presenter.
                            public void pickAttr(int index, CustomAttributes attr) {
                                // position is the adapter item that opened this picker
                                mPresenter.handleAttrGrade(position-attrs.length,customAttributes,attr);
                            }
                        });
                        attrPicker.show();
                        break;

                }


            }
        });

        // The adapter is attached only after all of its row handlers exist.
        mRecyclerView.setAdapter(personalAdapter);

    }




    /**
     * Parses quoted numeric keys mapped to quoted names, so {"1":"A","2":"B"} gives
     * GradeBean(1,"A") and GradeBean(2,"B"). Null, or a string of two characters or fewer such as
     * "{}", gives an empty list, and a non-numeric key makes Integer.parseInt throw.
     */
    private List<GradeBean> getGradeList(String grades) {
        ArrayList<GradeBean> chooseGrades = new ArrayList<>();
        if (grades == null || grades.length() <= 2) {
            return chooseGrades;
        }
        // Drops the first and last characters (the braces in the example), then splits the pairs
        // on commas.
        String s = grades.substring(1, grades.length() - 1);
        String[] split = s.split(",");

        for (String spli : split) {
            String[] kv = spli.split(":");
            // Each side keeps the text between its first and last double quote.
            String key = kv[0].substring(kv[0].indexOf("\"") + 1, kv[0].lastIndexOf("\""));
            String value = kv[1].substring(kv[1].indexOf("\"") + 1, kv[1].lastIndexOf("\""));
            int i = Integer.parseInt(key);
            GradeBean gradeBean = new GradeBean(i, value);
            chooseGrades.add(gradeBean);
        }
        return chooseGrades;
    }


    @Override
    public void notifyUserDataChanged(CommonUserBean commonUserBean) {
        updateUserLoginData(commonUserBean);
        // Relies on dataSuccess having created personalAdapter first.
        personalAdapter.setUserData(commonUserBean);


    }


    private void updateUserLoginData(CommonUserBean commonUserBean) {

        // Copies the profile fields onto the cached login object and saves it through UserManager.
        UserLoginBean currentUser = UserManager.getInstance().getCurrentUser();
        currentUser.setUid(String.valueOf(commonUserBean.getUser_id()));
        currentUser.setUserAval(String.valueOf(commonUserBean.getAvatar()));
        currentUser.setUserSex(String.valueOf(commonUserBean.getSex()));
        currentUser.setUserNiceName(commonUserBean.getUser_nickname());
        currentUser.setUserBri(commonUserBean.getBirthday());
        currentUser.setVip(commonUserBean.isVip());
        UserManager.getInstance().saveLoginInfo(currentUser);
    }


    @Override
    public void startSexEditActivity(CommonUserBean commonUserBean) {
        Intent intent = new Intent(this, UserSexEditActivity.class);
        // The bean is put as a Parcelable, and UserSexEditActivity reads it back with
        // getParcelableExtra.
        intent.putExtra(INTENT_EXTRA_USER, commonUserBean);
        startActivityForResult(intent, REQ_EDIT_SEX);

    }

    @Override
    public void startUserNameEditActivity(CommonUserBean commonUserBean) {

        Intent intent = new Intent(this, UserNameEditActivity.class);
        intent.putExtra(INTENT_EXTRA_USER, commonUserBean);
        // Type 1 is passed to the name editor, which forwards it to its presenter's
        // updateUserInfo.
        intent.putExtra(INTENT_EXTRA_TYPE, 1);
        startActivityForResult(intent, REQ_EDIT_USER_NAME);


    }

    /**
     * Creates an empty .jpg named JPEG_yyyyMMdd_HHmmss_ plus a random part in the app's external
     * Pictures directory.
     */
    private File createImageFile() {

        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timestamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = null;
        try {
            image = File.createTempFile(imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );

        } catch (IOException e) {
            // On failure the method returns null, and checkCameraPermission only launches the
            // camera for a non-null file.
            e.printStackTrace();
        }
        return image;
    }

    @SuppressLint("CheckResult")
    private void checkCameraPermission() {
        // RxPermissions emits true only when every listed permission is granted.
        new com.tbruyelle.rxpermissions2.RxPermissions(this)
                .request("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // resolveActivity returns null when no app can take the picture, and
                            // then nothing is launched.
                            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // Ensure that there's a camera activity to handle the intent
                            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                                // Create the File where the photo should go
                                mPhotoFile = null;
                                mPhotoFile = createImageFile();
                                // Continue only if the File was successfully created
                                if (mPhotoFile != null) {
                                    // getUriForFile throws IllegalArgumentException unless this
                                    // authority belongs to a FileProvider that covers the Pictures
                                    // directory.
                                    Uri uri = FileProvider.getUriForFile(UserActivity.this, "com.baijiayun.zhx.fileprovider",
                                            mPhotoFile);
                                    // EXTRA_OUTPUT makes the camera write into mPhotoFile, and
                                    // onPhotoGet falls back to that file when the result has no
                                    // image Uri.
                                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
                                    startActivityForResult(takePictureIntent, REQ_TAKE_PHOTO);
                                }
                            }
                        }
                        // Dismissed whether or not the permission was granted.
                        mTakePhotoDialog.dismiss();
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void checkStoragePermission() {
        new com.tbruyelle.rxpermissions2.RxPermissions(this)
                .request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_PICK);
                            // Picking from the external images collection returns the chosen
                            // image's Uri in the result Intent, which onPhotoGet resolves to a
                            // path.
                            intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, REQ_SELECT_PHOTO);
                        }
                        mTakePhotoDialog.dismiss();
                    }
                });
    }
}
