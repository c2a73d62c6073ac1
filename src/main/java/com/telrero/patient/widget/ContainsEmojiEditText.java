/*
 * Keeps emoji and other characters outside the listed ranges out of an EditText. Before each
 * change the watcher snapshots the current text; after an insertion of two or more chars,
 * containsEmoji checks the inserted slice, and on a hit the snapshot is restored with setText. The
 * resetText flag marks that restore so the watcher ignores the change callbacks that setText
 * itself fires.
 */
package com.telrero.patient.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class ContainsEmojiEditText extends AppCompatEditText {
    private Context mContext;
    /**
     * True only between the restoring setText and the onTextChanged it triggers; while set, the
     * snapshot is not overwritten and no check runs.
     */
    private boolean resetText;
    private int cursorPos;
    /**
     * Text as it was before the current change, restored when the inserted slice is rejected.
     */
    private String inputAfterText;

    public ContainsEmojiEditText(Context context) {
        super(context);
        mContext = context;
        initEditText();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initEditText();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initEditText();
    }

    private void initEditText() {

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 这里用s.toString()而不直接用s是因为如果用s，
                // 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，inputAfterText也会跟着改变
                if (!resetText) {
                    cursorPos = getSelectionEnd();
                    inputAfterText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!resetText) {
                    // A supplementary character such as an emoji is a surrogate pair of two chars,
                    // so single-char insertions are never checked; pasted text of two or more
                    // chars is checked as a whole.
                    if (count >= 2) {//表情符号的字符长度最小为2
                        CharSequence input = s.subSequence(start, start + count);
                        if (containsEmoji(input.toString())) {
                            resetText = true;
                            // This call re-enters the watcher with resetText set, which is why the
                            // flag must be set before it.
                            setText(inputAfterText);
                            CharSequence text = getText();
                            //设置新的光标所在位置
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                // The cursor goes to the end of the restored text rather than back
                                // to its earlier position.
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                } else {
                    // The restore has now passed through onTextChanged, so the flag is cleared and
                    // the next user edit is checked again.
                    resetText = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * 检测是否含有表情字符
     * @return 含有表情字符时返回true
     */
    public static boolean containsEmoji(String source) {
        // Returns true as soon as one char fails isEmojiCharacter; an empty string returns false.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }
    /**
     * 判断是否是Emoji
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // Returns true for NUL, tab, line feed, carriage return and chars in the listed ranges;
        // anything else, such as a surrogate half in 0xD800–0xDFFF (both chars of an emoji pair)
        // or 0x1–0x8, returns false and so makes containsEmoji report true.
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }
}
