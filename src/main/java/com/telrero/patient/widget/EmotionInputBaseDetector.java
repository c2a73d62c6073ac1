package com.telrero.patient.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/**
 * Shared part of the chat input bar controllers (EmotionInputDetector, EmotionInputNewDetector,
 * EmotionInputAskDetector). It switches the bottom of the chat screen between the soft keyboard,
 * the emotion panel, the "+" panel and the hold-to-talk button:
 * <ul>
 * <li>the emotion button opens the panel with the emotion pages (setViewPager) and closes the
 * keyboard; pressed again it goes back to the keyboard. Without pages (the pager has no adapter)
 * there is nothing to show, so build() hides the emotion button;</li>
 * <li>the "+" button opens the panel with the "+" content, the same way (a screen may replace
 * this click with its own, e.g. to open the gallery);</li>
 * <li>the voice button swaps the text field for the hold-to-talk button and back;</li>
 * <li>a tap on the text field closes an open panel and brings up the keyboard;</li>
 * <li>the send button shows while the field holds text, the "+" button while it is empty.</li>
 * </ul>
 * Back closes an open panel first (interceptBackPress). What "send" does is up to the subclass.
 *
 * @param <T> the concrete controller, returned by the chained bind methods
 */
public abstract class EmotionInputBaseDetector<T extends EmotionInputBaseDetector<T>> {
    private static final int REQUEST_RECORD_AUDIO = 0x2a2;

    protected final Activity activity;
    private final InputMethodManager inputManager;
    private View emotionLayout;
    private ViewPager viewPager;
    private View contentView;
    protected EditText editText;
    private View emotionButton;
    private View addButton;
    private View addContent;
    private View voiceButton;
    private AudioRecorderButton voiceText;
    private View sendButton;

    protected EmotionInputBaseDetector(Activity activity) {
        this.activity = activity;
        this.inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    protected abstract T self();

    /** @param emotionLayout the panel under the input bar that holds the emotion pages and the "+" content */
    public T setEmotionView(View emotionLayout) {
        this.emotionLayout = emotionLayout;
        return self();
    }

    /** @param viewPager the emotion pages inside the panel */
    public T setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        return self();
    }

    /** @param contentView the message list; it is scrolled to its end when a panel opens */
    public T bindToContent(View contentView) {
        this.contentView = contentView;
        return self();
    }

    public T bindToAddButton(View addButton, View addContent) {
        this.addButton = addButton;
        this.addContent = addContent;
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAddPanelShown()) {
                    hidePanel(true);
                } else {
                    showTextMode(false);
                    showPanel(false);
                }
            }
        });
        return self();
    }

    public T bindToEditText(EditText editText) {
        this.editText = editText;
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && isPanelShown()) {
                    hidePanel(true);
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendState();
            }
        });
        return self();
    }

    public T bindToEmotionButton(View emotionButton) {
        this.emotionButton = emotionButton;
        emotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEmotionPanelShown()) {
                    hidePanel(true);
                } else {
                    showTextMode(false);
                    showPanel(true);
                }
            }
        });
        return self();
    }

    public T bindToVoiceText(AudioRecorderButton voiceText) {
        this.voiceText = voiceText;
        return self();
    }

    /** Finishes the set-up: the keyboard resizes the screen, panels start closed. */
    public T build() {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        hideSoftInput();
        if (emotionLayout != null) {
            emotionLayout.setVisibility(View.GONE);
        }
        if (addContent != null) {
            addContent.setVisibility(View.GONE);
        }
        if (emotionButton != null && (viewPager == null || viewPager.getAdapter() == null)) {
            emotionButton.setVisibility(View.GONE);
        }
        if (voiceText != null) {
            voiceText.setVisibility(View.GONE);
        }
        updateSendState();
        return self();
    }

    /** @return true when Back was used to close an open panel */
    public boolean interceptBackPress() {
        if (isPanelShown()) {
            hidePanel(false);
            return true;
        }
        return false;
    }

    /**
     * Wires the send button: a tap passes the trimmed text (never empty) to the subclass's
     * {@link #onSendText(String)}; the field is cleared when that returns true.
     */
    protected void bindSendButtonView(View sendButton) {
        this.sendButton = sendButton;
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editText == null) {
                    return;
                }
                String text = editText.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                if (onSendText(text)) {
                    editText.setText("");
                }
            }
        });
    }

    /**
     * Wires the voice button: a tap swaps between typing and holding to talk. Before switching to
     * talking, {@link #canStartVoice()} may refuse.
     */
    protected void bindVoiceButtonView(View voiceButton) {
        this.voiceButton = voiceButton;
        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voiceText != null && voiceText.getVisibility() == View.VISIBLE) {
                    showTextMode(true);
                } else if (canStartVoice()) {
                    showVoiceMode();
                }
            }
        });
    }

    /**
     * Sends a text typed by the user.
     *
     * @return whether the text was taken (the field is then cleared)
     */
    protected abstract boolean onSendText(String text);

    /** @return whether the hold-to-talk button may be shown now */
    protected boolean canStartVoice() {
        return true;
    }

    private void showVoiceMode() {
        hidePanel(false);
        hideSoftInput();
        if (editText != null) {
            editText.setVisibility(View.GONE);
        }
        if (voiceText != null) {
            voiceText.setVisibility(View.VISIBLE);
        }
        if (voiceButton != null) {
            voiceButton.setSelected(true);
        }
        updateSendState();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
        }
    }

    /** @param showKeyboard also bring up the keyboard on the text field */
    private void showTextMode(boolean showKeyboard) {
        if (voiceText != null) {
            voiceText.setVisibility(View.GONE);
        }
        if (editText != null) {
            editText.setVisibility(View.VISIBLE);
            if (showKeyboard) {
                showSoftInput();
            }
        }
        if (voiceButton != null) {
            voiceButton.setSelected(false);
        }
        updateSendState();
    }

    /** @param emotion true for the emotion pages, false for the "+" content */
    private void showPanel(boolean emotion) {
        hideSoftInput();
        if (emotion) {
            if (emotionLayout == null) {
                return;
            }
            if (addContent != null) {
                addContent.setVisibility(View.GONE);
            }
            if (viewPager != null) {
                viewPager.setVisibility(View.VISIBLE);
            }
            emotionLayout.setVisibility(View.VISIBLE);
        } else {
            if (addContent == null) {
                return;
            }
            addContent.setVisibility(View.VISIBLE);
            if (emotionLayout != null) {
                // The "+" content may sit inside the emotion panel or next to it.
                boolean inside = isDescendant(addContent, emotionLayout);
                if (inside && viewPager != null) {
                    viewPager.setVisibility(View.GONE);
                }
                emotionLayout.setVisibility(inside ? View.VISIBLE : View.GONE);
            }
        }
        scrollContentToEnd();
    }

    /** @param showKeyboard bring up the keyboard instead of the panel */
    private void hidePanel(boolean showKeyboard) {
        if (emotionLayout != null) {
            emotionLayout.setVisibility(View.GONE);
        }
        if (addContent != null) {
            addContent.setVisibility(View.GONE);
        }
        if (showKeyboard) {
            showTextMode(true);
        }
    }

    private boolean isEmotionPanelShown() {
        return emotionLayout != null && emotionLayout.getVisibility() == View.VISIBLE
                && (viewPager == null || viewPager.getVisibility() == View.VISIBLE);
    }

    private boolean isAddPanelShown() {
        return addContent != null && addContent.isShown();
    }

    private static boolean isDescendant(View view, View ancestor) {
        for (android.view.ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
            if (parent == ancestor) {
                return true;
            }
        }
        return false;
    }

    private boolean isPanelShown() {
        return (emotionLayout != null && emotionLayout.getVisibility() == View.VISIBLE)
                || (addContent != null && addContent.getVisibility() == View.VISIBLE);
    }

    private void updateSendState() {
        boolean hasText = editText != null && editText.getVisibility() == View.VISIBLE
                && editText.getText().toString().trim().length() > 0;
        if (sendButton != null) {
            if (addButton != null) {
                sendButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
                addButton.setVisibility(hasText ? View.GONE : View.VISIBLE);
            } else {
                sendButton.setEnabled(hasText);
            }
        }
    }

    private void showSoftInput() {
        if (editText == null || inputManager == null) {
            return;
        }
        editText.requestFocus();
        editText.post(new Runnable() {
            @Override
            public void run() {
                inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        scrollContentToEnd();
    }

    private void hideSoftInput() {
        if (inputManager == null) {
            return;
        }
        View focus = editText != null ? editText : activity.getCurrentFocus();
        if (focus != null) {
            inputManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    private void scrollContentToEnd() {
        if (contentView instanceof RecyclerView) {
            final RecyclerView list = (RecyclerView) contentView;
            list.post(new Runnable() {
                @Override
                public void run() {
                    if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                    }
                }
            });
        }
    }
}
