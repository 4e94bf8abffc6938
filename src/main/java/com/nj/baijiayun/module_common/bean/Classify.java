/*
 * Contract for a tree of classification nodes, each with an id, a name and children.
 */
package com.nj.baijiayun.module_common.bean;

import java.util.List;

public interface Classify {
    int getId();
    String getName();
    List<? extends Classify> getChild();
}
