package com.norvato.automation;

public interface ConditionParamListener {

    /**
     * requestType is the condition type, and pid is the row result after the swap.
     */
    void onConditionParamChosen(int requestType, int pid, String cid, String name);
}
