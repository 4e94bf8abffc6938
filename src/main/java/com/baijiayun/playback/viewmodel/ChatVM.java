/*
 * Holds the chat expression list for reading back, and a destroy step.
 */
package com.baijiayun.playback.viewmodel;

import com.baijiayun.playback.bean.models.LPExpressionModel;

import java.util.List;

public interface ChatVM {
    void setExpressions(List<LPExpressionModel> expressions);

    List<LPExpressionModel> getExpressions();

    void destroy();
}
