/*
 * Base for placeholder screens. onCreate sets the title from the title extra, then builds the body
 * from shownExtras in order, calling describe for each value that is present, and wires the back
 * icon to finish.
 */
package com.velterio.zhsq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velterio.zhsq.R;

/**
 * 只显示启动时给它的内容的页面：标题栏显示 "title"，正文逐行显示 shownExtras 列出的其他附加值。
 * 这些页面的业务内容尚未实现；返回键关闭页面
 */
public abstract class ExtrasActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_extras;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = findViewById(R.id.tv_extras_title);
        TextView body = findViewById(R.id.tv_extras_body);
        String t = getIntent().getStringExtra("title");
        title.setText(t == null ? "" : t);
        StringBuilder text = new StringBuilder();
        for (String key : shownExtras()) {
            // Missing keys and a missing extras bundle are both skipped, so when nothing matches
            // the body is empty.
            Object value = getIntent().getExtras() == null ? null : getIntent().getExtras().get(key);
            if (value != null) {
                // The newline goes before every line except the first, so there is no trailing
                // break; for example, type=2 with emeId absent gives just "type: 2".
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(key).append(": ").append(describe(key, value));
            }
        }
        body.setText(text);
        findViewById(R.id.iv_extras_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** 除 "title" 外要显示的附加值 */
    protected String[] shownExtras() {
        return new String[0];
    }

    /** 附加值显示成的文字 */
    protected String describe(String key, Object value) {
        return String.valueOf(value);
    }
}
