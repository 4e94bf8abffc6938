package com.baijiayun.basic.mvp;

/**
 * Marker for the models of the MVP screens; each contract adds its requests.
 */
public interface BaseModel {
}
