package com.norvato.automation;

public interface ConditionParamListener {

    /**
     * result is the row result after the swap.
     */
    void onConditionParamChosen(int conditionType, int result, String conditionId, String conditionName);
}
