/*
 * Builds a comment dialog from an inflated layout with a star rating bar, a text field, a send
 * label and a close icon, and hosts it in a common dialog from DialogFactory. The rating is not
 * read at submit time. A change listener tracks it as it changes, and the send click passes the
 * current text plus the last tracked rating to the registered listener. Sending leaves the dialog
 * open, and show clears the text and resets the bar to five stars before displaying it.
 */
package com.nj.baijiayun.module_common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiayun.basic.widget.MyRatingBar;
import com.nj.baijiayun.module_common.R;

public class CommentDialog {
    private final Dialog dialog;
    private final MyRatingBar ratingBar;
    private final EditText commentEdit;
    private  int  rating;
    private  OnCommentSubmitListener commentListener;

    public CommentDialog(Context context) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.common_comment_layout, null);
        ratingBar = dialogView.findViewById(R.id.mRatingBar);
        commentEdit = dialogView.findViewById(R.id.comment_context_ed);
        TextView sendTv = dialogView.findViewById(R.id.post_comment_tv);
        final ImageView cancelImg = dialogView.findViewById(R.id.cancel_img);
        ratingBar.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                // The cast truncates toward zero, so a reported 3.5 is stored as 3, and this
                // stored value is what the send click hands on.
                rating = (int) RatingCount;
            }
        });
        dialog = DialogFactory.createCommonDialog(context)
                .setCustomView(dialogView);
        cancelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment=commentEdit.getText().toString();

                if(commentListener!=null){
                    commentListener.onCommentSubmit(comment,rating);
                }
            }
        });
    }
    /**
     * Returns this so the listener can be chained right after DialogFactory.createCommentDialog.
     */
    public CommentDialog setCommentListener(OnCommentSubmitListener listener){
        this.commentListener=listener;
        return this;

    }
    /**
     * 获取对话框的显示情况
     */
    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            // The fields are reset only when the dialog goes from hidden to shown, so a second
            // show call cannot wipe text the user is typing.
            commentEdit.setText("");
            ratingBar.setStar(5.0F);
            dialog.show();
        }
    }
    public interface OnCommentSubmitListener{
        void onCommentSubmit(String comment,int rating);
    }


}
