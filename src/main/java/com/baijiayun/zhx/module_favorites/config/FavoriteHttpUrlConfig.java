/*
 * Holds the relative path of the favorites endpoint used by the API service.
 */
package com.baijiayun.zhx.module_favorites.config;

public interface FavoriteHttpUrlConfig {

    String FAVORITE_LIST = "api/app/collect";
}
