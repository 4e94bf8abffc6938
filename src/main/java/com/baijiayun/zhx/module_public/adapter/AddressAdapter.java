/*
 * Lists shipping addresses in a RecyclerView and keeps the default address at index 0. Each row's
 * edit, delete and default controls report a click through the holder's position-aware listener,
 * which tags it with an action code. The adapter's onClickListener maps that code to the matching
 * OnAddressListener method along with the row's item. The owner then updates the list through
 * setDefault, delete and handleChanged, which edit mItems and send the matching RecyclerView
 * notification.
 */
package com.baijiayun.zhx.module_public.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.zhx.module_public.R;
import com.nj.baijiayun.module_common.address.bean.AddressBean;

public class AddressAdapter extends CommonRecyclerAdapter<AddressBean,AddressAdapter.ViewHolder> {
    private OnAddressListener onAddressListener;
    /**
     * Shared by every holder; clicks are dropped while no OnAddressListener is set.
     */
    private OnAddressActionClickListener onClickListener=new OnAddressActionClickListener() {
        @Override
        public void onClick(int position, View view, int action) {
            if (onAddressListener!=null) {
                switch (action) {
                    case ViewHolder.EDIT_TYPE:
                        onAddressListener.onEditClick(position,getItem(position));
                        break;
                    case ViewHolder.DELETE_TYPE:
                        onAddressListener.onDeleteClick(position,getItem(position));
                        break;
                    case ViewHolder.SET_DEFAULT_TYPE:
                        onAddressListener.onSetDefaultClick(position,getItem(position));
                        break;
                }
            }
        }
    };

    public AddressAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.public_recycler_item_address,null),mContext,onClickListener);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, AddressBean item, int position) {
        holder.nameTv.setText(item.getUser_name());
        holder.phoneTv.setText(item.getMobile());
        holder.addressDetailTv.setText(item.getConsignee());
        // Only a default item at index 0 shows a checked, disabled box, so the current default
        // can't be toggled off; every other row is unchecked and clickable.
        if(position==0&&item.isDefault()){ // 默认地址在第0位，勾选并禁用
            holder.defaultCb.setChecked(true);
            holder.defaultCb.setEnabled(false);
        }else{
            holder.defaultCb.setChecked(false);
            holder.defaultCb.setEnabled(true);
        }
    }

    public void setDefault(int position){
        // Rejects negative positions and positions beyond the item count.
        if (getItemCount()<position||position<0) {
            throw new IllegalArgumentException("the given position "+position+" is invalid with the total count is "+getItemCount());
        }
        // The old default is expected at index 0, so only that item's flag is cleared.
        AddressBean defaultBean=getItem(0);
        if (defaultBean.isDefault()) {
            defaultBean.setDefault(false);
        }
        // Example: [A default, B, C] with setDefault(2) gives [C default, A, B], and the move
        // notification animates C to the top.
        AddressBean addressBean=mItems.remove(position);
        addressBean.setDefault(true);
        mItems.add(0,addressBean);
        notifyItemMoved(position,0);
        // The old default now sits at index 1 and must rebind to show its box unchecked and
        // enabled.
        notifyItemChanged(1); // change the checkbox style
    }

    public void setOnAddressListener(OnAddressListener onAddressListener) {
        this.onAddressListener = onAddressListener;
    }
    /**
     * Returns true when this removal left the list empty, so the caller can react to an empty
     * list.
     */
    public boolean delete(int position) {
        mItems.remove(position);
        notifyItemRemoved(position);
        return getItemCount()==0;
    }
    /**
     * Swaps in the edited bean at the same index and rebinds that row only.
     */
    public void handleChanged(int position, AddressBean bean) {
        mItems.remove(position);
        mItems.add(position,bean);
        notifyItemChanged(position);
    }
    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView nameTv;
        TextView phoneTv;
        TextView addressDetailTv;
        TextView editTv;
        TextView deleteTv;
        CheckBox defaultCb;
        /**
         * Action codes passed from holder clicks to the adapter's switch; each control has its own
         * value.
         */
        private static final int EDIT_TYPE = 2;
        private static final int DELETE_TYPE = 4;
        private static final int SET_DEFAULT_TYPE = 8;

        public ViewHolder(View itemView, Context context, final OnAddressActionClickListener onAddressActionClickListener) {
            super(itemView);
            nameTv=itemView.findViewById(R.id.tv_name);
            phoneTv=itemView.findViewById(R.id.tv_phone);
            addressDetailTv=itemView.findViewById(R.id.tv_address_detail);
            editTv=itemView.findViewById(R.id.tv_edit);
            deleteTv=itemView.findViewById(R.id.tv_delete);
            defaultCb = itemView.findViewById(R.id.cb_default);
            deleteTv.setTextColor(ContextCompat.getColorStateList(context, R.color.public_address_selector));
            editTv.setTextColor(ContextCompat.getColorStateList(context, R.color.public_address_selector));
            editTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(int position, View v) {
                    onAddressActionClickListener.onClick(position, v, ViewHolder.EDIT_TYPE);
                }
            });
            deleteTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(int position, View v) {
                    onAddressActionClickListener.onClick(position, v,ViewHolder.DELETE_TYPE);
                }
            });
            defaultCb.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(int position, View v) {
                    onAddressActionClickListener.onClick(position, v,ViewHolder.SET_DEFAULT_TYPE);
                }
            });
        }
        public abstract class OnClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not bind time, so it stays correct after
                // moves and removals; a negative value means the holder has no current position,
                // and the click is skipped.
                int adapterPosition = getAdapterPosition();
                if (adapterPosition >= 0) {
                    onClick(adapterPosition, v);
                }
            }

            public abstract void onClick(int position, View v);
        }
    }
    public interface OnAddressActionClickListener {
        void onClick(int position, View view, int action);
    }
    public interface OnAddressListener{
        void onDeleteClick(int position, AddressBean bean);
        void onEditClick(int position, AddressBean bean);
        void onSetDefaultClick(int position, AddressBean bean);
    }
}
