/*
 * Mutable job status record holding progress, a total, StateInfo and Detail messages, and a
 * multiplier. Progress has a setter but no getter here, so callers can write it but cannot read it
 * back through this class.
 */
package com.alnoVo.Model;

import com.alnoVo.proto.JobMessages;

/**
 * Job状态信息
 *
 */
public class TaskState {

    private int progress;

    private int total;

    private JobMessages.StateInfo stateInfo;

    private JobMessages.Detail detail;

    /**
     * Starts at 1 rather than 0 when setMultiplier is never called.
     */
    private int multiplier = 1;

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public JobMessages.StateInfo getStateInfo() {
        return stateInfo;
    }

    public void setStateInfo(JobMessages.StateInfo stateInfo) {
        this.stateInfo = stateInfo;
    }

    public JobMessages.Detail getDetail() {
        return detail;
    }

    public void setDetail(JobMessages.Detail detail) {
        this.detail = detail;
    }

    public int getMultiplier() {
        return multiplier;
    }

    public void setMultiplier(int multiplier) {
        this.multiplier = multiplier;
    }


}
