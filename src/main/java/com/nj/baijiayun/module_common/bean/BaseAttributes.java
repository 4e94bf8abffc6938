/*
 * Abstract id-and-name node. getChild returns null unless a subclass overrides it, so callers must
 * check for null.
 */
package com.nj.baijiayun.module_common.bean;

import java.util.List;

public abstract class BaseAttributes {
    public abstract int getId();

    public abstract String getName();

    public List<? extends BaseAttributes> getChild(){
        return null;
    }
}
