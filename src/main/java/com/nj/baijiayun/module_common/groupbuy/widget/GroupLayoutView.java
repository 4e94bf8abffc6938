/*
 * Shows a group-buy summary: a participant-count description, a day/hour/minute/second countdown
 * and up to two open groups, each drawn by a GroupItemView. bindGroupBuy stores the bean and lays
 * out the rows; updateCountdown then redraws the overall timer and forwards the same timestamp to
 * each visible row, so callers can drive the whole view from one tick. Joins from either row pass
 * through one internal listener that adds the bean's spell id, and taps on the description area
 * report the whole bean.
 */
package com.nj.baijiayun.module_common.groupbuy.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nj.baijiayun.module_common.R;
import com.nj.baijiayun.module_common.groupbuy.bean.GroupBuyBean;
import com.nj.baijiayun.module_common.groupbuy.bean.GroupItemBean;
import com.nj.baijiayun.module_common.widget.RoundBackgroundSpan;

import java.util.List;

public class GroupLayoutView extends LinearLayout {

    private TextView descText;
    private TextView remainTimeText;
    private GroupItemView itemView1;
    private GroupItemView itemView2;
    private View divider;
    private LinearLayout descLayout;

    private GroupBuyBean groupBuy;
    private GroupJoinListener joinListener;
    private GroupBuyClickListener groupBuyClickListener;
    /**
     * Reads groupBuy at click time, so a join reports the spell id of the latest bound bean; rows
     * only fire after being bound, which happens after groupBuy is set.
     */
    private GroupItemView.GroupItemJoinListener itemJoinListener = new GroupItemView.GroupItemJoinListener() {
        @Override
        public void onJoinGroup(int groupId) {
            if (joinListener != null) {
                joinListener.onJoin(groupBuy.getSpell_id(), groupId);
            }
        }
    };

    public GroupLayoutView(Context context) {
        this(context, null);
    }

    public GroupLayoutView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupLayoutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.common_layout_group_buy_layout, this);
        descText = findViewById(R.id.tv_desc);
        remainTimeText = findViewById(R.id.tv_remain_time);
        itemView1 = findViewById(R.id.group_item_view1);
        itemView2 = findViewById(R.id.group_item_view2);
        descLayout = findViewById(R.id.ll_desc);
        divider = findViewById(R.id.divider);

        descLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before the first non-null bind are ignored.
                if (groupBuyClickListener != null && groupBuy != null) {
                    groupBuyClickListener.onGroupBuyClick(groupBuy);
                }
            }
        });
    }

    /**
     * Null hides the whole view, and a later non-null bind shows it again. Listeners are
     * reattached and the countdown drawn on every bind.
     */
    public void bindGroupBuy(GroupBuyBean groupBuy) {
        if (groupBuy == null) {
            setVisibility(GONE);
            return;
        }
        this.groupBuy = groupBuy;
        setVisibility(VISIBLE);

        // An end time of zero marks a group buy with no deadline: it gets the count-only
        // description here and an empty timer in updateCountdown.
        if (groupBuy.getEnd_time() == 0) {
            descText.setText(getContext().getString(R.string.common_group_buy_count_desc, groupBuy.getTotal_user_num()));
        } else {
            descText.setText(getContext().getString(R.string.common_group_buy_desc, groupBuy.getTotal_user_num()));
        }

        List<GroupItemBean> groupList = groupBuy.getGroupList();
        // Only the first two groups are shown; a null or empty list hides both rows and the
        // divider, and a single group hides the second row and the divider.
        if (groupList == null || groupList.size() == 0) {
            itemView1.setVisibility(GONE);
            divider.setVisibility(GONE);
            itemView2.setVisibility(GONE);
        } else {
            itemView1.setVisibility(VISIBLE);
            itemView1.bindItem(groupList.get(0));
            if (groupList.size() == 1) {
                divider.setVisibility(GONE);
                itemView2.setVisibility(GONE);
            } else {
                divider.setVisibility(VISIBLE);
                itemView2.setVisibility(VISIBLE);
                itemView2.bindItem(groupList.get(1));
            }
        }

        // Set on both rows even when hidden, so a row shown by a later bind is already wired.
        itemView1.setOnJoinGroupListener(itemJoinListener);
        itemView2.setOnJoinGroupListener(itemJoinListener);
        updateCountdown(System.currentTimeMillis());
    }

    public void updateCountdown(long time) {
        if (groupBuy == null) {
            return;
        }
        if (groupBuy.getEnd_time() != 0) {
            // The clock is in milliseconds and the end time in seconds. For example, 90061 seconds
            // left gives 1 day, 1 hour, 1 minute and 1 second, and a passed deadline shows all
            // zeros.
            long duration = groupBuy.getEnd_time() - time / 1000;
            duration = duration >= 0 ? duration : 0;
            int day = (int) (duration / (3600 * 24));
            int hour = (int) ((duration % (3600 * 24)) / 3600);
            int minute = (int) ((duration % 3600) / 60);
            int second = (int) (duration % 60);

            String remainString = getContext().getString(R.string.common_group_buy_remain_time, day, hour, minute, second);
            SpannableStringBuilder span = new SpannableStringBuilder(remainString);
            RoundBackgroundSpan backgroundSpan = new RoundBackgroundSpan(Color.BLACK, Color.WHITE, 3);
            backgroundSpan.setPaddingStart(3);
            backgroundSpan.setPaddingEnd(3);
            backgroundSpan.setTextStartInset(3);
            backgroundSpan.setTextEndInset(3);

            // one rounded background per two-digit field of the remaining time
            span.setSpan(backgroundSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // A span object attached to a Spannable a second time is moved rather than duplicated,
            // so each further field gets its own clone.
            span.setSpan(backgroundSpan.clone(), 3, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            span.setSpan(backgroundSpan.clone(), 6, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            span.setSpan(backgroundSpan.clone(), 9, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            remainTimeText.setText(span);
        } else {
            remainTimeText.setText("");
        }
        // Hidden rows are skipped, so rows hidden by a later bind do not redraw the items they
        // held before.
        if (itemView1.getVisibility() == VISIBLE) {
            itemView1.updateCountdown(time);
        }
        if (itemView2.getVisibility() == VISIBLE) {
            itemView2.updateCountdown(time);
        }
    }

    public void setOnJoinGroupListener(GroupJoinListener listener) {
        joinListener = listener;
    }

    public void setOnGroupBuyClickListener(GroupBuyClickListener listener) {
        this.groupBuyClickListener = listener;
    }

    public interface GroupJoinListener {
        void onJoin(int spellId, int groupId);
    }

    public interface GroupBuyClickListener {
        void onGroupBuyClick(GroupBuyBean groupBuyBean);
    }
}
