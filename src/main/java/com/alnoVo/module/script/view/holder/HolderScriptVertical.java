/*
 * Shows one script entry as a list row: name, developer, version, use count, tag, description, a
 * price badge and a PluginButton for adding it. bindData reads the script info of a GameItemInfo
 * and picks the label and price badge from its numeric fields. It then formats the texts from
 * string resources, sets the row padding and attaches button callbacks that send report events.
 * Tapping the label opens ScriptListByTagActivity for the script's tag, and tapping the row
 * reports the click. Both click handlers read the data field, so they rely on bindData having run
 * first.
 */
package com.alnoVo.module.script.view.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnoVo.View.ScriptListByTagActivity;
import com.alnoVo.proto.GameProto;
import com.alnoVo.appinfo.AppInfoHelper;
import com.alnoVo.common.widget.list.ListItemHolder;
import com.alnoVo.listitem.GameItemInfo;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.pluginwidget.PluginButton;
import com.alnoVo.util.ScreenUtils;
import com.alnoVo.util.SizeFormatter;
import com.alnoVo.util.StringUtils;
import com.yxxinglin.xzid499447.R;

public class HolderScriptVertical extends ListItemHolder {

  public static int layoutRes = R.layout.xx_holder_script_vertical;
  @BindView(R.id.xx_holder_script_vertical_out_root)
  LinearLayout mOutRoot;
  @BindView(R.id.xx_holder_script_vertical_root)
  RelativeLayout mXxHolderScriptVerticalRoot;
  @BindView(R.id.xx_holder_script_vertical_iv_tag)
  View mXxHolderScriptVerticalIvTag;
  @BindView(R.id.xx_holder_script_vertical_tv_tag)
  TextView mXxHolderScriptVerticalTvTag;
  @BindView(R.id.xx_holder_script_vertical_tv_developer)
  TextView mXxHolderScriptVerticalTvDeveloper;
  @BindView(R.id.xx_holder_script_vertical_icon_tag)
  TextView mXxHolderScriptVerticalIconTag;
  @BindView(R.id.xx_holder_script_vertical_btn_download)
  PluginButton mXxHolderScriptVerticalBtnDownload;
  @BindView(R.id.xx_holder_script_vertical_tv_version)
  TextView mXxHolderScriptVerticalTvVersion;
  @BindView(R.id.xx_holder_script_vertical_tv_use_count)
  TextView mXxHolderScriptVerticalTvUseCount;
  @BindView(R.id.xx_holder_script_vertical_script_name)
  TextView mXxHolderScriptVerticalScriptName;
  @BindView(R.id.xx_holder_script_vertical_tv_description)
  TextView mXxHolderScriptVerticalTvDescription;
  @BindView(R.id.xx_holder_script_vertical_tv_script_comment)
  TextView mXxHolderScriptVerticalTvScriptComment;

  /**
   * Taken once from itemView. Used for string resources and for starting the tag activity.
   */
  private Context context;
  /**
   * The last bound entry. The click handlers and the level-2 button callback read it.
   */
  private GameItemInfo data;

  public HolderScriptVertical(View itemView) {
    super(itemView);
    context = itemView.getContext();
    ButterKnife.bind(this, itemView);

    // The tag and developer texts each get half of the screen width less 40 dp. Example: a 1080 px
    // wide screen at density 3 gives (1080 - 120) / 2 = 480 px each. The width is set once here,
    // not on each bind.
    mXxHolderScriptVerticalTvTag.getLayoutParams().width =
        (int) (ScreenUtils.getScreenWidth() - ScreenUtils.getDensity() * 40) / 2;
    mXxHolderScriptVerticalTvDeveloper.getLayoutParams().width =
        (int) (ScreenUtils.getScreenWidth() - ScreenUtils.getDensity() * 40) / 2;
  }

  /**
   * Entry point used through ListItemHolder. values[0] must be a GameItemInfo, otherwise the cast
   * throws, and an empty array throws as well.
   */
  @Override
  public void bindData(Object... values) {
    bindData((GameItemInfo) values[0]);
  }

  public void bindData(GameItemInfo game_scriptVertical) {
    this.data = game_scriptVertical;
    boolean free = false, tryout = false, charge = false;

    // Reset to VISIBLE first, since a recycled holder may have been hidden while showing an
    // earlier entry of script type 0.
    itemView.setVisibility(View.VISIBLE);
    if (game_scriptVertical.getInfo().getScriptType() == 0) {
      // entries without full script info are not shown in this list
      itemView.setVisibility(View.GONE);
    } else {
      GameProto.ScriptInfo info = game_scriptVertical.getInfo().getScriptInfo();
      // Exactly one of the three flags ends up true. free wins when getFree is 1; otherwise tryout
      // is set when there are any trial uses or trial time; otherwise charge.
      if (info.getFree() == 1) {
        free = true;
      } else if (info.getTrialCount() > 0 || info.getTrialTime() > 0) {
        tryout = true;
      } else {
        charge = true;
      }

      // An empty developer name falls back to the unknow string resource.
      String developer = info.getDeveloper().getName().isEmpty() ? context.getString(R.string.unknow) : info.getDeveloper().getName();
      // This holds the use count. It is shown through xx_script_use_count.
      int useCount = info.getUseCount();
      String scriptName = info.getName();
      String scriptDescription = info.getComment();
      String tagContent = info.getTag();
      String version = info.getVersion();
      String scriptTagDescription = info.getDescription();

      // Label types 1, 2 and 3 each pick a drawable for the label view. Any other value hides it,
      // so a recycled row does not keep an old label.
      if (info.getLabelType() == 1) {
        mXxHolderScriptVerticalIvTag.setVisibility(View.VISIBLE);
        mXxHolderScriptVerticalIvTag.setBackgroundResource(R.drawable.xx_script_tag_high_level);
      } else if (info.getLabelType() == 2) {
        mXxHolderScriptVerticalIvTag.setVisibility(View.VISIBLE);
        mXxHolderScriptVerticalIvTag.setBackgroundResource(R.drawable.xx_script_tag_newest);
      } else if (info.getLabelType() == 3) {
        mXxHolderScriptVerticalIvTag.setVisibility(View.VISIBLE);
        mXxHolderScriptVerticalIvTag.setBackgroundResource(R.drawable.xx_script_tag_best);
      } else {
        mXxHolderScriptVerticalIvTag.setVisibility(View.GONE);
      }

      String versionString =
          String.format(context.getResources().getString(R.string.xx_script_use_count),
              SizeFormatter.formatCount(useCount, 1));
      String developerString = String.format(context.getResources().getString(R.string.xx_script_developer), developer);
      String version_number_string = String.format(context.getResources().getString(R.string.xx_script_version), version);
      // The tag is shown wrapped in '#'. Example: a tag of abc is shown as #abc#.
      tagContent = "#" + tagContent + "#";
      // Since one flag is always set, one branch always runs, and the badge text and color are
      // refreshed on every bind.
      if (free) {
        mXxHolderScriptVerticalIconTag.setBackgroundResource(R.drawable.xx_script_tag_green);
        mXxHolderScriptVerticalIconTag.setText(context.getResources().getString(R.string.xx_tag_free));
      } else if (tryout) {
        mXxHolderScriptVerticalIconTag.setBackgroundResource(R.drawable.xx_script_tag_yellow);
        mXxHolderScriptVerticalIconTag.setText(context.getResources().getString(R.string.xx_tag_has_tryout));
      } else if (charge) {
        mXxHolderScriptVerticalIconTag.setBackgroundResource(R.drawable.xx_script_tag_red);
        mXxHolderScriptVerticalIconTag.setText(context.getResources().getString(R.string.xx_tag_charge));
      }
      mXxHolderScriptVerticalTvDeveloper.setText(developerString);
      mXxHolderScriptVerticalTvVersion.setText(version_number_string);
      mXxHolderScriptVerticalTvUseCount.setText(versionString);
      mXxHolderScriptVerticalTvTag.setText(tagContent);
      mXxHolderScriptVerticalTvDescription.setText(scriptTagDescription);
      mXxHolderScriptVerticalScriptName.setText(scriptName);

      // An empty comment hides the comment view instead of showing the format string with nothing
      // filled in.
      if (!StringUtils.isEmpty(scriptDescription)) {
        mXxHolderScriptVerticalTvScriptComment.setVisibility(View.VISIBLE);
        scriptDescription = String.format(context.getResources().getString(R.string.xx_script_description),
            scriptDescription);
        mXxHolderScriptVerticalTvScriptComment.setText(scriptDescription);
      } else {
        mXxHolderScriptVerticalTvScriptComment.setVisibility(View.GONE);
      }

      // Starts from 10 dp of padding above and below. The steps after this replace the bottom
      // value, and for new hot entries the top value as well.
      mOutRoot.setPadding(0, (int) (10 * ScreenUtils.getDensity()), 0,
          (int) (10 * ScreenUtils.getDensity()));

      // Pinned entries keep the 10 dp bottom padding and others lose it. The top padding set just
      // above is kept in both cases.
      if (data.isPinned()) {
        mOutRoot.setPadding(0, mOutRoot.getPaddingTop(), 0, (int) (10 * ScreenUtils.getDensity()));
      } else {
        mOutRoot.setPadding(0, mOutRoot.getPaddingTop(), 0, 0);

      }

      // An entry that is both new and hot ends with zero padding on every side, overriding both
      // steps above.
      if (data.isNewTag() && data.isHot()) {
        mOutRoot.setPadding(0, 0, 0, (int) (0 * ScreenUtils.getDensity()));

      }

      // The button gets the entry's app info as its task on every bind.
      mXxHolderScriptVerticalBtnDownload.setData(new PluginButton.PluginButtonData().setTask(data.getInfo()));

      // For hot search results, only the added click sends a report; the add click does nothing.
      // This callback reads the id from the captured parameter, not from the data field.
      if (TextUtils.equals(game_scriptVertical.getTag(), "Search_Result") && game_scriptVertical.isHot()) {
        mXxHolderScriptVerticalBtnDownload.setCallback(new PluginButton.PluginButtonCallback() {
          @Override
          public void onAddClick() {
          }

          @Override
          public void onAddedClick() {
            DataReporter.getInstance().reportEventWithPairs("XXDREID_TE_Search_Recommend_Add_Click",
                "ScriptID",
                AppInfoHelper.getAppId(game_scriptVertical.getInfo()));
          }
        });
      }
      // Level 2 entries send the same event with the same fields for both the add and the added
      // click. The fields are read from the data field when the click happens, not when the row is
      // bound.
      if (data.getLevel() == 2) {
        mXxHolderScriptVerticalBtnDownload.setCallback(new PluginButton.PluginButtonCallback() {
          @Override
          public void onAddClick() {
            DataReporter.getInstance().reportEventWithPairs("XXDREID_TE_Tab_Add_Click", "ScriptName", AppInfoHelper.getAppName(data.getInfo()), "ScriptID",
                AppInfoHelper.getAppId(data.getInfo()), "ModuleIndex", data.getRank(), "ModuleName", data.getDesc(),
                "Index", data.getScore(), "ModuleId", data.getStatus());
          }

          @Override
          public void onAddedClick() {
            DataReporter.getInstance().reportEventWithPairs("XXDREID_TE_Tab_Add_Click", "ScriptName", AppInfoHelper.getAppName(data.getInfo()), "ScriptID",
                AppInfoHelper.getAppId(data.getInfo()), "ModuleIndex", data.getRank(), "ModuleName", data.getDesc(),
                "Index", data.getScore(), "ModuleId", data.getStatus());
          }
        });
      }
    }
  }

  /**
   * Bound to the label view. The tag it opens comes from the last bound entry.
   */
  @OnClick(R.id.xx_holder_script_vertical_iv_tag)
  public void onClickTag() {
    String tag = "";
    if (data.getInfo().getScriptType() == 0) {
      tag = data.getInfo().getScriptInfo().getTag();
    } else {
      tag = data.getInfo().getScriptInfo().getTag();
    }

    // The tag is passed to ScriptListByTagActivity under KEY_PLUGIN_SCRIPT_TAG.
    Intent intent = new Intent(context, ScriptListByTagActivity.class);
    intent.putExtra("KEY_PLUGIN_SCRIPT_TAG", tag);
    context.startActivity(intent);
  }

  @OnClick(R.id.xx_holder_script_vertical_root)
  public void onClickRoot() {
    // ClickReporter.report runs on every row tap. The search and level-2 reports come on top of
    // it, and one entry can send both.
    ClickReporter.report(data.getInfo());

    if (TextUtils.equals(data.getTag(), "Search_Result")) {
      DataReporter.getInstance().reportEventWithPairs("XXDREID_TE_Search_Recommend_Detail_Click",
          "ScriptID",
          AppInfoHelper.getAppId(data.getInfo()));
    }
    // Sends the same fields as the level-2 add events, under the detail-click event name.
    if (data.getLevel() == 2) {
      DataReporter.getInstance().reportEventWithPairs("XXDREID_TE_Tab_Detail_Click", "ScriptName", AppInfoHelper.getAppName(data.getInfo()), "ScriptID",
          AppInfoHelper.getAppId(data.getInfo()), "ModuleIndex", data.getRank(), "ModuleName", data.getDesc(),
          "Index", data.getScore(), "ModuleId", data.getStatus());

    }

  }
}
