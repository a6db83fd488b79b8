/*
 * Starts MainActivity from the launcher and checks the tab fragment in frame_content, which child
 * page each tab button shows, and the toolbar and title for each tab. It also checks the
 * background service started at launch, the two-press back key and the share chooser from the
 * service tab. The helper shown finds the current tab page as the visible child fragment of the
 * tab fragment.
 */
package com.velterio.zhsq;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.velterio.zhsq.activity.MainActivity;
import com.velterio.zhsq.constants.ServerAddress;
import com.velterio.zhsq.fragment.MeFragment;
import com.velterio.zhsq.fragment.NewsFragment;
import com.velterio.zhsq.fragment.ServiceFragment;
import com.velterio.zhsq.fragment.StaticHomeFragment;
import com.velterio.zhsq.fragment.TextTabFragment;
import com.velterio.zhsq.service.BackGroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The host's home screen: start with its tabs and their toolbar, the back key and share. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsHomeTabAndEachTabSwitchReachesOnTabChanged() {
        MainActivity main = HostApp.launch().get();
        // The tab fragment is the one placed in frame_content, and the same object is kept in the
        // mTextTabFragment field.
        TextTabFragment tabs = (TextTabFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_content);
        assertNotNull(tabs);
        assertEquals(tabs, main.mTextTabFragment);
        assertTrue(shown(tabs) instanceof StaticHomeFragment);
        String texts = Screens.texts(main);
        for (String tab : new String[]{"首页", "服务", "资讯", "我的"}) {
            assertTrue(tab, texts.contains(tab));
        }
        // the home tab hides the toolbar and its share icon
        assertEquals(View.GONE, Screens.view(main, "toolbar").getVisibility());
        assertEquals(View.GONE, Screens.view(main, "iv_sao").getVisibility());
        // push registration ran: not a Huawei or Xiaomi phone, so the background service is started
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(BackGroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // 服务 and 资讯 show the toolbar with their title; 我的 and 首页 hide it again
        Class<?>[] expected = {ServiceFragment.class, MeFragment.class, NewsFragment.class, StaticHomeFragment.class};
        String[] ids = {"tab_service", "tab_me", "tab_news", "tab_home"};
        // Parallel arrays indexed by i: tab id, expected page class and toolbar title, where null
        // means a hidden toolbar; for example, i = 0 taps tab_service and expects ServiceFragment
        // with a visible toolbar titled 服务.
        String[] titles = {"服务", null, "资讯", null};
        for (int i = 0; i < ids.length; i++) {
            Screens.view(main, ids[i]).performClick();
            // Gives the tab switch time to take effect before the page and toolbar are read.
            Screens.settle(200);
            assertTrue(ids[i], expected[i].isInstance(shown(tabs)));
            assertEquals(ids[i], titles[i] == null ? View.GONE : View.VISIBLE, Screens.view(main, "toolbar").getVisibility());
            if (titles[i] != null) {
                assertEquals(titles[i], ((TextView) Screens.view(main, "tv_title")).getText().toString());
            }
        }
    }

    @Test
    public void backKeyHintsOnceAndLeavesOnTheSecondPressWithinTwoSeconds() {
        MainActivity main = HostApp.launch().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // onKeyDown returns true on both presses, so the key is consumed each time; only the
        // second press finishes the activity.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", Screens.toast());
        assertFalse(main.isFinishing());
        // the first press copies the app database into the app's own folder on external storage, not its shared root
        assertTrue(new File(main.getExternalFilesDir(null), "velterio.db").exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "velterio.db").exists());

        // The second press comes at once, well inside the two-second window, so the activity
        // finishes.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(main.isFinishing());
    }

    @Test
    public void shareIconOfTheServiceTabSharesTheAppTitleLinkAndLogo() {
        MainActivity main = HostApp.launch().get();
        // Takes any activity started during launch off the queue, so the next read returns the
        // share chooser.
        shadowOf(main).getNextStartedActivity();
        Screens.view(main, "tab_service").performClick();
        View share = Screens.view(main, "iv_sao");
        assertTrue(share.isShown());
        share.performClick();

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("兴隆云", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("便民、惠民，咱兴隆台区老百姓自己的APP！\n" + ServerAddress.SHARE, send.getStringExtra(Intent.EXTRA_TEXT));
        // The shared link lives on the host server.
        assertTrue(ServerAddress.SHARE.startsWith(HostApp.hostServer().baseUrl()));
        Uri logo = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The logo stream must point to a non-empty file.
        assertTrue(new File(logo.getPath()).length() > 0);
    }

    /** The tab page the tab fragment shows. */
    private static Fragment shown(TextTabFragment tabs) {
        // Returns the first visible child fragment of the tab fragment, or null when none is
        // visible.
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }
}
