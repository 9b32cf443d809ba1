// Stand-in for InjectHelper of the outside senior-script injector (com.flamingo.script.model.senior),
// which no registry serves.
package com.flamingo.script.model.senior;

public final class InjectHelper {

    private InjectHelper() {
    }

    /** Progress of one injection attempt. */
    public interface InjectCallback {
        void onInjectBegin();

        void onInjectSuccess();

        void onInjectFailure();
    }
}
