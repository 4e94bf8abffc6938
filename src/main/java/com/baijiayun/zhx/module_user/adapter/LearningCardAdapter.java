/*
 * Shows learning cards in a RecyclerView on top of CommonRecyclerAdapter. Each row shows the card
 * name and a line built by formatting the card number into the user_learning_card_number string.
 * The view holder looks up the three child views once per inflated row.
 */
package com.baijiayun.zhx.module_user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.zhx.module_user.R;
import com.baijiayun.zhx.module_user.bean.LearningCardBean;

public class LearningCardAdapter extends CommonRecyclerAdapter<LearningCardBean, LearningCardAdapter.ViewHolder> {

    public LearningCardAdapter(Context context) {
        super(context);
    }

    @Override
    protected LearningCardAdapter.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // A null parent means the item root's layout_* attributes are not resolved against the
        // RecyclerView.
        View view= mInflater.inflate(R.layout.user_item_list_learning_card, null);
        return new LearningCardAdapter.ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, LearningCardBean model, int position) {
        holder.nameTxt.setText(model.getName());
        holder.infoTxt.setText(mContext.getString(R.string.user_learning_card_number, model.getNumber()));
    }

    /**
     * Holder for one card row. lineView is kept only so its layer type can be set.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTxt;
        View lineView;
        TextView infoTxt;
        public ViewHolder(View view) {
            super(view);
            nameTxt = view.findViewById(R.id.name_txt);
            lineView = view.findViewById(R.id.line_view);
            infoTxt = view.findViewById(R.id.info_txt);
            // Forces software rendering for the divider view only; the other row views keep their
            // default layer type.
            lineView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

}
