/*
 * Shows one open group in a group-buy list: the member's nickname and avatar, a description with
 * the remaining seat count, and a countdown to the group's end time. bindItem stores the item that
 * updateCountdown and the join click both read, so neither has any effect before the first bind.
 * Tapping the join text reports the item's group id to the listener only while the end time is
 * still in the future.
 */
package com.nj.baijiayun.module_common.groupbuy.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baijiayun.basic.glide.GlideManager;
import com.nj.baijiayun.module_common.R;
import com.nj.baijiayun.module_common.groupbuy.bean.GroupItemBean;

public class GroupItemView extends RelativeLayout {
    private TextView groupBuyText;
    private TextView nameText;
    private TextView descText;
    private TextView timeText;
    private ImageView headImage;
    private GroupItemJoinListener joinListener;
    private GroupItemBean item;

    public GroupItemView(Context context) {
        this(context, null);
    }

    public GroupItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.common_layout_group_buy_item, this);
        groupBuyText = findViewById(R.id.tv_group_buy);
        nameText = findViewById(R.id.tv_name);
        descText = findViewById(R.id.tv_desc);
        timeText = findViewById(R.id.tv_time);
        headImage = findViewById(R.id.iv_head);

        groupBuyText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end time is in seconds, so the clock is divided by 1000; a click at or after
                // the end, or before any bind, does nothing.
                if (item == null || item.getEnd_time() - System.currentTimeMillis() / 1000 <= 0) {
                    return;
                }
                if (joinListener != null) {

                    joinListener.onJoinGroup(item.getGroup_id());
                }
            }
        });
    }

    public void bindItem(GroupItemBean item) {
        // A null item leaves the previous content and visibility unchanged.
        if (item == null) {
            return;
        }
        this.item = item;

        setVisibility(VISIBLE);

        nameText.setText(item.getUser_nickname());
        GlideManager.getInstance().setCommonPhoto(headImage, getContext(), item.getAvatar());
        String residue = getContext().getString(R.string.common_group_buy_item_desc, item.getResidue_num());
        Spannable span = new SpannableStringBuilder(residue);
        // colour characters 4 to 6 of the description
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.main_color_pink_bg)), 4, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        descText.setText(span);
    }

    public void updateCountdown(long time) {
        if (item == null) {
            return;
        }
        // Negative remainders are clamped to zero, and hours are not wrapped at 24: 3725 seconds
        // gives 1 hour, 2 minutes and 5 seconds, while 90000 seconds gives 25 hours, 0 minutes and
        // 0 seconds.
        long duration = item.getEnd_time() - time / 1000;
        duration = duration >= 0 ? duration : 0;
        int hour = (int) (duration / 3600);
        int minute = (int) ((duration % 3600) / 60);
        int second = (int) (duration % 60);
        timeText.setText(getContext().getString(R.string.common_group_buy_time, hour, minute, second));
    }

    /**
     * A null listener turns join clicks into no-ops without touching the click handler.
     */
    public void setOnJoinGroupListener(GroupItemJoinListener joinListener) {
        this.joinListener = joinListener;
    }

    public interface GroupItemJoinListener {
        void onJoinGroup(int groupId);
    }


}
