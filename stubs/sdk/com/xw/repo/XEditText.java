// Stand-in for XEditText (woxingxiao, com.xw.repo.XEditText), which Maven Central does not serve:
// an AppCompatEditText whose getTextEx() returns the text without the separator (a space), and
// setTextEx() sets the text with the cursor at its end. No pattern formatting or clear button.
package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class XEditText extends AppCompatEditText {
    private static final String SEPARATOR = " ";

    public XEditText(Context context) {
        super(context);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getTextEx() {
        return getText() == null ? "" : getText().toString().replace(SEPARATOR, "");
    }

    public void setTextEx(CharSequence text) {
        setText(text);
        if (getText() != null) {
            setSelection(getText().length());
        }
    }
}
