/*
 * Shows one game from a grid module and reports clicks on it. The host calls bindData with the
 * module and a position in its game list. bindData fills the icon, name and size labels, gives the
 * game to the download button and installs a hook that reports download clicks. Tapping the cell
 * opens the game detail page through ClickReporter and sends a grid-detail event. The tap path and
 * the hook build the same event fields, including a flat position of rowIndex * 4 + itemIndex.
 */
package com.alnoVo.module.game.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnoVo.mv.GameInfoHelper;
import com.alnoVo.model.GameGridItem;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.common.utils.RandomIconPicker;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.pluginwidget.DownloadButton;
import com.alnoVo.pluginwidget.UrlImageView;
import com.alnoVo.proto.Protocol;
import com.alnoVo.util.SizeFormatter;
import com.alnoVo.util.StringUtils;
import com.yxxinglin.xzid499447.R;

/**
 * One cell of a grid page of four games. bindData must run before any click, since onClickItem
 * reads moduleInfo and itemIndex.
 */
public class XXPalaceItemView extends FrameLayout
{

    @BindView(R.id.xx_holder_game_four_palace_icon)
    UrlImageView mIcon;

    @BindView(R.id.xx_holder_game_four_palace_name)
    TextView mName;

    @BindView(R.id.xx_holder_game_four_palace_size)
    TextView mSize;

    @BindView(R.id.xx_holder_vertical_game_download_btn)
    DownloadButton mDownloadBtn;

    /**
     * Holds the whole module, not just one game, so the click events can report its index, id,
     * name and row.
     */
    private GameGridItem moduleInfo;

    /**
     * Position within moduleInfo.getGames(). It also serves as the column within a row of four in
     * the reported Index.
     */
    private int itemIndex;

    public XXPalaceItemView(Context context)
    {
        super(context);
        initView(context);
    }

    private void initView(Context context)
    {
        // The children are attached to this cell, so the binding on the next line can find their
        // ids.
        LayoutInflater.from(context).inflate(R.layout.xx_item_four_palace, this);
        ButterKnife.bind(this, this);
    }

    @OnClick(R.id.xx_holder_game_four_palace_content)
    public void onClickItem()
    {
        // Source type 0 reports as Index_Game_List and any other type as Game_Game_List. Only
        // types 0 and 1 send a detail event.
        ClickReporter.openGameDetail(((Protocol.GameInfo) moduleInfo.getGames().get(itemIndex)).getPackageName(), moduleInfo.getSourceType() == 0 ? "Index_Game_List" : "Game_Game_List");
        if (moduleInfo.getSourceType() == 0)
        {
            // Index flattens row and column: row 2 with item 3 gives 2 * 4 + 3 = 11.
            DataReporter.getInstance().reportEventWithPairs("XXDREID_Mine_Click_Module_Grid_Detail",
                    "ModuleIndex", moduleInfo.getModuleIndex(),
                    "ModuleId", moduleInfo.getModuleId(),
                    "ModuleName", moduleInfo.getModuleName(),
                    "Index", moduleInfo.getRowIndex() * 4 + itemIndex,
                    "GameName", GameInfoHelper.getGameSubtitle((Protocol.GameInfo) moduleInfo.getGames().get(itemIndex)),
                    "PackageID", GameInfoHelper.getGameName((Protocol.GameInfo) moduleInfo.getGames().get(itemIndex)));
        } else if (moduleInfo.getSourceType() == 1)
        {
            DataReporter.getInstance().reportEventWithPairs("XXDREID_GameCenter_Click_Module_Grid_Detail",
                    "ModuleIndex", moduleInfo.getModuleIndex(),
                    "ModuleId", moduleInfo.getModuleId(),
                    "ModuleName", moduleInfo.getModuleName(),
                    "Index", moduleInfo.getRowIndex() * 4 + itemIndex,
                    "GameName", GameInfoHelper.getGameSubtitle((Protocol.GameInfo) moduleInfo.getGames().get(itemIndex)),
                    "PackageID", GameInfoHelper.getGameName((Protocol.GameInfo) moduleInfo.getGames().get(itemIndex)));

        }
    }

    /**
     * itemIndex indexes moduleInfo.getGames(). The click handler and the download hook reuse it,
     * so it must stay valid for that list.
     */
    public void bindData(GameGridItem moduleInfo, int itemIndex)
    {
        this.moduleInfo = moduleInfo;
        this.itemIndex = itemIndex;
        // The element is cast to Protocol.GameInfo, so each entry of getGames() that a cell binds
        // must be of that type.
        Protocol.GameInfo gameInfo = (Protocol.GameInfo) this.moduleInfo.getGames().get(itemIndex);
        // RandomIconPicker supplies the second argument again on every bind, so rebinding the same
        // game can pass a different default icon.
        mIcon.loadImage(GameInfoHelper.getSubjectTitle(gameInfo), RandomIconPicker.randomIcon());
        mName.setText(GameInfoHelper.getGameSubtitle(gameInfo));
        // Size text is set only when the author field is non-empty; otherwise it is cleared so an
        // earlier bind's text does not remain.
        if (!StringUtils.isEmpty(GameInfoHelper.getGameAuthor(gameInfo)))
        {
            // The size is read through softData, baseInfo and downloadInfo, so a game with an
            // author must carry all three.
            mSize.setText(SizeFormatter.format(gameInfo.getSoftData().getBaseInfo().getDownloadInfo().getFileSize()));
        } else
        {
            mSize.setText("");
        }

        // The game and the hook are both replaced on each bind, so a reused cell drops its earlier
        // item.
        mDownloadBtn.setSoftData(gameInfo);
        // The hook reads the parameters of this call rather than the fields, so each bind installs
        // a hook for its own item.
        mDownloadBtn.setOnClickHook(new DownloadButton.OnClickHook()
        {
            @Override
            public void onHook()
            {

                // The source type is read when the button is tapped, not when the item is bound.
                // Types other than 0 and 1 send no download event.
                if (moduleInfo.getSourceType() == 0)
                {
                    DataReporter.getInstance().reportEventWithPairs("XXDREID_Mine_Click_Module_Grid_Download",
                            "ModuleIndex", moduleInfo.getModuleIndex(),
                            "ModuleId", moduleInfo.getModuleId(),
                            "ModuleName", moduleInfo.getModuleName(),
                            "Index", moduleInfo.getRowIndex() * 4 + itemIndex,
                            "GameName", GameInfoHelper.getGameSubtitle((Protocol.GameInfo) moduleInfo.getGames().get(itemIndex)),
                            "PackageID", GameInfoHelper.getGameName((Protocol.GameInfo) moduleInfo.getGames().get(itemIndex)));

                } else if (moduleInfo.getSourceType() == 1)
                {
                    DataReporter.getInstance().reportEventWithPairs("XXDREID_GameCenter_Click_Module_Grid_Download",
                            "ModuleIndex", moduleInfo.getModuleIndex(),
                            "ModuleId", moduleInfo.getModuleId(),
                            "ModuleName", moduleInfo.getModuleName(),
                            "Index", moduleInfo.getRowIndex() * 4 + itemIndex,
                            "GameName", GameInfoHelper.getGameSubtitle((Protocol.GameInfo) moduleInfo.getGames().get(itemIndex)),
                            "PackageID", GameInfoHelper.getGameName((Protocol.GameInfo) moduleInfo.getGames().get(itemIndex)));

                }
            }
        });
    }
}
