package com.nj.baijiayun.module_common.template.multirefresh;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.List;

/**
 * @param <T>  单个数据
 * @param <R>  列表数据
 * @param <V>  子类MVPView
 * @param <M>  子类IModel
 */
public abstract class RefreshPresenter<T, R extends RefreshList<T>, V extends RefreshView<T>, M extends BaseModel> extends BasePresenter<V, M> {

  /**
   * Number of pages loaded so far. Requests ask for mPage + 1, so the first page is 1. After two
   * loads, mPage is 2 and load more asks for page 3.
   */
  protected int mPage = 0;

  private int mType;

  public RefreshPresenter(V view) {
    super();
    this.mView = view;
  }

  public void getList(int type) {
    mType = type;
    getList(true, true, type);
  }

  public void getList(boolean isRefresh) {
    // Reuses the type from the last getList(int) call, or 0 if none.
    getList(false, isRefresh, mType);
  }

  private void getList(boolean bIfShowLoading, boolean bIfFirstPage, int type) {
    // A first page asks for page 1, load more for mPage + 1. mPage takes the page number only when
    // that page comes back non-empty (an empty first page sets it to 0), so a failed or empty
    // load-more page is requested again with the same number.
    final int page = bIfFirstPage ? 1 : mPage + 1;

    HttpManager.getInstance().commonRequest(getListObservable(page, type), new BJYNetObserver() {
      @Override
      public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
        addSubscribe(disposable);
      }

      @Override
      public void onPreRequest() {
        // The loading, error and empty views appear only on the initial load, not on pull refresh
        // or load more.
        if (bIfShowLoading) {
          mView.showLoadView();
        }
      }

      @Override
      public void onComplete() {

      }

      @Override
      public void onSuccess(Object data) {
        // Unchecked cast: the response must implement RefreshList.
        handleList((RefreshList<T>) data);
      }

      @Override
      public void onFail(ApiException e) {
        mView.loadFinish(false);
        if (bIfShowLoading) {
          mView.showErrorData();
        }
      }

      public void handleList(RefreshList<T> listData) {
        List<T> listT = listData.getList();
        if (listT == null || listT.size() == 0) {
          if (bIfShowLoading) {
            mView.showNoData();
          } else {
            mView.loadFinish(false);
          }

          if (!bIfFirstPage) {
            mView.showNoMoreToast();
          } else {
            mPage = 0;
          }

        } else {
          mPage = page;
          mView.dataSuccess(listT, bIfFirstPage);
          // A full page of 10 means more may follow. A full final page costs one extra request
          // that returns empty.
          mView.loadFinish(listT.size() == 10);
        }
      }
    });
  }


  public abstract Observable<RefreshList<T>> getListObservable(int page, int type);


}
