/*
 * Renders one download control, a status label over a progress bar, whose look and click behavior
 * follow the integer in state. That value has two sources. updateButtonState and refreshFromTask
 * choose update, launch, download or detail from UpdateManager.updateMap, installation and the
 * game data. onDownloadStateChanged copies a task's state when DownloadCenter reports changes to
 * registered listeners. ClickHandler maps the current state to one ButtonListener callback and
 * leaves the actions to the listener. Set data through setSoftData before setDownloadTag or
 * attachment, because the refresh paths read appData without a null check.
 */
package com.alnoVo.Widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoVo.proto.Protocol;
import com.alnoVo.appmanager.AppTool;
import com.alnoVo.appmanager.PackageVersionChecker;
import com.alnoVo.download.DownloadCenter;
import com.alnoVo.download.DownloadController;
import com.alnoVo.download.DownloadListener;
import com.alnoVo.log.Logger;
import com.alnoVo.mv.GameInfoHelper;
import com.alnoVo.request2.DownloadTask;
import com.alnoVo.update.UpdateManager;
import com.alnoVo.util.SizeFormatter;
import com.alnoVo.util.StringUtils;
import com.alnoVo.util.ToastUtils;
import com.yxxinglin.xzid499447.R;

public class DownloadButton extends RelativeLayout implements DownloadListener {



    /**
     * Read by updateButtonState, refreshFromTask and the download and update views, so those throw
     * a NullPointerException while it is null.
     */
    protected Protocol.GameInfo appData;

    /**
     * Key for DownloadController.getTask; null until setDownloadTag runs.
     */
    private String downloadTag;

    /**
     * Task states are copied in onDownloadStateChanged. The update, download, detail and launch
     * views set 1998, 1996, 1995 and 1999. The initial 1997 matches no case in ClickHandler or
     * onDownloadStateChanged.
     */
    private int state = 1997;

    private TextView statusText;
    private ProgressBar progressBar;
    protected Context context;

    private ButtonListener clickListener;

    /**
     * True by default. When false, the download and update views append the file size, and the
     * downloading and paused views use longer labels.
     */
    private boolean simpleMode = true;

    /**
     * Together with detached, decides in onAttachedToWindow whether the view registers with
     * DownloadCenter again.
     */
    private boolean tagBound = false;

    private boolean detached = false;

    /**
     * Set only by the two-argument constructor; showDownloadButton then reapplies the XML
     * resources instead of the default blue style.
     */
    private boolean customStyle; // for crack game

    /**
     * Resource ids from the styled attributes at indexes 0 and 1; 0 means the attribute was not
     * given.
     */
    private int backgroundResId;

    private int textResId;

    private int extraResId;


    public DownloadButton(Context context) {
        super(context);
        initContext();
        inflateViews();
    }

    public DownloadButton(Context context, AttributeSet attrs) {
        // Only this constructor reads the DownloadButtonForCrackGame attributes. Views are
        // inflated first because the attribute handling writes to statusText and progressBar.
        super(context, attrs);

        initContext();
        inflateViews();

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DownloadButtonForCrackGame);
        // Index 3 is a flag; the other attributes are read only when it is true.
        if (array.getBoolean(3, false)) {
            customStyle = true;
            this.backgroundResId = array.getResourceId(0, 0);
            if (this.backgroundResId != 0) {
                statusText.setBackgroundDrawable(getResources().getDrawable(this.backgroundResId));
            }
            this.textResId = array.getResourceId(1, 0);
            if (this.textResId != 0) {
                statusText.setText(getResources().getString(this.textResId));
                statusText.setTextColor(getResources().getColorStateList(R.color.download_text_blue_selector));
                progressBar.setVisibility(View.INVISIBLE);
            }
            this.extraResId = array.getResourceId(2, 0);
        }
        // Returns the TypedArray to the shared pool; it must not be used after this.
        array.recycle();
    }

    public DownloadButton(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        initContext();
        inflateViews();
    }

    /**
     * 外界会先调用setSoftData,过后会设置Tag,所以这个是在内部初始化赋初值
     */
    public void updateButtonState() {
        // Precedence is update, then installed, then a non-empty game author for the download
        // view, and detail otherwise. Example: a package in UpdateManager.updateMap shows the
        // update view even when installed. It also installs ClickHandler, so clicks work only
        // after the first call.
        boolean isInstall = PackageVersionChecker.isPackageInstalled(context, appData.getSoftData().getBaseInfo().getPackageName());
        Logger.d("DownloadButton", "isInstall" + isInstall + " pkg: " + appData.getSoftData().getBaseInfo().getPackageName());
        // update  >  launch   download   detail
        if (null != UpdateManager.updateMap && UpdateManager.updateMap.containsKey(appData.getSoftData().getBaseInfo().getPackageName())) {
            showUpdateButton();
        } else if (isInstall) {
            Logger.d("DownloadButton", "setStart up");
            showLaunchButton();
        }else if (!StringUtils.isEmpty(GameInfoHelper.getGameAuthor(appData))) {
            Logger.d("DownloadButton", "setDownload");
            showDownloadButton();
        } else if (StringUtils.isEmpty(GameInfoHelper.getGameAuthor(appData)) && isInstall) {
            showLaunchButton();
        } else if (StringUtils.isEmpty(GameInfoHelper.getGameAuthor(appData))) {
            showDetailButton();
        } else {
            showDownloadButton();
        }

        setOnClickListener(new ClickHandler());
    }

    /**
     * 从当前下载任务里拿url等数据，刷新按钮状态
     */
    public void refreshFromTask() {
        // Uses the same precedence as updateButtonState, except that a non-empty download URL, not
        // the author, selects the download view. Afterwards a registered task under the tag
        // repaints the view from its own state, so a running download shows progress. This method
        // does not install the click handler.
        boolean isInstall = PackageVersionChecker.isPackageInstalled(context, appData.getPackageName());
        Logger.d("DownloadButton", "isInstall" + isInstall);
        // update  >  launch   download   detail
        if (null != UpdateManager.updateMap && UpdateManager.updateMap.containsKey(appData.getPackageName())) {
            showUpdateButton();
        } else if (isInstall) {
            Logger.d("DownloadButton", "setStart up");
            showLaunchButton();
        }else if (!StringUtils.isEmpty(appData.getSoftData().getBaseInfo().getDownloadInfo().getUrl())) {
            Logger.d("DownloadButton", "setDownload");
            showDownloadButton();
        } else if (StringUtils.isEmpty(GameInfoHelper.getGameAuthor(appData)) && isInstall) {
            showLaunchButton();
        } else if (StringUtils.isEmpty(GameInfoHelper.getGameAuthor(appData))) {
            showDetailButton();
        } else {
            showDownloadButton();
        }
        DownloadTask task = DownloadController.getTask(downloadTag);
        if (task != null) {
            onDownloadStateChanged(task);
        }
    }

    public void setOnClickButton(ButtonListener listener) {
        this.clickListener = listener;
    }

    private void initContext() {
        this.context = getContext();
    }

    private void inflateViews() {
        // Uses the context field, so initContext must run first in every constructor; all show
        // methods write to the two cached children.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.widget_download_controler, this);
        statusText = (TextView) findViewById(R.id.text);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
    }

    @Override
    public void onDownloadStateChanged(DownloadTask task) {
        // The state is copied before painting so that ClickHandler sees the value the view shows.
        // States 8 and 108 fall back to updateButtonState, which overwrites state. State 101
        // becomes 1999 through showLaunchButton. States not listed change only the field.
        state = task.state;
        switch (task.state) {
            case 8:
                updateButtonState();
                break;
            case 100:
                setDownloading(task);
                break;
            case 101:
                showLaunchButton();
                break;
            case 102:
                showInstallButton();
                break;
            case 103:
                setPause(task);
                break;
            case 106:
                setInstalling(task);
                break;
            case 107:
                setWaiting(task);
                break;
            case 108:
                updateButtonState();
                break;
            case 110:
                showUnzipButton();
                break;
            case 1995:
                showDetailButton();
                break;
        }
    }

    /**
     * @return download task tag
     */
    public String getDownloadTag() {
        return this.downloadTag;
    }

    public void setDownloadTag(String downloadTag) {
        // Registers on every call. It paints an existing task immediately, so a download already
        // in progress shows without waiting for the next change event.
        this.downloadTag = downloadTag;
        tagBound = true;
        DownloadCenter.getInstance().addListener(DownloadButton.this);
        DownloadTask task = DownloadController.getTask(downloadTag);
        if (task != null) {
            onDownloadStateChanged(task);
        }
    }

    @Override
    public void onRefresh() {
        // DownloadCenter's refresh event re-derives the whole view.
        refreshFromTask();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops DownloadCenter callbacks while off screen and marks the view for the re-register
        // path in onAttachedToWindow.
        detached = true;
        Logger.d("DownloadButton", "onDetached");
        DownloadCenter.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        // Only a view that already had a tag and was detached registers again and asks
        // DownloadCenter to dispatch the task's current progress.
        if (tagBound && detached) {
            DownloadCenter.getInstance().addListener(this);
            refreshFromTask();
            DownloadCenter.getInstance().dispatchProgress(DownloadController.getTask(downloadTag));
        }
        try {
            // Runs on every attach, including the first. A failure here, such as appData still
            // being null, is printed instead of thrown.
            refreshFromTask();
        } catch (Exception e) {
            e.printStackTrace();
        }
        detached = false;
        super.onAttachedToWindow();
    }


    public void showUpdateButton() {
        // Sets state 1998 and always uses white text on green, whatever customStyle is. With
        // simpleMode off, a size of 0 adds a placeholder suffix.
        state = 1998;
        long sizeId = appData.getSoftData().getBaseInfo().getDownloadInfo().getFileSize();
        progressBar.setVisibility(View.INVISIBLE);
        statusText.setVisibility(View.VISIBLE);
        if (simpleMode) {
            statusText.setText(getResources().getString(R.string.download_detail_update));
        } else {
            if (sizeId == 0) {
                statusText.setText(getResources().getString(R.string.download_detail_update) + "(暂无)");
            } else {
                statusText.setText(getResources().getString(R.string.download_detail_download) + "(" + SizeFormatter.format(appData.getSoftData().getBaseInfo().getDownloadInfo().getFileSize()) + ")");
            }
        }
        statusText.setTextColor(0xffffffff);
        statusText.setBackgroundResource(R.drawable.xx_bg_download_btn_green_selector);
    }

    public void showDownloadButton() {
        // Sets state 1996 and reads the file size, so download info must be present. Example: with
        // simpleMode off, a size of 0 gives the download text plus a placeholder; a non-zero size
        // is formatted by SizeFormatter and appended.
        state = 1996;
        progressBar.setVisibility(View.INVISIBLE);
        statusText.setVisibility(View.VISIBLE);
        long size = appData.getSoftData().getBaseInfo().getDownloadInfo().getFileSize();
        if (simpleMode) {
            statusText.setText(getResources().getString(R.string.download));
        } else {
            if (size == 0) {
                statusText.setText(getResources().getString(R.string.download_detail_download) + "(暂无)");
            } else {
                statusText.setText(getResources().getString(R.string.download_detail_download) + "(" + SizeFormatter.format(appData.getSoftData().getBaseInfo().getDownloadInfo().getFileSize()) + ")");
            }
        }
        /*
         * reset customStyle for crack game list
         */
        if (!customStyle) {
            // With the custom style, only the XML-given resources are reapplied, so the button
            // keeps its look after returning to the download state.
            statusText.setTextColor(getResources().getColor(R.color.white));
            statusText.setBackgroundResource(R.drawable.xx_bg_download_btn_blue_selector);
        } else {
            if (this.backgroundResId != 0) {
                statusText.setBackgroundDrawable(getResources().getDrawable(this.backgroundResId));
            }
            if (this.textResId != 0) {
                statusText.setTextColor(getResources().getColorStateList(R.color.download_text_blue_selector));
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void setDownloading(DownloadTask task) {
        // Leaves state as copied from the task. Progress is a percentage: 5,242,880 of 10,485,760
        // bytes gives 0.5 times 100, which is 50.
        progressBar.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        if (simpleMode) {
            setDownloadBtnText(getResources().getString(R.string.stop_download2));
        } else {
            setDownloadBtnText(getResources().getString(R.string.stop_download));
        }
        statusText.setTextColor(getResources().getColor(R.color.White));
        statusText.setBackgroundColor(getResources().getColor(R.color.Transparent));

        progressBar.setMax(100);
        progressBar.setProgress((int) ((task.totalBytes * 1.0f / task.expectedLength) * 100));
    }

    private void showDetailButton() {
        // ClickHandler routes state 1995 to onDetail.
        state = 1995;

        progressBar.setVisibility(View.INVISIBLE);
        statusText.setVisibility(View.VISIBLE);

        statusText.setText(getResources().getString(R.string.download_detail_detail));
        statusText.setTextColor(getResources().getColor(R.color.white));
        statusText.setBackgroundResource(R.drawable.xx_bg_download_btn_blue_launch_selector);

    }

    private void setPause(DownloadTask task) {
        // Same percentage math as setDownloading, with a continue label.
        progressBar.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        if (simpleMode) {
            statusText.setText(getResources().getString(R.string.download_detail_continue));
        } else {
            statusText.setText(getResources().getString(R.string.download_detail_continuedownload));
        }
        statusText.setTextColor(getResources().getColor(R.color.White));
        statusText.setBackgroundColor(getResources().getColor(R.color.Transparent));

        progressBar.setMax(100);
        progressBar.setProgress((int) ((task.totalBytes * 1.0f / task.expectedLength) * 100));
    }

    private void setWaiting(DownloadTask task) {
        progressBar.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(getResources().getString(R.string.download_wait));
        statusText.setTextColor(getResources().getColor(R.color.white));
        statusText.setBackgroundResource(R.drawable.xx_bg_download_btn_blue_light);

        progressBar.setMax(100);
        progressBar.setProgress((int) ((task.totalBytes * 1.0f / task.expectedLength) * 100));
    }

    private void setInstalling(DownloadTask task) {
        progressBar.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(getResources().getString(R.string.download_detail_installing));
        statusText.setTextColor(getResources().getColor(R.color.white));
        statusText.setBackgroundResource(R.drawable.xx_bg_download_btn_blue_light);

        // The installing, install and unzip views set max and progress both to 1, so the bar shows
        // full without any byte count.
        progressBar.setMax(1);
        progressBar.setProgress(1);
    }

    private void showInstallButton() {
        progressBar.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(getResources().getString(R.string.download_detail_install));
        statusText.setTextColor(getResources().getColor(R.color.white));
        statusText.setBackgroundResource(R.drawable.xx_bg_download_btn_blue_selector);

        progressBar.setMax(1);
        progressBar.setProgress(1);
    }

    private void showUnzipButton() {
        progressBar.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(getResources().getString(R.string.download_detail_unziping));
        statusText.setTextColor(getResources().getColor(R.color.white));
        statusText.setBackgroundResource(R.drawable.xx_bg_download_btn_blue_light);

        progressBar.setMax(1);
        progressBar.setProgress(1);
    }

    private void showLaunchButton() {
        // ClickHandler treats 1999 like task state 101 and calls onLaunch.
        state = 1999;

        progressBar.setVisibility(View.INVISIBLE);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(getResources().getString(R.string.download_detail_launch));
        statusText.setTextColor(getResources().getColor(R.color.xx_download_btn_launch_text_color));
        statusText.setBackgroundResource(R.drawable.xx_bg_download_btn_launch_selector);
    }

    /**
     * 设置是否是简单模式，简单模式下，只显示进度，而不显示字节数，按钮状态也简单化
     *
     * @param simple 是不是简单模式
     */
    public void setSimpleMode(boolean simple) {
        // postInvalidate only redraws. The label text follows the new mode the next time a show
        // method runs.
        simpleMode = simple;
        postInvalidate();
    }


    /**
     * 设置应用信息，页面数据绑定用方法
     *
     * @param gameInfo 应用数据
     */
    public void setSoftData(Protocol.GameInfo gameInfo) {
        // Skips the refresh when the hash codes match, so binding an equal game keeps the current
        // state. The first call always proceeds because appData is null.
        if (null == appData || gameInfo.hashCode() != appData.hashCode()) {
            this.appData = gameInfo;
            updateButtonState();
        }
    }

    /**
     * 设置按钮文字
     *
     * @param buttonText 按钮文字
     */

    public void setDownloadBtnText(String buttonText) {
        statusText.setText(buttonText);
    }

    /**
     * Does nothing until a ButtonListener is set. onClicked fires first, then one callback by
     * state: 103 onResume, 1999 and 101 onLaunch, 102 onPause, 100 onCancel, 1995 onDetail, 1996
     * onUpdate, 1998 onDownload. Other states, such as 106, 107 or 110, get only onClicked. Task
     * callbacks receive whatever getTask returns, possibly null.
     */
    private class ClickHandler implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onClicked();
                switch (state) {
                    case 103:
                        clickListener.onResume(DownloadController.getTask(getDownloadTag()));
                        break;
                    case 1999:
                    case 101:
                        // Written before onLaunch runs, so the static field already holds this
                        // game during the callback.
                        AppTool.currentEntry = appData;
                        clickListener.onLaunch(appData);
                        break;
                    case 102:
                        clickListener.onPause(DownloadController.getTask(getDownloadTag()));
                        break;
                    case 100:
                        clickListener.onCancel(DownloadController.getTask(getDownloadTag()));
                        break;
                    case 1995:
                        clickListener.onDetail();
                        break;
                    case 1996:
                        if (!StringUtils.isEmpty(appData.getSoftData().getBaseInfo().getDownloadInfo().getUrl())) { //有下载地址才能点
                            clickListener.onUpdate(appData);
                        } else {
                            // Without a URL, the same view is repainted and a toast reports the
                            // missing file; no callback runs.
                            showDownloadButton();
                            ToastUtils.show(context, getResources().getString(R.string.download_fail_no_file));
                        }
                        break;
                    case 1998:
                        if (!StringUtils.isEmpty(appData.getSoftData().getBaseInfo().getDownloadInfo().getUrl())) { //有下载地址才能点
                            clickListener.onDownload(appData);
                        } else {
                            showUpdateButton();
                            ToastUtils.show(context, getResources().getString(R.string.download_fail_no_file));
                        }
                        break;
                }
            }
        }

    }

    /**
     * ClickHandler chooses one of these per click from the state, after onClicked; its switch
     * defines which state reaches which method.
     */
    public interface ButtonListener {
        public void onClicked();
        public void onCancel(DownloadTask task);
        public void onResume(DownloadTask task);
        public void onPause(DownloadTask task);
        public void onDetail();
        public void onDownload(Protocol.GameInfo appData);
        public void onLaunch(Protocol.GameInfo appData);
        public void onUpdate(Protocol.GameInfo appData);
    }

}
