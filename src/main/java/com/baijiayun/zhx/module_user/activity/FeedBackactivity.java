/*
 * Collects free-text feedback and sends it through FeedBackPresenter, which answers through the
 * FeedBackView methods this activity implements. On submit, the text is trimmed and an empty
 * result is rejected with a toast. Otherwise a map of the current user id and the text goes to
 * setOpinion. The presenter's toast and loading calls map onto the base activity's toast and
 * dialog helpers. setData shows the returned message and closes the screen.
 */
package com.baijiayun.zhx.module_user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_user.R;
import com.baijiayun.zhx.module_user.bean.FeedbackBean;
import com.baijiayun.zhx.module_user.mvp.contract.FeedBackContract;
import com.baijiayun.zhx.module_user.mvp.presenter.FeedBackPresenter;
import com.nj.baijiayun.module_common.activity.BjyMvpActivity;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.helper.UserManager;

import java.util.HashMap;
import java.util.Map;

public class FeedBackactivity extends BjyMvpActivity<FeedBackPresenter> implements FeedBackContract.FeedBackView {

    private TopBarView topBarView;
    private EditText content;
    private TextView mSubmitTxt;

    @Override
    protected FeedBackPresenter onCreatePresenter() {
        return new FeedBackPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.user_activity_feedback);
        topBarView = getViewById(R.id.topbarview);
        content = getViewById(R.id.feedback_et_content);
        topBarView.getCenterTextView().setText("意见反馈");
        topBarView.getRightTextView().setVisibility(View.GONE);
        mSubmitTxt = getViewById(R.id.submit_txt);
    }

    @Override
    protected void registerListener() {
        topBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                switch (action) {
                    // Only title-bar action 2 goes back; every other action is ignored.
                    case 2:
                        onBackPressed();
                        break;
                    default:
                        break;
                }
            }
        });
        mSubmitTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means whitespace-only input such as "   " becomes empty and is
                // rejected below without a request.
                String str = content.getText().toString().trim();
                if (TextUtils.isEmpty(str)) {
                    showShortToast("不能为空");
                    return;
                }
                Map<String,String> map = new HashMap<>();
                // The uid is read from the current user at click time, so a logged-in user must
                // exist when submitting.
                map.put("user_id", UserManager.getInstance().getCurrentUser().getUid());
                map.put("feedback_info", str);
                // The presenter receives exactly the two keys user_id and feedback_info.
                mPresenter.setOpinion(map);
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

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
    public void setData(BaseResult<FeedbackBean> feedbackBean) {
        showShortToast(feedbackBean.getMsg());
        // The activity finishes after any setData call, whatever message the result carries.
        finish();
    }

}
