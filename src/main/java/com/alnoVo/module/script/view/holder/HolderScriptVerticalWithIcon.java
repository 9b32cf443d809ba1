/*
 * Binds one GameCardInfo into a card row with an icon, name, price tag, use count, developer and
 * optional comment, and wires its plugin button. The price tag comes from the free flag and trial
 * fields. Both script-type branches read getScriptInfo() and differ only in whether trial time
 * counts. Clicks on the card root and on the button send report events gated by the card's index
 * and checked flag, and a root click also passes the card to the listener when one is set.
 * bindData must run before any click, because every click handler reads the data field it sets.
 */
package com.alnoVo.module.script.view.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnoVo.proto.GameProto;
import com.alnoVo.proto.GameProto;
import com.alnoVo.appinfo.AppInfoHelper;
import com.alnoVo.common.widget.list.ListItemHolder;
import com.alnoVo.listitem.GameCardInfo;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.common.utils.RandomIconPicker;
import com.alnoVo.pluginwidget.PluginButton;
import com.alnoVo.pluginwidget.UrlImageView;
import com.alnoVo.util.ScreenUtils;
import com.alnoVo.util.SizeFormatter;
import com.alnoVo.util.StringUtils;
import com.yxxinglin.xzid499447.R;

/**
 * Script card with an icon. It reads either the basic info (script type 0) or the full script
 * info.
 */
public class HolderScriptVerticalWithIcon extends ListItemHolder {

  public static int layoutRes = R.layout.xx_holder_script_vertical_with_icon;
  @BindView(R.id.xx_holder_script_vertical_with_icon_icon)
  UrlImageView mIcon;
  @BindView(R.id.xx_holder_script_vertical_with_icon_script_name)
  TextView mScriptName;
  @BindView(R.id.xx_holder_script_vertical_with_icon_script_developer)
  TextView mScriptDeveloper;
  @BindView(R.id.xx_holder_script_vertical_with_icon_tag)
  TextView mTag;
  @BindView(R.id.xx_holder_script_vertical_with_icon_script_hot)
  TextView mScriptHot;
  @BindView(R.id.xx_holder_script_vertical_with_icon_btn_download)
  PluginButton mPluginButton;
  @BindView(R.id.xx_holder_script_vertical_with_icon_script_description)
  TextView mScriptDescription;

  private Context context;
  /**
   * Set by each bindData and read by both click paths and reportDownloadClick. It stays null until
   * the first bind.
   */
  private GameCardInfo data;
  /**
   * Checked for null in onClickScriptVertical before it is called.
   */
  private ScriptClickListener listener;

  public HolderScriptVerticalWithIcon(View itemView) {
    super(itemView);
    context = itemView.getContext();
    ButterKnife.bind(this, itemView);
  }

  /**
   * values[0] must be a GameCardInfo.
   */
  @Override
  public void bindData(Object... values) {
    bindData((GameCardInfo) values[0]);
  }

  public void bindData(GameCardInfo game_scriptCard) {
    this.data = game_scriptCard;
    // Each branch's if/else chain sets exactly one of these three flags to true.
    boolean free = false, tryout = false, charge = false;
    String icon;
    String developer;
    // Holds the use count, not a version. It is shown through the xx_script_use_count string.
    int versionNumber;
    String scriptName;
    String scriptDescription;

    // Only the trial test depends on script type. Icon, developer, use count, name and comment
    // come from the same fields in both branches.
    if (game_scriptCard.getInfo().getScriptType() == 0) {
      GameProto.ScriptInfo basicInfo = game_scriptCard.getInfo().getScriptInfo();
      icon = basicInfo.getIcon().getUrl();

      // For basic info, only a trial count marks a trial. Trial duration is checked only in the
      // script-info branch.
      if (basicInfo.getFree() == 1) {
        free = true;
      } else if (basicInfo.getTrialCount() > 0) {
        tryout = true;
      } else {
        charge = true;
      }

      // An empty developer name falls back to the unknow string. For example, "" shows as that
      // string, and "Kit" shows as "Kit".
      developer = basicInfo.getDeveloper().getName().isEmpty() ? context.getString(R.string.unknow) : basicInfo.getDeveloper().getName();
      versionNumber = basicInfo.getUseCount();
      scriptName = basicInfo.getName();
      scriptDescription = basicInfo.getComment();
    } else {
      GameProto.ScriptInfo info = game_scriptCard.getInfo().getScriptInfo();
      icon = info.getIcon().getUrl();
      if (info.getFree() == 1) {
        free = true;
      } else if (info.getTrialCount() > 0 || info.getTrialTime() > 0) {
        tryout = true;
      } else {
        charge = true;
      }

      developer = info.getDeveloper().getName().isEmpty() ? context.getString(R.string.unknow) : info.getDeveloper().getName();
      versionNumber = info.getUseCount();
      scriptName = info.getName();
      scriptDescription = info.getComment();
    }

    // A random placeholder background is set before the image URL, so the slot is never blank
    // while loading.
    mIcon.setBackgroundResource(RandomIconPicker.randomIconId());
    mIcon.setImage(icon);

    mScriptName.setText(scriptName);

    // One flag is always true, so the tag's background and text are replaced on every bind. A
    // recycled holder cannot keep the previous card's price tag.
    if (free) {
      mTag.setBackgroundResource(R.drawable.xx_script_tag_green);
      mTag.setText(context.getResources().getString(R.string.xx_tag_free));
    } else if (tryout) {
      mTag.setBackgroundResource(R.drawable.xx_script_tag_yellow);
      mTag.setText(context.getResources().getString(R.string.xx_tag_has_tryout));
    } else if (charge) {
      mTag.setBackgroundResource(R.drawable.xx_script_tag_red);
      mTag.setText(context.getResources().getString(R.string.xx_tag_charge));
    }

    // The use count is formatted by SizeFormatter and then placed into the xx_script_use_count
    // template before it is measured below.
    String scriptHot =
        String.format(context.getResources().getString(R.string.xx_script_use_count),
            SizeFormatter.formatCount(versionNumber, 1));
    String developerString = String.format(context.getResources().getString(R.string.xx_script_developer), developer);

    // The comment line is GONE when the comment is empty. The VISIBLE call restores it when a
    // recycled holder gets a card that has a comment.
    if (!StringUtils.isEmpty(scriptDescription)) {
      mScriptDescription.setVisibility(View.VISIBLE);
      scriptDescription = String.format(context.getResources().getString(R.string.xx_script_description),
          scriptDescription);
      mScriptDescription.setText(scriptDescription);
    } else {
      mScriptDescription.setVisibility(View.GONE);
    }

    mScriptHot.setText(scriptHot);

    // The developer text gets whatever the use-count text leaves of the screen width minus 184dp.
    // Example: 1080px at density 3 leaves 528px, and a 100px count text leaves 428px.
    float scriptHotWidth = mScriptHot.getPaint().measureText(scriptHot);
    // This is the width left after 184dp are taken from the screen. The developer cap is this
    // value minus the measured count text.
    float developMaxWidth = ScreenUtils.getScreenWidth() - 184 * ScreenUtils.getDensity();
    mScriptDeveloper.setMaxWidth((int) (developMaxWidth - scriptHotWidth));
    mScriptDeveloper.setText(developerString);

    // The button gets this bind's info each time, so a recycled holder acts on the current card.
    mPluginButton.setData(new PluginButton.PluginButtonData().setTask(this.data.getInfo()));
    // A new callback is set on every bind, so add and added clicks always report for the current
    // data.
    mPluginButton.setCallback(new PluginButton.PluginButtonCallback() {
      @Override
      public void onAddClick() {
        reportDownloadClick();
      }

      @Override
      public void onAddedClick() {
        reportDownloadClick();
      }
    });
  }

  /**
   * Reports only when the card's index is 0.
   */
  private void reportDownloadClick() {
    // Cards with any other index send no download event, though the button click still goes
    // through.
    if (data.getIndex() == 0) {
      DataReporter.getInstance().reportEventWithPairs("XXDREID_Mine_Click_Module_Script_Download",
          "ModuleIndex", data.getCount(), "ModuleId", data.getLevel(), "Index", data.getPosition(), "ModuleName",
          data.getName(), "ScriptName", AppInfoHelper.getAppName(data.getInfo()), "ScriptID",
          AppInfoHelper.getAppId(data.getInfo()));
    }
  }

  /**
   * The detail event is sent only for checked cards with index 0. The optional listener is then
   * told in any case.
   */
  @OnClick(R.id.xx_holder_script_vertical_with_icon_root)
  public void onClickScriptVertical() {
    // This runs on every root click, before the checked and index checks.
    ClickReporter.report(data.getInfo());
    // Both conditions must hold. An unchecked card with index 0 sends only the ClickReporter
    // event.
    if (data.isChecked()) {
      if (data.getIndex() == 0) {
        DataReporter.getInstance().reportEventWithPairs("XXDREID_Mine_Click_Module_Script_Detail",
            "ModuleIndex", data.getCount(), "ModuleId", data.getLevel(), "Index", data.getPosition(), "ModuleName",
            data.getName(), "ScriptName", AppInfoHelper.getAppName(data.getInfo()), "ScriptID",
            AppInfoHelper.getAppId(data.getInfo()));
      }
    }

    if (listener != null) {
      // The listener receives the card from the most recent bind.
      listener.onScriptClick(data);
    }
  }

  public interface ScriptClickListener {
    void onScriptClick(GameCardInfo data);
  }
}
