package com.alnoVo.ipc;

import com.alnoVo.account.DataChangeNotifier;
import com.alnoVo.aop.JoinPoint;
import com.alnoVo.aopinternal.ArgConverter;
import com.alnoVo.aopinternal.BaseProxyCall;

public class LoginStateCall extends BaseProxyCall {
    public LoginStateCall(Object[] state) {
        super(state);
    }

    /**
     * Unpacks args in the order onLogin built them, unboxes the state int, and returns null
     * because the target is void.
     */
    @Override
    public Object runJoinPoint(Object[] params) {
        ProcessProvider.notifyUserStateChange_aroundBody2((ProcessProvider) this.args[0], (DataChangeNotifier) this.args[1],
                ArgConverter.intValue(this.args[2]), (JoinPoint) this.args[3]);
        return null;
    }
}
