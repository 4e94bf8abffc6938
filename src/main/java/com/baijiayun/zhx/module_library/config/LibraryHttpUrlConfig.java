/*
 * Holds relative endpoint paths used by the LibraryApiService annotations; the detail path has
 * {library_id} and {st} placeholders that @Path arguments fill.
 */
package com.baijiayun.zhx.module_library.config;

public interface LibraryHttpUrlConfig {
    String MY_LIBRARY = "api/app/myLibrary";
    String LIBRARY_CLASSIFY = "api/app/library/classify";
    String LIBRARY_LIST = "api/app/library";
    String LIBRARY_DETAIL = "api/app/libraryInfo/library_id={library_id}/st={st}";
}
