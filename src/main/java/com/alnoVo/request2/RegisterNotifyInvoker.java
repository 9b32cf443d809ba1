/*
 * Closure built by RegisterRequest.logoutAndNotify with state {request, AccountCenter, 0, 1, join
 * point}. Its run method unboxes the two ints, passes all five values to
 * RegisterRequest.callNotifyLoginChange and returns null, so its indexes must match the array
 * built there.
 */
package com.alnoVo.request2;

import com.alnoVo.engine.AccountCenter;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.lang.JoinPoint;

public class RegisterNotifyInvoker extends AroundClosure {

    public RegisterNotifyInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        RegisterRequest.callNotifyLoginChange((RegisterRequest) this.state[0],
                (AccountCenter) this.state[1],
                Conversions.intValue(this.state[2]),
                Conversions.intValue(this.state[3]),
                (JoinPoint) this.state[4]);
        return null;
    }
}
