package com.zenvania.apputils;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.zenvania.apputils.delegate.ScreenDelegate;

import org.junit.Test;

public class ScriptEnvironmentTest {

    @Test
    public void delegateSetByOneCallerIsReadByAnother() {
        ScreenDelegate screen = new ScreenDelegate() {};
        ScriptEnvironment.get().setScreenDelegate(screen);
        assertSame(screen, ScriptEnvironment.get().getScreenDelegate());
        ScriptEnvironment.get().setScreenDelegate(null);
        assertNull(ScriptEnvironment.get().getScreenDelegate());
    }
}
