/*
 * Closure that, when run, unpacks its state array in a fixed order (handler, AccountCenter, two
 * boxed ints, join point), unboxes the ints and passes all five to
 * UserRequestHandler.notifyAccountChange, then returns null.
 */
package com.alnoVo.request2;

import com.alnoVo.engine.AccountCenter;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.lang.JoinPoint;

public class PageCallInvoker extends AroundClosure {

    public PageCallInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        UserRequestHandler.notifyAccountChange((UserRequestHandler) this.state[0],
                (AccountCenter) this.state[1],
                Conversions.intValue(this.state[2]),
                Conversions.intValue(this.state[3]),
                (JoinPoint) this.state[4]);
        return null;
    }
}
