/*
 * An aspect singleton that turns two click join points into analytics events. For a script-mode
 * switch click, it reports the current runtime mode's ordinal under an event name that depends on
 * which activity is in front. For a check-plugin click, it reports one fixed event. The static
 * initializer builds the single instance, and any failure there is kept until getInstance is
 * called.
 */
package com.alnoVo.seniorservice;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.JoinPoint;
import com.alnoVo.ipc.ScriptRuntimeManager;
import com.alnoVo.log.Logger;
import com.alnoVo.ui.ActionTracker;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.game.view.activity.QuickLaunchActivity;
import com.alnoVo.rootactivity.ScriptModeSettingActivity;

public class DataReportAop {

    public static DataReportAop INSTANCE;
    private static Throwable initError;

    static {
        try {
            initialize();
        } catch (Throwable e) {
            initError = e;
        }
    }

    /**
     * Throws when the static initializer did not set INSTANCE, and passes on the stored
     * initialization error as the cause.
     */
    public static DataReportAop getInstance() {
        if (INSTANCE == null) {
            throw new NoAspectBoundException("com.alnoVo.aspectj.DataReportAop", initError);
        }
        return INSTANCE;
    }

    private static void initialize() {
        INSTANCE = new DataReportAop();
    }

    public void onClickSwitchScriptMode(JoinPoint joinPoint) {
        Logger.debug("DataReportAop", "onClickSwitchScriptModeInSettingActivity");
        // The current activity reference can be empty, and instanceof is false for null, so a
        // click from any other screen reports nothing.
        if (ActionTracker.getInstance().getCurrentActivityRef().get() instanceof ScriptModeSettingActivity) {
            // The ordinal is sent as a decimal string, so a mode with ordinal 1 is reported as
            // "1".
            DataReporter.getInstance().reportEventWithValue("XXDREID_Mine_Detail_Click_Opera_Mode_Switch", "" + ScriptRuntimeManager.getRuntimeMode().ordinal());
        } else if (ActionTracker.getInstance().getCurrentActivityRef().get() instanceof QuickLaunchActivity) {
            DataReporter.getInstance().reportEventWithValue("XXDREID_TE_Launch_FastLaunch_Opera_Mode_Switch", "" + ScriptRuntimeManager.getRuntimeMode().ordinal());
        }
    }

    public void onClickCheckSeniorPlugin(JoinPoint joinPoint) {
        Logger.debug("DataReportAop", "onClickCheckSeniorPlugin");
        DataReporter.getInstance().reportEvent("XXDREID_Mine_Detail_Click_Opera_Mode_Setting_Mod_Guide");
    }
}
