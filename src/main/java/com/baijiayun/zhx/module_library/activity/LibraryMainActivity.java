/*
 * Fills the ViewPagerActivity template with the page title, the title and numeric type of each
 * category tab, the fragment class used for every tab, and the presenter that loads the
 * categories.
 */
package com.baijiayun.zhx.module_library.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.zhx.module_library.R;
import com.baijiayun.zhx.module_library.bean.LibraryClassifyBean;
import com.baijiayun.zhx.module_library.contact.LibraryContact;
import com.baijiayun.zhx.module_library.fragment.LibraryListFragment;
import com.baijiayun.zhx.module_library.presenter.LibraryPresenter;
import com.nj.baijiayun.module_common.template.viewpager.ViewPagerActivity;
import com.nj.baijiayun.module_common.template.viewpager.ViewPagerFragment;

/**
 * The library: one tab per category, each a LibraryListFragment of that category.
 */
@Route(path = "/library/main")
public class LibraryMainActivity extends ViewPagerActivity<LibraryClassifyBean, LibraryPresenter> implements LibraryContact.ILibraryView {

    @Override
    protected int getPageTitleRes() {
        return R.string.library_library;
    }

    @Override
    protected int getClassifyType(LibraryClassifyBean classify) {
        // The category id is the value the template gets as the tab's type.
        return classify.getId();
    }

    @Override
    public String getClassifyTitle(LibraryClassifyBean classify) {
        return classify.getTitle();
    }

    @Override
    protected Class<? extends ViewPagerFragment> getFragmentClass() {
        // A class, not an instance, is returned; the template creates one of these for each tab.
        return LibraryListFragment.class;
    }

    @Override
    protected LibraryPresenter onCreatePresenter() {
        return new LibraryPresenter(this);
    }
}
