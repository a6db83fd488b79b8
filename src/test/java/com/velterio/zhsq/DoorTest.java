package com.velterio.zhsq;

import android.app.Activity;
import android.app.Dialog;

import com.velterio.zhsq.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import io.github.xudaojie.qrcodelib.CaptureActivity;
import stubs.host.DoorGateway;

import static com.velterio.zhsq.HostApp.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scan a kiosk's QR code and open its door through the gateway (stand-in on 127.0.0.1:4001). */
@RunWith(RobolectricTestRunner.class)
public class DoorTest {

    @Test
    public void scannedCodesOpenTheirDoorsAndMistakesAreReported() {
        DoorGateway gateway = DoorGateway.start(4001);
        try {
            MainActivity main = HostApp.launch().get();

            scan("KIOSK01-xlt-1-1-1");
            assertTrue(Screens.waitFor(() -> "开锁成功".equals(snackbar(main))));
            assertEquals(Collections.singletonList("1-1-1"), gateway.opened());

            scan("not a door code");
            assertTrue(Screens.waitFor(() -> "不能识别此二维码".equals(snackbar(main))));

            scan("KIOSK02-xlt-1-1-2");
            assertTrue(Screens.waitFor(() -> "开锁成功".equals(snackbar(main))));
            assertEquals(Arrays.asList("1-1-1", "1-1-2"), gateway.opened());

            // a kiosk's code whose room part is not a number
            scan("KIOSK01-xlt-a-1-1");
            assertTrue(Screens.waitFor(() -> "不能识别此二维码".equals(snackbar(main))));

            // a code the server does not know
            scan("KIOSK09-xlt-1-1-1");
            assertTrue(Screens.waitFor(() -> "网络连接失败".equals(Screens.toast())));

            // the gateway is off
            gateway.stop();
            scan("KIOSK01-xlt-1-1-1");
            assertTrue(Screens.waitFor(() -> "连接异常".equals(snackbar(main))));
            assertEquals(2, gateway.opened().size());
        } finally {
            gateway.stop();
        }
    }

    /**
     * The scan image on the home tab, the notice dialog and its 确定, the scanner reading the text, and the
     * scanner's answer back to MainActivity.
     */
    private static void scan(String code) {
        MainActivity main = MainActivity.activity;
        Screens.view(main, "imageView15").performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(notice.getWindow().getDecorView()).contains("温馨提示"));
        notice.findViewById(R.id.tv_ok).performClick();

        Activity capture = Screens.next(main);
        assertTrue(capture instanceof CaptureActivity);
        Screens.firstEditText(capture.getWindow().getDecorView()).setText(code);
        Screens.withText(capture, "确定").performClick();
        assertTrue(capture.isFinishing());
        shadowOf(main).receiveResult(capture.getIntent(), shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }
}
