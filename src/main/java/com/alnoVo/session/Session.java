/*
 * Provides one lazily created Session, a FloatClient, through getInstance. Double-checked locking
 * creates it once, and the private constructor blocks other instances.
 */
package com.alnoVo.session;

import com.alnoVo.ipc.FloatClient;

public class Session extends FloatClient {

    private static Session sInstance = null;

    public static Session getInstance() {
        if (sInstance == null) {
            synchronized (Session.class) {
                if (sInstance == null) {
                    sInstance = new Session();
                }
            }
        }
        return sInstance;
    }

    private Session() {
        super();
    }

}
