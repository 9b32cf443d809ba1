package com.alnoVo.service.task;

/**
 * Work the script loading view starts when it is told to (event 1105).
 */
public interface LoadingTask {
    void start();
}
