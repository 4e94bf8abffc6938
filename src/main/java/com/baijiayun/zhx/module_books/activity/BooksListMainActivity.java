/*
 * Shows book categories as pager tabs through the shared ViewPagerActivity, with one
 * BooksListFragment per category keyed by its id. The screen opens on the category the caller
 * asked for. That id is read in onCreate and applied in dataSuccess once the categories arrive.
 */
package com.baijiayun.zhx.module_books.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.baijiayun.zhx.module_books.R;
import com.baijiayun.zhx.module_books.bean.BookClassifyBean;
import com.baijiayun.zhx.module_books.fragment.BooksListFragment;
import com.baijiayun.zhx.module_books.presenter.BooksListMainPresenter;
import com.nj.baijiayun.module_common.template.viewpager.ViewPagerActivity;
import com.nj.baijiayun.module_common.template.viewpager.ViewPagerFragment;

import java.util.List;

public class BooksListMainActivity extends ViewPagerActivity<BookClassifyBean, BooksListMainPresenter> {

    /**
     * The value stored under this key is compared with category ids in dataSuccess, not used as a
     * tab index.
     */
    public static final String EXTRA_CLASSIFY = "extra_position";

    private int classifyId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0.
        classifyId = getIntent().getIntExtra(BooksListMainActivity.EXTRA_CLASSIFY, 0);
    }

    @Override
    public void dataSuccess(List<BookClassifyBean> data) {
        super.dataSuccess(data);
        // The first category whose id matches wins; for example, id 7 at index 2 selects tab 2.
        // With no match, such as the default 0 when no category has id 0, the pager stays where
        // the template left it.
        for (int i = 0; i < data.size(); i++) {
            if (classifyId == data.get(i).getId()) {
                mViewPager.setCurrentItem(i);
                break;
            }
        }
    }

    @Override
    protected int getPageTitleRes() {
        return R.string.books_book_list;
    }

    @Override
    protected Class<? extends ViewPagerFragment> getFragmentClass() {
        return BooksListFragment.class;
    }

    @Override
    protected int getClassifyType(BookClassifyBean bean) {
        return bean.getId();
    }

    @Override
    public String getClassifyTitle(BookClassifyBean data) {
        return data.getTitle();
    }

    @Override
    protected BooksListMainPresenter onCreatePresenter() {
        return new BooksListMainPresenter(this);
    }

}
