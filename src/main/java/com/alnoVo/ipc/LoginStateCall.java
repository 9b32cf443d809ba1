package com.alnoVo.ipc;

import com.alnoVo.datachange.DataChangeNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.internal.AroundClosure;

public class LoginStateCall extends AroundClosure {
    public LoginStateCall(Object[] state) {
        super(state);
    }

    /**
     * Unpacks state in the order onLogin built them, unboxes the state int, and returns null
     * because the target is void.
     */
    @Override
    public Object run(Object[] params) {
        ProcessProvider.notifyUserStateChange_aroundBody2((ProcessProvider) this.state[0], (DataChangeNotifier) this.state[1],
                Conversions.intValue(this.state[2]), (JoinPoint) this.state[3]);
        return null;
    }
}
