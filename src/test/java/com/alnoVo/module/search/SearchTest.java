package com.alnoVo.module.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alnoVo.Configs.MetaConfig;
import com.alnoVo.ScreenTexts;
import com.alnoVo.Ui;
import com.alnoVo.View.Screen;
import com.alnoVo.View.MainActivity;
import com.alnoVo.event.GameFilterEvent;
import com.alnoVo.game.GameRepository;
import com.alnoVo.module.search.view.activity.SearchActivity;
import com.alnoVo.module.search.view.widget.XXSearchResultView;
import com.yxxinglin.xzid499447.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;


/**
 * Search, opened from the home tab's top bar: the stand-in's hot words, suggestions for the
 * typed text, and the game and gift result tabs for it; an empty query searches the hint's hot
 * word, and without one it is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class SearchTest extends ScreenTexts {
    private Activity openSearch() throws InterruptedException {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.idle();
        main.findViewById(R.id.xx_widget_main_top_bar_btn_search_icon).performClick();
        Intent search = Ui.nextStarted();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        return Robolectric.buildActivity(SearchActivity.class, search).setup().get();
    }

    @After
    public void openAllTabs() {
        // the result view keeps the tabs a flag removed: later tests get all three again
        MetaConfig.closeDownload = false;
        MetaConfig.closeScript = false;
        ReflectionHelpers.setStaticField(XXSearchResultView.class, "tabTypes", new Integer[]{1000, 1001, 1002});
    }

    @Test
    public void typedTextShowsSuggestionsGamesAndGifts() throws Exception {
        Activity search = openSearch();
        // hot words: the most downloaded games, three of them on top
        List<String> texts = ScreenTexts.await(search, "星海远征", "方块农场");
        assertTrue(texts.toString(), texts.contains("方块农场") && !texts.contains("王国纪元"));
        // a tap on the hot words' title, or on the page below the words, puts the keyboard away
        EditText box = search.findViewById(R.id.xx_widget_search_top_bar_edit_text);
        InputMethodManager keyboard = (InputMethodManager) search.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(box, 0);
        View section = search.findViewById(R.id.xx_widget_search_section_hot_word_root);
        assertTrue(section.getHeight() > 0 && Ui.find(section, "方块农场") != null);
        Ui.tap(search.getString(R.string.xx_search_title_hot));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        keyboard.showSoftInput(box, 0);
        View page = search.findViewById(R.id.xx_widget_search_hot_word_root);
        assertTrue(page.getHeight() > section.getBottom());
        page.performClick();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        // the bar sends suggestions only for text typed 500 ms after it was set up
        Thread.sleep(600);
        box.setText("王国");
        ScreenTexts.await(search, "王国纪元");
        Ui.tap("王国纪元");
        texts = ScreenTexts.await(search, "王国纪元", search.getString(R.string.xx_search_tab_gift));
        assertTrue(texts.toString(), texts.contains("王国纪元") && !texts.contains("星海远征"));
        // the result pages fill the screen below their tabs
        assertEquals(search.findViewById(R.id.xx_activity_search_result_view).getHeight(),
                search.findViewById(R.id.xx_widget_search_result_indicator).getHeight()
                        + search.findViewById(R.id.xx_widget_search_result_viewpager_compat).getHeight());
        // the top bar is one line: 返回, the box and 搜索 side by side
        assertTrue(search.findViewById(R.id.xx_activity_search_top_bar).getHeight()
                < 2 * search.findViewById(R.id.xx_widget_search_top_bar_edit_text).getHeight());
        Ui.tap(search.getString(R.string.xx_search_tab_gift));
        texts = ScreenTexts.await(search, "王国纪元开服礼包");
        assertTrue(texts.toString(), texts.contains("王国纪元开服礼包"));
        // a word that matches nothing says so under the tabs
        ((EditText) search.findViewById(R.id.xx_widget_search_top_bar_edit_text)).setText("火星农场大亨");
        Ui.tap(search.getString(R.string.xx_search));
        String none = search.getString(R.string.xx_search_no_data_wording);
        ScreenTexts.await(search, none);
        assertTrue(Ui.find(search.getWindow().getDecorView(), none).getHeight() > 0);
    }

    @Test
    public void emptyQuerySearchesTheHotWordOfTheHint() throws Exception {
        // as at the process's first start, the main screen syncs the installed games; the answer's
        // filters, the stand-in's hot words, give the hint; an empty box searches the first
        GameRepository.getInstance().setRemoteDataPending(true);
        Activity search = openSearch();
        EditText box = search.findViewById(R.id.xx_widget_search_top_bar_edit_text);
        assertEquals(search.getString(R.string.xx_search_game_hot_key_empty_hint, "星海远征"), box.getHint().toString());
        Ui.tap(search.getString(R.string.xx_search));
        List<String> texts = ScreenTexts.await(search, "星海远征", "下载");
        assertTrue(texts.toString(), texts.contains("下载") && !texts.contains("方块农场"));
    }

    @Test
    public void emptyQueryIsRefused() throws Exception {
        // no hot word from the main screen's sync to search instead: a game search opened afresh
        EventBus.getDefault().post(new GameFilterEvent().setFilters(new ArrayList<>()).setGames(new ArrayList<>()));
        Activity search = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
        // the empty box offers no 清除
        assertNull(Ui.find(search.getWindow().getDecorView(), "清除"));
        Ui.tap(search.getString(R.string.xx_search));
        assertEquals(search.getString(R.string.xx_search_key_empty_toast), ShadowToast.getTextOfLatestToast());
        // the bar's 返回 closes the screen
        Ui.tap("返回");
        assertTrue(search.isFinishing());
    }

    @Test
    public void withDownloadsClosedTheSecondTabSearchesGifts() throws Exception {
        // the script and gift tabs are left; the second is the gift tab, and the box says so
        MetaConfig.closeDownload = true;
        Activity search = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
        ((ViewPager) search.findViewById(R.id.xx_widget_search_result_viewpager_compat)).setCurrentItem(1);
        EditText box = search.findViewById(R.id.xx_widget_search_top_bar_edit_text);
        assertEquals(search.getString(R.string.xx_search_gift_hint), box.getHint().toString());
    }

    @Test
    public void withDownloadsClosedAScriptSearchOpensTheScriptTab() throws Exception {
        // the script tab's search box opens the search for scripts: the first of the two tabs left
        MetaConfig.closeDownload = true;
        Activity search = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("INTENT_KEY_SEARCH_TYPE", 1001)).setup().get();
        assertEquals(0, ((ViewPager) search.findViewById(R.id.xx_widget_search_result_viewpager_compat)).getCurrentItem());
    }
}
