/*
 * Reverts an EditText to its previous text whenever an edit produces content that a
 * TextDropCallback rejects. beforeTextChanged saves the old text, and onTextChanged asks the
 * callback and restores the old text if needed. When no callback is given, emoji are rejected. The
 * watcher still has to be added to the same EditText.
 */
package com.drabefen.fastmeetingcloud.model;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.drabefen.fastmeetingcloud.util.StringUtil;

/**
 * 监听文本内容
 */
public class DropTextWatcher implements TextWatcher {
    private EditText ownEditText;
    private String strBefore;
    private TextDropCallback textDropCallback;

    /**
     * 丢弃输入框中不合法的内容。
     */
    public interface TextDropCallback {
        /**
         * 只有在输入框内容改变之后才会调用方法。
         * @param s 当前输入框内容。
         * @return true 丢弃修改的内容，输入框回退至改变前内容；false 不做处理
         */
        boolean isTextDrop(CharSequence s);
    }

    public DropTextWatcher(EditText editText) {
        DropEmoji dropEmoji = new DropEmoji();
        setEditTextAndDropCallback(editText, dropEmoji);
    }

    public DropTextWatcher(EditText editText, TextDropCallback textDropCallback) {
        setEditTextAndDropCallback(editText, textDropCallback);
    }

    private void setEditTextAndDropCallback(EditText editText, TextDropCallback textDropCallback) {
        ownEditText = editText;
        this.textDropCallback = textDropCallback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Saved before every change so that onTextChanged can roll back to it.
        strBefore = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (ownEditText == null || textDropCallback == null) {
            return;
        }

        if (textDropCallback.isTextDrop(s)) {
            // setText runs this watcher again, this time with the old text, which passed the check
            // before. The cursor is placed at the start of the rejected edit.
            ownEditText.setText(strBefore);
            ownEditText.setSelection(start);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public static final class DropEmoji implements TextDropCallback {

        @Override
        public boolean isTextDrop(CharSequence s) {
            return StringUtil.containsEmoji(s.toString());
        }
    }
}
