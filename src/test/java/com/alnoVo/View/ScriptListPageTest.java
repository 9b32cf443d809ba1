package com.alnoVo.View;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.alnoVo.ScreenTexts;
import com.alnoVo.listadapter.SquareAdapter;
import com.alnoVo.proto.AppProto;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.Store;

/**
 * A script list paged through SquareRequest (the scripts of a tag): its first page, asked from
 * offset 0, brings the seed's scripts of that tag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class ScriptListPageTest {
    private Store mStore;
    private ActivityController<ScriptListByTagActivity> mList;

    @Before
    public void setUp() throws Exception {
        mStore = ScreenTexts.startStandIn();
    }

    @After
    public void tearDown() {
        ScreenTexts.close(mList);
    }

    @Test
    public void firstPageShowsSeedScripts() throws Exception {
        String tag = null;
        List<String> names = new ArrayList<>();
        for (JSONObject script : mStore.scripts()) {
            if (tag == null && script.optString("tag").length() > 0) {
                tag = script.optString("tag");
            }
            if (tag != null && tag.equals(script.optString("tag"))) {
                names.add(script.optString("name"));
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScriptListByTagActivity.class)
                .putExtra("KEY_PLUGIN_SCRIPT_TAG", tag);
        mList = Robolectric.buildActivity(ScriptListByTagActivity.class, intent).setup();
        assertTrue(names.toString(), names.size() > 1);
        Screen.waitFor(mList.get().getWindow().getDecorView(), names);
    }

    /** An entry of another type than a script, with no recycled view, still gets a view. */
    @Test
    public void otherTypeEntryGetsAView() {
        SquareAdapter adapter = new SquareAdapter(RuntimeEnvironment.getApplication());
        adapter.setData(Collections.singletonList(AppProto.AppInfo.newBuilder().setType(2).build()));
        assertNotNull(adapter.getView(0, null, new ListView(RuntimeEnvironment.getApplication())));
    }
}
