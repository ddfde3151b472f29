/*
 * Edit text that rejects any character outside a fixed allowed set. It works through one
 * TextWatcher added in every constructor. Before a change, the watcher saves the text and cursor.
 * A paste or multi-char insert (count two or more) that holds a rejected char is undone by
 * restoring the saved text. Any remaining rejected run, such as a single typed char, is deleted in
 * afterTextChanged. The resetText flag keeps the watcher's own restore from being saved or checked
 * again.
 */
package com.ralmenix.lxj.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Toast;

/**
 * 不可输入Emoji的EditText
 */
public class NoEmojiEditText extends AppCompatEditText {

    // 上下文
    private static Context appContext = null;
    private static String logTag = "ContainsEmojiEditText";

    // 用于恢复EditText内容
    private String lastText;
    // 改变前的光标位置
    private int cursorPos;
    /**
     * Set just before setText(lastText) so that the nested watcher pass fired by that call neither
     * saves the restored text as lastText nor checks it. That nested onTextChanged then clears the
     * flag.
     */
    private boolean resetText;
    /**
     * Static, like appContext: every instance shares it, so the last constructed field's application
     * context shows the toast, and edits in one field overwrite another's start.
     */
    private static int changeStart;
    // 本次改变插入的字符数
    private int changeCount;

    public NoEmojiEditText(Context context) {
        super(context);
        init(context);
    }

    public NoEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NoEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        appContext = context.getApplicationContext();
        changeStart = 0;
        this.addTextChangedListener(new TextWatcher() {
            // 改变之前监听
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Skipped during a restore, so lastText keeps the last accepted content instead of
                // being overwritten by the text that is being undone.
                if (!resetText) {
                    // 保存改变前的光标位置和内容
                    cursorPos = getSelectionEnd();
                    lastText = s.toString();
                }
            }

            // 改变过程中监听
            @Override
            public void onTextChanged(CharSequence input, int start, int before, int count) {
                // Recorded on every pass, including the nested restore pass, so afterTextChanged
                // always works on the start and count of the most recent change.
                changeStart = start;
                changeCount = count;
                Log.v(logTag, "onTextChanged count=" + count);
                // 只检查不是由还原文本引起的变化
                if (!resetText) {
                    Log.v(logTag, "resetText == false");
                    // A character outside the BMP arrives as two surrogate chars in 0xD800–0xDFFF,
                    // which no allowed range covers, so pastes and such pairs give count 2 and are
                    // handled here. Single chars fall through to afterTextChanged.
                    if (count >= 2) {
                        Log.v(logTag, "   start=" + start + " before=" + before + " count=" + count
                                + " CharSequence.length=" + input.length() + " cursorPos=" + cursorPos);
                        if (start + count <= input.length()) {
                            Log.v(logTag, "cursorPos + count <= s.length()");
                            // Checks the inserted run from start, and is skipped when that run
                            // would pass the end.
                            CharSequence insertedText = input.subSequence(start, start + count);
                            if (containsEmoji(insertedText.toString())) {
                                Log.v(logTag, "containsEmoji(input.toString())");
                                // Restoring lastText replaces the whole text, so the inserted run
                                // is dropped, not just its rejected chars. The cursor is then
                                // moved to the end, not back to cursorPos.
                                resetText = true;
                                // 是表情符号就将文本还原为改变前的字符串内容
                                NoEmojiEditText.this.setText(lastText);
                                CharSequence text = NoEmojiEditText.this.getText();
                                if (text instanceof Spannable) {
                                    Log.v(logTag, "text instanceof Spannable");
                                    Spannable spanText = (Spannable) text;
                                    Selection.setSelection(spanText, text.length());
                                }
                            }
                        }
                    }
                } else {
                    resetText = false;
                    Log.v(logTag, "resetText == true");
                }
            }

            // 改变之后监听
            @Override
            public void afterTextChanged(Editable s) {
                // 将要被删除的字符串保存对象
                // After onTextChanged restored lastText, s is the replaced text and may be shorter.
                int changeEnd = Math.min(NoEmojiEditText.changeStart + changeCount, s.length());
                // Example: typing one rejected char at position 5 gives changeStart 5 and
                // changeCount 1. The run [5, 6) is checked and then deleted in place. An empty run
                // passes, because containsEmoji returns false for an empty string.
                Editable input = (Editable) s.subSequence(NoEmojiEditText.changeStart, changeEnd);
                if (containsEmoji(input.toString())) {
                    // 直接删除
                    s.delete(NoEmojiEditText.changeStart, changeEnd);
                    // 光标移动到最后
                    CharSequence text = NoEmojiEditText.this.getText();
                    if (text instanceof Spannable) {
                        Log.v(logTag, "text instanceof Spannable");
                        Spannable spanText = (Spannable) text;
                        Selection.setSelection(spanText, text.length());
                    }
                }
            }
        });
    }

    /**
     * Scans chars in order and stops at the first one isEmojiCharacter rejects, showing a short
     * toast through the shared application context. It returns false for an empty string.
     */
    public static boolean containsEmoji(String source) {
        boolean isEmoji = false;
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char hs = source.charAt(i);
            if (!isEmojiCharacter(hs)) {
                // 如果不能匹配,则该字符是Emoji表情
                Toast.makeText(appContext, "不能输入表情", Toast.LENGTH_SHORT).show();
                isEmoji = true;
                break;
            }
        }
        return isEmoji;
    }

    /**
     * Returns true for characters that are allowed: NUL, tab, LF, CR, 0x20–0xD7FF except three
     * listed code points, and 0xE000–0xFFFD. Everything else is rejected: the other control chars,
     * all surrogates, 0xFFFE and 0xFFFF.
     */
    private static boolean isEmojiCharacter(char codePoint) {
        Log.v(logTag, "--isEmojiCharacter-- " + codePoint);
        if (codePoint == 0x0) {
            Log.v(logTag, "  codePoint == 0x0");
            return true;
        }
        if (codePoint == 0x9) {
            Log.v(logTag, "  codePoint == 0x9");
            return true;
        }
        if (codePoint == 0xA) {
            Log.v(logTag, "  codePoint == 0xA");
            return true;
        }
        if (codePoint == 0xD) {
            Log.v(logTag, "  codePoint == 0xD");
            return true;
        }
        if ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) {
            Log.v(logTag, "  (codePoint >= 0x20) && (codePoint <= 0xD7FF)");
            if (codePoint == 0x263a || codePoint == 0x2639 || codePoint == 0x263b) {
                // GBK特殊表情
                Log.v(logTag, "  GBK特殊表情");
                return false;
            } else {
                return true;
            }
        }

        if ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) {
            Log.v(logTag, "  (codePoint >= 0xE000) && (codePoint <= 0xFFFD)");
            return true;
        }
        if ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)) {
            Log.v(logTag, "  (codePoint >= 0x10000) && (codePoint <= 0x10FFFF)");
            return true;
        }
        return false;
    }

}
