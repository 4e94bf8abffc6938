/*
 * Lists course titles that match a search term, wrapping each occurrence of the term in a red font
 * tag and rendering the result as HTML. The caller supplies the list and the term up front; a
 * RelativeCallBack set through setCallBack receives the clicked title, so it must be set before
 * any row is tapped.
 */
package com.baijiayun.zhx.module_main.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.zhx.module_main.R;
import com.baijiayun.zhx.module_main.call.RelativeCallBack;
import com.nj.baijiayun.module_common.bean.CommonCourseItemBean;

import java.util.List;

public class RelativeAdapter extends RecyclerView.Adapter<RelativeAdapter.RelativeViewHolder> {
    private Context mContext;
    private List<CommonCourseItemBean> mList;
    private String mSearch;
    private RelativeCallBack callBack;

    /**
     * The caller's list reference is kept rather than copied, so later changes to it appear only
     * after the caller notifies the adapter.
     */
    public RelativeAdapter(Context context, List<CommonCourseItemBean> mList, String mSearch) {
        mContext = context;
        this.mList = mList;
        this.mSearch = mSearch;
    }

    @Override
    public RelativeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.main_item_course_search,viewGroup,false);
        RelativeViewHolder holder = new RelativeViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder( RelativeViewHolder relativeViewHolder, int position) {
        String data =mList.get(position).getTitle();
        // highlight the search term literally, not as a regex
        relativeViewHolder.titleTxt.setText(Html.fromHtml(data.replace(mSearch,"<font color='#FF0000'>"+mSearch+"</font>")));
        relativeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plain title is read from the list at click time and handed to the callback,
                // not the highlighted HTML text.
                callBack.onClick(mList.get(position).getTitle());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setCallBack(RelativeCallBack callBack) {
        this.callBack = callBack;
    }

    static class RelativeViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTxt;
        public RelativeViewHolder( View itemView) {
            super(itemView);
            titleTxt = (TextView) itemView.findViewById(R.id.textview);
        }
    }
}
