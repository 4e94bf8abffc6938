/*
 * The presenter loads the list in processLogic. It reports back through dataSuccess,
 * deleteAddress, setAddressDefault and the show methods, which update the adapter and the status
 * view. Adding opens AddressEditActivity and, on success, reloads the whole list. Editing
 * remembers the row, and on success replaces only that row with the returned bean. A delete is
 * confirmed in a dialog before the presenter is asked to make it.
 */
package com.baijiayun.zhx.module_public.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.widget.MultipleStatusView;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_public.R;
import com.baijiayun.zhx.module_public.adapter.AddressAdapter;
import com.baijiayun.zhx.module_public.mvp.contract.AddressContact;
import com.baijiayun.zhx.module_public.mvp.presenter.AddressPresenter;
import com.nj.baijiayun.module_common.activity.BjyMvpActivity;
import com.nj.baijiayun.module_common.address.bean.AddressBean;
import com.nj.baijiayun.module_common.widget.DialogFactory;
import com.nj.baijiayun.module_common.widget.dialog.MessageDialog;

import java.util.List;

/**
 * 收货地址列表：新增、编辑、删除、设为默认。带 select_address 打开时，点选一条地址后以
 * "address" 返回给调用方
 */
@Route(path = "/public/address")
public class AddressActivity extends BjyMvpActivity<AddressContact.IAddressPresenter> implements AddressContact.IAddressView {
    public static final String INTENT_EXTRA_SELECT = "select_address";
    public static final String INTENT_EXTRA_ADDRESS = "address";
    /**
     * These request codes tell onActivityResult which action returned: an add result reloads the
     * list, an edit result patches one row.
     */
    private static final int REQ_ADD_ADDRESS = 1;
    private static final int REQ_EDIT_ADDRESS = 2;

    private TopBarView mTopBarView;
    private MultipleStatusView mMultipleStatusView;
    private RecyclerView mRecyclerView;
    private TextView mAddTxt;
    private AddressAdapter mAdapter;
    /**
     * Row being edited. It is stored before AddressEditActivity opens and read when its result
     * arrives, so only one edit is tracked at a time.
     */
    private int mEditPosition;

    @Override
    protected AddressContact.IAddressPresenter onCreatePresenter() {
        return new AddressPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.public_activity_address);
        mTopBarView = getViewById(R.id.topbarview);
        mAddTxt = getViewById(R.id.tv_new_address);
        mMultipleStatusView = getViewById(R.id.multiplestatusview);
        // The recycler view with id recyclerView comes from this content layout, so it is looked
        // up only after the layout is set.
        mMultipleStatusView.setContentViewResId(R.layout.basic_recycler_layout);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAdapter = new AddressAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void registerListener() {
        mTopBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Top bar action 2 closes the page; other actions are ignored.
                if (action == 2) {
                    finish();
                }
            }
        });
        mAddTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(AddressActivity.this, AddressEditActivity.class), REQ_ADD_ADDRESS);
            }
        });
        mAdapter.setOnAddressListener(new AddressAdapter.OnAddressListener() {
            @Override
            public void onDeleteClick(final int position, final AddressBean bean) {
                final MessageDialog dialog = DialogFactory.createSelectDialog(AddressActivity.this);
                dialog.setTitleRes(R.string.common_tip)
                        .setContentRes(R.string.public_address_delete_tip)
                        .setNegativeRes(R.string.common_cancel)
                        .setPositiveRes(R.string.common_confirm)
                        .setPositiveListener(new MessageDialog.PositiveListener() {
                            @Override
                            public void onPositive() {
                                // The dialog closes before the request is made. The row leaves the
                                // list only when the presenter later calls deleteAddress with the
                                // same position.
                                dialog.dismiss();
                                mPresenter.handleDelete(position, bean.getId());
                            }
                        }).show();
            }

            @Override
            public void onEditClick(int position, AddressBean bean) {
                // Stored so the edited bean returned later replaces this exact row.
                mEditPosition = position;
                Intent intent = new Intent(AddressActivity.this, AddressEditActivity.class);
                // The bean goes as a Parcelable extra under the key AddressEditActivity reads to
                // fill its fields; the add button sends no such extra.
                intent.putExtra(INTENT_EXTRA_ADDRESS, bean);
                startActivityForResult(intent, REQ_EDIT_ADDRESS);
            }

            @Override
            public void onSetDefaultClick(int position, AddressBean bean) {
                // Only the request is made here; the rows change when the presenter calls
                // setAddressDefault.
                mPresenter.handleSetDefault(position, bean.getId());
            }
        });
        // Only a page opened to choose an address hands the tapped row back.
        if (getIntent().hasExtra(INTENT_EXTRA_SELECT)) {
            mAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<AddressBean>() {
                @Override
                public void onItemClick(int position, View view, AddressBean bean) {
                    setResult(RESULT_OK, new Intent().putExtra(INTENT_EXTRA_ADDRESS, bean));
                    finish();
                }
            });
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mPresenter.getAddressList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add or edit returns here without touching the list.
        if (resultCode != RESULT_OK) {
            return;
        }
        // An edit result without an address falls through to the add check, fails it, and so
        // changes nothing.
        if (requestCode == REQ_EDIT_ADDRESS && data != null && data.getParcelableExtra(INTENT_EXTRA_ADDRESS) != null) {
            mAdapter.handleChanged(mEditPosition, (AddressBean) data.getParcelableExtra(INTENT_EXTRA_ADDRESS));
        } else if (requestCode == REQ_ADD_ADDRESS) {
            // Reloads the whole list rather than inserting a row, since no address is read from an
            // add result.
            mPresenter.getAddressList();
        }
    }

    @Override
    public void dataSuccess(List<AddressBean> data) {
        mMultipleStatusView.showContent();
        mAdapter.addAll(data, true);
    }

    @Override
    public void deleteAddress(int position) {
        if (mAdapter.delete(position)) {
            showNoData();
        }
    }

    @Override
    public void setAddressDefault(int position) {
        mAdapter.setDefault(position);
    }

    @Override
    public void showLoadView() {
        mMultipleStatusView.showLoading();
    }

    @Override
    public void showErrorData() {
        mMultipleStatusView.showError();
    }

    @Override
    public void showNoData() {
        mMultipleStatusView.showEmpty();
    }

    @Override
    public void showNoNetWork() {
        mMultipleStatusView.showNoNetwork();
    }
}
