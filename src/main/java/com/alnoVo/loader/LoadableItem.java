package com.alnoVo.loader;

/**
 * A script entry that holds the installed info and the newer info it may update to.
 */
public interface LoadableItem {
    void setInfo(Object info);

    void setTargetInfo(Object targetInfo);

    Object getInfoObject();

    Object getTargetInfoObject();

    int getId();

    boolean isUpdateAvailable();

    void setName(String name);

    String getName();
}
