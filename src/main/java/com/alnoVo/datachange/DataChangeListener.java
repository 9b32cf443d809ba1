package com.alnoVo.datachange;

/**
 * Told by DataChangeNotifier that the account changed: 1 login, 2 logout, 3 user info.
 */
public interface DataChangeListener {

    void onDataChanged(int type);
}
