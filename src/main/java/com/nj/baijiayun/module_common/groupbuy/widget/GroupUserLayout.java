/*
 * Draws the member seats of a group buy as a centred grid of avatars. setUsers copies the given
 * users, pads the list with empty placeholder users up to the seat total, and rebuilds every row
 * from scratch, five seats per row. Real users show their avatar and a launcher label when they
 * opened the group, while placeholders show a fixed empty-seat image.
 */
package com.nj.baijiayun.module_common.groupbuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baijiayun.basic.glide.GlideManager;
import com.nj.baijiayun.module_common.R;
import com.nj.baijiayun.module_common.groupbuy.bean.GroupUserItem;

import java.util.ArrayList;
import java.util.List;

public class GroupUserLayout extends LinearLayout {

    private List<GroupUserItem> users;

    public GroupUserLayout(Context context) {
        this(context, null);
    }

    public GroupUserLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupUserLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        users = new ArrayList<>();
    }

    public void setUsers(List<GroupUserItem> users, int totalNumber) {
        this.users.clear();
        // The users list must not be null; if it already holds totalNumber or more entries,
        // nothing is padded and none are dropped.
        this.users.addAll(users);
        // fill the remaining seats with empty placeholders
        for (int i = this.users.size(); i < totalNumber; i++) {
            // For example, 3 users and a total of 7 add 4 placeholders, laid out as a row of 5 and
            // a row of 2.
            this.users.add(GroupUserItem.makeEmptyUser());
        }
        layoutUsers();
    }

    private void layoutUsers() {
        // Rows are rebuilt from the list on each call, so no row from an earlier call is kept.
        removeAllViews();
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout layout = null;
        for (int i = 0; i < users.size(); i++) {
            GroupUserItem user = users.get(i);
            UserViewHolder viewHolder = createUserView(user);
            // five users per row
            if (i % 5 == 0) {
                // Indices 0, 5, 10 and so on start a new horizontal row, so layout is set before
                // any seat is added to it.
                layout = new LinearLayout(getContext());
                layout.setOrientation(HORIZONTAL);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                addView(layout, layoutParams);
            }
            layout.addView(viewHolder.view, params);
        }
        requestLayout();
    }

    private UserViewHolder createUserView(GroupUserItem user) {
        // Inflated without a parent so that the row's addView supplies the layout params.
        View view = View.inflate(getContext(), R.layout.common_layout_group_user_item, null);
        UserViewHolder viewHolder = new UserViewHolder(view);
        if (!user.isEmpty()) {
            GlideManager.getInstance().setCommonPhoto(viewHolder.avatarImage, getContext(), user.getAvatar());
            // The launcher label is only set for real users; placeholders keep the layout's
            // default visibility.
            viewHolder.launcherText.setVisibility(user.isOpenUser() ? View.VISIBLE : View.GONE);
        } else {
            viewHolder.avatarImage.setImageResource(R.drawable.common_group_user_empty);
        }
        return viewHolder;
    }

    private static class UserViewHolder {
        View view;
        TextView launcherText;
        ImageView avatarImage;

        public UserViewHolder(View view) {
            this.view = view;
            launcherText = view.findViewById(R.id.tv_launcher);
            avatarImage = view.findViewById(R.id.iv_head);
        }
    }
}
