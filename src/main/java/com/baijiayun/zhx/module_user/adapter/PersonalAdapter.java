/*
 * Shows the user's profile as a list of rows. The first words.length rows take their labels from
 * the string resource ids in words, and any later rows come from the user's custom attributes. Row
 * 0 shows the avatar image, row 2 shows its value without an arrow, and other fixed rows show text
 * from PersonalInfoHelper.getByPosition. A row tap passes its adapter position and trimmed visible
 * text to OnItemClickListener. init() runs only on the bean given to the constructor, not on beans
 * passed later to setUserData.
 */
package com.baijiayun.zhx.module_user.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.basic.utils.AppUtils;
import com.baijiayun.zhx.module_user.R;
import com.baijiayun.zhx.module_user.helper.PersonalInfoHelper;
import com.nj.baijiayun.module_common.bean.CommonUserBean;
import com.nj.baijiayun.module_common.bean.CustomAttributes;

/**
 * 个人信息列表适配器
 */
public class PersonalAdapter extends RecyclerView.Adapter<PersonalAdapter.PersonalViewHolder> {
    private final Context mContext;
    /**
     * Holds string resource ids for the fixed row labels. Its length also marks where
     * custom-attribute rows begin.
     */
    private int[] words;
    private int code;
    private Intent data;
    private CommonUserBean userLoginInfo;
    private OnItemClickListener onItemClickListener;

    public PersonalAdapter(Context context, int[] words, CommonUserBean userLoginInfo, OnItemClickListener onItemClickListener) {
        mContext = context;
        this.words = words;
        this.userLoginInfo = userLoginInfo;
        this.onItemClickListener = onItemClickListener;
        // init() runs on the bean before the first bind and would throw if userLoginInfo were
        // null.
        userLoginInfo.init();
    }

    @Override
    public PersonalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PersonalViewHolder(LayoutInflater.from(mContext).inflate(R.layout.user_item_personal, null), onItemClickListener);
    }

    @Override
    public void onBindViewHolder(PersonalViewHolder holder, int position) {
        // Rows other than 0 and 2 are plain text rows with an arrow, whether they come from the
        // fixed labels or from custom attributes.
        if (position != 0 && position != 2) {
            holder.iconImg.setVisibility(View.GONE);
            holder.wordTxt.setVisibility(View.VISIBLE);
            holder.arrowsImg.setVisibility(View.VISIBLE);
            // Positions past the fixed labels map to custom attributes at index position -
            // words.length. For example, with 6 labels, position 7 reads attribute index 1.
            if (position < words.length) {
                holder.headerTxt.setText(words[position]);
                holder.wordTxt.setText(PersonalInfoHelper.getByPosition(userLoginInfo, position));
            } else {
                CommonUserBean.MyAttr validAttr = getValidAttr(position);
                // The header comes from the attribute list itself, while the value comes from
                // getValidAttr at the same index. A null result falls back to user_info_default.
                holder.headerTxt.setText(((CustomAttributes) userLoginInfo.getAllAttrs().get(position - words.length)).getName());
                if (validAttr == null) {
                    holder.wordTxt.setText(R.string.user_info_default);
                } else {
                    holder.wordTxt.setText(validAttr.getAttrValue());
                }
            }
        } else if (position == 0) {
            // Rows 0 and 2 read words[position] directly, so they expect those positions to be
            // among the fixed labels.
            holder.headerTxt.setText(words[position]);
            holder.iconImg.setVisibility(View.VISIBLE);
            holder.wordTxt.setVisibility(View.GONE);
            holder.arrowsImg.setVisibility(View.VISIBLE);

            // Passes R.drawable.touxiang, the avatar address and the application context from
            // AppUtils to GlideManager for the round image.
            GlideManager.getInstance().setGlideRoundTransImage(holder.iconImg, R.drawable.touxiang, AppUtils.getContext(), userLoginInfo.getAvatar());

        } else if (position == 2) {
            holder.headerTxt.setText(words[position]);
            holder.iconImg.setVisibility(View.GONE);
            holder.wordTxt.setVisibility(View.VISIBLE);
            // INVISIBLE hides the arrow but keeps its space, so the value text lines up with rows
            // that show an arrow.
            holder.arrowsImg.setVisibility(View.INVISIBLE);
            holder.wordTxt.setText(PersonalInfoHelper.getByPosition(userLoginInfo, position));
        }

    }

    @Override
    public int getItemCount() {
        // A null attribute list counts as zero extra rows, so only the fixed labels are shown.
        return words.length + (userLoginInfo.getAllAttrs() == null ? 0 : userLoginInfo.getAllAttrs().size());
    }

    public void setData(Intent data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setUserData(CommonUserBean userLoginInfo) {
        this.userLoginInfo = userLoginInfo;
        notifyDataSetChanged();
    }

    public CommonUserBean getUserData() {
        return userLoginInfo;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    /**
     * Takes an adapter position and subtracts words.length, so callers pass the same position used
     * in binding.
     */
    public CommonUserBean.MyAttr getValidAttr(int position) {
        return userLoginInfo.getValidAttr(position - words.length);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String data);
    }

    /**
     * Inner holder. The click listener is wired before the child views are looked up, which works
     * because wordTxt is read only when a click happens.
     */
    class PersonalViewHolder extends RecyclerView.ViewHolder {

        TextView wordTxt;
        ImageView iconImg;
        TextView headerTxt;
        ImageView arrowsImg;

        public PersonalViewHolder(View itemView, OnItemClickListener itemClickListener) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {// item 点击事件
                    int position = getAdapterPosition();
                    // Sends whatever text the row currently shows, trimmed, as the click payload.
                    String data = wordTxt.getText().toString().trim();
                    // Skips clicks when no listener is set, or when getAdapterPosition returns
                    // NO_POSITION (-1) for an unbound holder.
                    if (itemClickListener != null && position >= 0) {
                        itemClickListener.onItemClick(position, data);
                    }

                }
            });
            wordTxt = itemView.findViewById(R.id.tv_personal_word);
            iconImg = itemView.findViewById(R.id.iv_personal_icon);
            headerTxt = itemView.findViewById(R.id.tv_personal_header);
            arrowsImg = itemView.findViewById(R.id.iv_personal_arrows);
        }
    }
}
