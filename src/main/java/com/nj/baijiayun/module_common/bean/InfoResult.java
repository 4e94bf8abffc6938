package com.nj.baijiayun.module_common.bean;

/**
 * Reply that carries one object under data.info: {"status":200,"msg":"","data":{"info":{...}}}.
 */
public class InfoResult<T> extends BaseResult<InfoResult.Info<T>> {

    public T getInfo() {
        return getData() == null ? null : getData().info;
    }

    public static class Info<T> {
        private T info;
    }
}
