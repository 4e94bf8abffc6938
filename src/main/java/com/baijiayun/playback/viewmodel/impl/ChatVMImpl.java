/*
 * Keeps chat expressions in memory for ChatVM.
 */
package com.baijiayun.playback.viewmodel.impl;

import com.baijiayun.playback.bean.models.LPExpressionModel;
import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.viewmodel.ChatVM;

import java.util.ArrayList;
import java.util.List;

public class ChatVMImpl implements ChatVM {
    private List<LPExpressionModel> expressions = new ArrayList<>();

    public ChatVMImpl(LPSDKContext context) {
    }

    @Override
    public void setExpressions(List<LPExpressionModel> expressions) {
        // Null becomes an empty list, so getExpressions never returns null; other lists are stored
        // without copying.
        this.expressions = expressions == null ? new ArrayList<>() : expressions;
    }

    @Override
    public List<LPExpressionModel> getExpressions() {
        return expressions;
    }

    @Override
    public void destroy() {
        // A fresh list replaces the old one, so a list returned earlier keeps its items.
        expressions = new ArrayList<>();
    }
}
