/*
 * Runs local script files from the panel's local-scripts tab, on top of the list, selection and
 * reload logic of LocalScriptFragment. A click starts the file through the script runtime client
 * when it exists, and otherwise shows a missing-file toast and leaves the page; forum links open
 * as page 2101.
 */
package com.alnoVo.DanMuKu.View.Script;

import android.view.View;

import com.alnoVo.View.LocalScriptFragment;
import com.alnoVo.ipc.ScriptRuntimeManager;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.ui.ActivityStack;
import com.alnoVo.script.ProcessInfo;
import com.alnoVo.service.ScriptResults;
import com.alnoVo.util.ToastUtils;
import com.yxxinglin.xzid499447.R;

import java.io.File;

public class ScriptLocalView extends LocalScriptFragment {
    @Override
    protected void openWebPage(String url) {
        ScriptResults.NamedInfoResult info = new ScriptResults.NamedInfoResult();
        info.pkg = url;
        info.name = context.getString(R.string.xx_forum);
        ActivityStack.getInstance().getCurrent().openPage(2101, info);
    }


    @Override
    protected boolean isMultiSelect() {
        return true;
    }

    @Override
    protected void onScriptItemClick(ProcessInfo item, View view) {
        // The path must name an existing regular file; a directory or a missing path takes the
        // toast-and-back branch.
        File f = new File(item.getFilePath());
        if (f.exists() && f.isFile()) {
            try {
                ScriptRuntimeManager.getScriptClient().startLocalScript(f.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The run click is reported even when starting the script threw, always with a script
            // id of 0.
            DataReporter.getInstance().
                    reportEventWithPairs("XXDREID_FWindow_TE_Tab_Run_Click",
                            "Location", "本地脚本",
                            "Tape", "普通脚本",
                            "ScriptID", 0);
        } else {
            ToastUtils.show(context, context.getString(R.string.script_file_no_exist), true);
            ActivityStack.getInstance().getCurrent().back();
        }
    }

    @Override
    public void onEvent(int eventType, Object... arguments) {
        // Sent when the panel selects this tab: the folder is scanned again.
        reloadData();
    }
}
