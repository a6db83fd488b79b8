/*
 * Stand-in for the QR-code scanner library's screen (io.github.xudaojie.qrcodelib.CaptureActivity; the
 * library is not served and there is no camera here). The code's text is typed into a field instead of
 * being read by the camera; 确定 finishes with RESULT_OK and the text as the String extra "result",
 * as the scanner does once it has read a code.
 */
package io.github.xudaojie.qrcodelib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText code = new EditText(this);
        code.setHint("二维码内容");
        Button ok = new Button(this);
        ok.setText("确定");
        root.addView(code);
        root.addView(ok);
        setContentView(root);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("result", code.getText().toString());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
