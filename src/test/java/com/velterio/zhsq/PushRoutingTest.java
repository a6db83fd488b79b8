package com.velterio.zhsq;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.velterio.zhsq.activity.CallPoliceDetailyActivity;
import com.velterio.zhsq.activity.EventsActivity;
import com.velterio.zhsq.activity.MainActivity;
import com.velterio.zhsq.activity.MeAccidentProveActivity;
import com.velterio.zhsq.activity.MeLiveProveActivity;
import com.velterio.zhsq.activity.MeUnEmployedProveActivity;
import com.velterio.zhsq.activity.MeUnLawProveActivity;
import com.velterio.zhsq.activity.NoticeActivity;
import com.velterio.zhsq.constants.ServerAddress;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push and deep-link routing: the notification's type (and class name) picks the screen MainActivity opens. */
@RunWith(RobolectricTestRunner.class)
public class PushRoutingTest {

    @Test
    public void eachTypeAndClassNameOpensItsScreen() {
        // a link carrying the notification as a json query
        String[][] proofs = {{"居住证明", MeLiveProveActivity.class.getName()},
                {"意外受伤证明", MeAccidentProveActivity.class.getName()},
                {"无违法违纪证明", MeUnLawProveActivity.class.getName()},
                {"未就业证明", MeUnEmployedProveActivity.class.getName()}};
        for (String[] proof : proofs) {
            Activity screen = Screens.next(HostApp.launch(link("{\"type\":\"6\",\"classname\":\"" + proof[0]
                    + "\",\"id\":\"P7\",\"status\":\"2\"}")).get());
            assertEquals(proof[1], screen.getClass().getName());
            // The json's status, 2 here, shows on the proof screen as its type, while classname
            // and id pass through as given.
            assertTrue(Screens.texts(screen).contains("classname: " + proof[0] + "\nid: P7\ntype: 2"));
        }

        // a Xiaomi push message handed over as "key_message"
        Activity notice = Screens.next(HostApp.launch(push("5", null, null)).get());
        assertTrue(notice instanceof NoticeActivity);
        assertTrue(Screens.texts(notice).contains("消息"));

        Activity alarm = Screens.next(HostApp.launch(push("eme", "E42", null)).get());
        assertTrue(alarm instanceof CallPoliceDetailyActivity);
        // Type eme opens the police call detail with type jjd, and the push id becomes its emeId,
        // E42 here.
        assertTrue(Screens.texts(alarm).contains("type: jjd\nemeId: E42"));

        // a notice without a type, or with a class name the app does not know, opens nothing
        for (Intent unknown : new Intent[]{link("{\"id\":\"P8\"}"), push("6", "P9", "其他证明")}) {
            // This is checked straight after launch without waiting, so neither a link lacking a
            // type nor type 6 with an unknown classname may have started any screen by then.
            assertNull(shadowOf(HostApp.launch(unknown).get()).getNextStartedActivity());
        }

        // a notice for a running home screen arrives through onNewIntent; its page names the user logged in
        ActivityController<MainActivity> running = HostApp.launch();
        HostApp.login(running.get(), "13900001001", "123456");
        // Takes off whatever screen the login started, so that the next Screens.next sees only the
        // screen the push opens.
        shadowOf(running.get()).getNextStartedActivity();
        running.newIntent(push("tbd", "TBD001", null));
        Activity page = Screens.next(running.get());
        assertTrue(page instanceof EventsActivity);
        assertTrue(Screens.texts(page).contains("通报单详情"));
        // The userId U1001 belongs to the login of 13900001001, and tbdId is the push id.
        String url = ServerAddress.APP_URL + "/sspTbdInfoController.do?getDetailFromNotice&userId=U1001&tbdId=TBD001";
        WebView web = (WebView) Screens.view(page, "web_view");
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(url.startsWith(HostApp.hostServer().baseUrl()));
    }

    private static Intent link(String json) {
        // Uri.encode keeps the quotes, braces and Chinese class names intact inside the json query
        // parameter.
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setData(Uri.parse("zhsq://notice?json=" + Uri.encode(json)));
    }

    private static Intent push(String type, String id, String classname) {
        Map<String, String> extra = new HashMap<>();
        extra.put("type", type);
        extra.put("id", id);
        // Fields a case leaves out go into the map as null values, not as missing keys.
        extra.put("classname", classname);
        MiPushMessage message = new MiPushMessage();
        message.setExtra(extra);
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("key_message", message);
    }
}
