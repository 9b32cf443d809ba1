/*
 * Lists the .lua and .xsp script files found directly in the script directory, and lets the user
 * run, uninstall, or select and delete them. Each load rescans the directory synchronously in
 * loadData, copies the results into scriptList and reports emptiness to the host's tab listener.
 * It then hands that same list to the base list fragment, whose parseResult returns it again.
 * Adapter callbacks fill selectedScripts, which deleteSelectedScripts uses before exitSelectMode
 * clears it. Subclasses may override isMultiSelect and onScriptItemClick to change the adapter
 * mode and what running a script does.
 */
package com.alnoVo.View;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoVo.Configs.Params;
import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.listadapter.LocalScriptAdapter;
import com.alnoVo.listpage.BaseListFragment;
import com.alnoVo.listpage.ListPageConfig;
import com.alnoVo.log.Logger;
import com.alnoVo.base.BaseListAdapter;
import com.alnoVo.pulllist.DataCallback;
import com.alnoVo.listbase.PullRefreshView;
import com.alnoVo.script.ProcessInfo;
import com.alnoVo.util.FileUtil;
import com.alnoVo.util.SpanUtils;
import com.yxxinglin.xzid499447.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalScriptFragment extends BaseListFragment {

    private View rootView;

    private ViewGroup noDataView;
    private TextView noDataTipsView;
    private TextView noDataLinkView;

    protected LocalScriptAdapter scriptAdapter;
    /**
     * Shared list rebuilt in place by reloadScripts; loadData and parseResult both hand this same
     * instance to the base fragment.
     */
    protected List scriptList = new ArrayList();

    /**
     * Scripts currently checked in the adapter; created in onCreate, created lazily again in
     * onCheck if needed, and emptied by exitSelectMode.
     */
    private List selectedScripts;
    private LocalScriptAdapter.LocalScriptListener itemListener = new LocalScriptAdapter.LocalScriptListener() {
        @Override
        public void onCheck(ProcessInfo script, boolean isSelected) {
            if (selectedScripts == null) {
                selectedScripts = new ArrayList();
            }
            if (isSelected) {
                selectedScripts.add(script);
            } else {
                if (selectedScripts.contains(script)) {
                    selectedScripts.remove(script);
                }
            }
            stateListener.onCheckedCountChanged(selectedScripts.size());
        }

        @Override
        public void onRun(ProcessInfo script, View sender) {
            onScriptItemClick(script, sender);
        }

        @Override
        public void onUninstall(ProcessInfo script) {
            // Asks for confirmation first; only the OK click deletes the file, whose path is the
            // script directory plus the bare file name, and then rescans so the row disappears.
            DialogUtils.showCancelableDialog(context, context.getString(R.string.tips),
                    context.getString(R.string.dialog_delete_local_script_content),
                    context.getString(R.string.ok),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FileUtil.deleteFile(Params.scriptDir + script.getFile());
                            reloadData();
                        }
                    }, null);
        }
    };

    /**
     * 脚本状态监听
     */
    private ScriptManagerActivity.ScriptTabListener stateListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("LocalScriptFragment", "onCreate");

        selectedScripts = new ArrayList();
        // The tab listener is picked up only when the host is a ScriptManagerActivity; otherwise
        // stateListener stays null, which updateEmptyState checks for.
        if (getActivity() instanceof ScriptManagerActivity) {
            stateListener = ((ScriptManagerActivity) getActivity()).tabListener;
        }
    }

    /**
     * Read when createAdapter builds the adapter; returns false here, so a subclass overrides it
     * to enable multi-select.
     */
    protected boolean isMultiSelect() {
        return false;
    }

    /**
     * Empty hook reached through the adapter's run callback; subclasses supply what running a
     * script does.
     */
    protected void onScriptItemClick(ProcessInfo script, View sender) {
    }

    @Override
    protected void initPageConfig(ListPageConfig pageConfig) {
        pageConfig.setLayoutRes(R.layout.widget_listview_base_fragment);
        pageConfig.setListViewId(R.id.widget_list_view);
        pageConfig.setStateViewId(R.id.widget_universal_view_state);
        pageConfig.setNoMoreTextRes(R.string.no_more);
        pageConfig.setErrorTextRes(R.string.net_error);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_local_script, null);
        return rootView;
    }

    private void initNoDataView(View rootView) {
        noDataView = (ViewGroup) View.inflate(context, R.layout.view_no_data_local_script, null);
        noDataTipsView = (TextView) noDataView.findViewById(R.id.tv_no_data_tips);
        noDataLinkView = (TextView) noDataView.findViewById(R.id.tv_no_data_link);

        noDataLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage("http://bbs.scriptforum.example/forum-139-1.html");
            }
        });
        // The tip text is formatted with the script directory path, and that path is then
        // highlighted in blue along with several fixed phrases from the message.
        noDataTipsView.setText(String.format(context.getString(R.string.no_local_script_2), Params.scriptDir));
        SpanUtils.highlightText(noDataTipsView, "脚本讨论群/QQ联系开发者", context.getResources().getColor(R.color.Blue2));
        SpanUtils.highlightText(noDataTipsView, "叉叉论坛", context.getResources().getColor(R.color.Blue2));
        SpanUtils.highlightText(noDataTipsView, "运行脚本Tab", context.getResources().getColor(R.color.Blue2));
        SpanUtils.highlightText(noDataTipsView, "悬浮窗", context.getResources().getColor(R.color.Blue2));
        SpanUtils.highlightText(noDataTipsView, Params.scriptDir, context.getResources().getColor(R.color.Blue2));

        // This custom view serves as the list's empty state; getEmptyTextResId below returns 0
        // rather than a text resource.
        setEmptyView(noDataView);
    }

    /**
     * Opens the in-app web view, passing the URL and the forum title string as intent extras.
     */
    protected void openWebPage(String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("webview_url", url);
        intent.putExtra("webview_title", context.getString(R.string.xx_forum));
        context.startActivity(intent);
    }

    public void deleteSelectedScripts() {
        // Does nothing when nothing is selected; files that no longer exist are skipped, and a
        // failed delete is only logged, so the rescan still shows that script.
        if (selectedScripts != null && !selectedScripts.isEmpty()) {

            ProcessInfo script;
            //删除文件
            for (Object obj :
                    selectedScripts) {
                script = (ProcessInfo) obj;
                String filepath = Params.scriptDir + script.getFile();
                File scriptfile = new File(filepath);
                if (scriptfile.exists()) {
                    if (scriptfile.delete()) {
                        Logger.debug("LocalScriptFragment", "File is deleted!");
                    } else {
                        Logger.debug("LocalScriptFragment", "File cannot be deleted!!!!!");
                    }
                }
            }

            // The count passed below is the selection size, not the number of files actually
            // deleted, and it must be read before exitSelectMode clears the selection, or it would
            // always be zero.
            reloadData();

            stateListener.onScriptsDeleted(selectedScripts.size());
            exitSelectMode();     //退出选择模式
        }
    }

    /**
     * Collects .lua and .xsp files under path as ProcessInfo entries holding the file name and
     * absolute path; with scanSubDir true it recurses into directories whose names do not start
     * with a dot, otherwise it skips all directories. A path whose listFiles returns null yields
     * an empty list.
     */
    private List scanScripts(String path, boolean scanSubDir) {
        List result = new ArrayList();

        // 当前路径下所有文件（夹）数组
        File[] subDirs = new File(path).listFiles();
        if (subDirs == null) {
            return result;
        }

        ProcessInfo script;
        for (int i = 0; i < subDirs.length; i++) {
            File f1 = subDirs[i];
            if (f1.isFile()) {
                if (f1.getName().endsWith(".lua") || f1.getName().endsWith(".xsp")) {
                    script = new ProcessInfo();
                    script.setFile(f1.getName());
                    script.setFilePath(f1.getAbsolutePath());

                    result.add(script);
                }
            } else {
                if (!scanSubDir)
                    continue;

                if (f1.isDirectory() && !f1.getName().startsWith(".")) {
                    result.addAll(scanScripts(f1.getPath(), scanSubDir));
                }
            }
        }

        return result;
    }

    public void enterSelectMode() {
        // Switches the adapter into selection mode only when it exists and at least one script is
        // listed; an empty list stays in normal mode.
        if (scriptAdapter != null && scriptList != null) {
            if (scriptList.size() != 0) {
                scriptAdapter.refresh(true);
            }
        }
    }

    public void exitSelectMode() {
        if (scriptAdapter != null) {
            scriptAdapter.refresh(false);
        }

        // Clears the selection even when no adapter exists yet, so a later selection starts from
        // zero.
        selectedScripts.clear();
    }

    private void reloadScripts() {
        // Top-level scan only, which keeps every entry's path equal to scriptDir plus its file
        // name, as both delete paths assume.
        List scripts = scanScripts(Params.scriptDir, false);
        scriptList.clear();
        scriptList.addAll(scripts);
    }

    @Override
    protected void configureListView(PullRefreshView listView) {
        // The whole directory is read at once, so neither pull-to-refresh nor load-more applies.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);

        initNoDataView(rootView);
    }

    @Override
    protected List parseResult(Object data, boolean hasMore, Object loadParams) {
        // Ignores the callback data and returns the shared scriptList that loadData filled.
        return scriptList;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        // Created once and reused, so repeated calls keep the same adapter, listener and selection
        // mode.
        if (scriptAdapter == null) {
            scriptAdapter = new LocalScriptAdapter(context, isMultiSelect(), itemListener);
        }
        return scriptAdapter;
    }

    @Override
    protected void loadData(int resultFrom, DataCallback callback) {
        // Runs synchronously: rescan, update the empty state, then deliver the list with result
        // source 0.
        reloadScripts();

        updateEmptyState();

        callback.onSuccess(0, scriptList);
    }

    @Override
    protected void onLoadMore(BaseListAdapter adapter, int nextPage, DataCallback callback) {
    }

    @Override
    protected int getEmptyTextResId() {
        return 0;
    }

    @Override
    protected boolean isPagingEnabled() {
        return false;
    }

    /**
     * Tells the tab listener whether the list is empty; a missing listener is skipped and any
     * exception thrown inside is swallowed.
     */
    public void updateEmptyState() {
        try {
            if (scriptList.isEmpty()) {
                if (stateListener != null) {
                    stateListener.onEmptyChanged(true);
                }
            } else {
                if (stateListener != null) {
                    stateListener.onEmptyChanged(false);
                }
            }
        } catch (Exception ignore) {
        }
    }
}
