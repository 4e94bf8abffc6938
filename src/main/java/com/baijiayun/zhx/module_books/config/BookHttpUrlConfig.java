/*
 * Relative paths for BookApiService; Retrofit fills BOOK_DETAIL's {book_id} and {st} from the
 * @Path arguments.
 */
package com.baijiayun.zhx.module_books.config;

public interface BookHttpUrlConfig {

    /*bookList*/
    String BOOK_LIST = "api/app/book";

    /*bookIndex*/
    String BOOK_INDEX = "api/app/book/index";

    /*books classify*/
    String BOOK_CLASSIFY = "api/app/book/classify";

    /* books detail*/
    String BOOK_DETAIL = "api/app/bookInfo/book_id={book_id}/st={st}";

}
