/*
 * Defines the books list model contract. The model supplies classify tabs through the shared
 * ViewPager template and fetches one list of books for a given category and sort order.
 */
package com.baijiayun.zhx.module_books.contact;

import com.baijiayun.zhx.module_books.bean.BookClassifyBean;
import com.baijiayun.zhx.module_books.bean.BookInfoBean;
import com.nj.baijiayun.module_common.bean.ListItemResult;
import com.nj.baijiayun.module_common.bean.ListResult;
import com.nj.baijiayun.module_common.template.viewpager.ViewPagerContract;

import io.reactivex.Observable;

public interface BooksListContact {

    interface IBooksListModel extends ViewPagerContract.ViewPagerModel<BookClassifyBean, ListResult<BookClassifyBean>> {
        //获取书籍列表
        Observable<ListItemResult<BookInfoBean>> getBookList(int classifyId, int order_by);
    }
}
