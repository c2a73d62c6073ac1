/*
 * The constructor works out the text to copy once, through textOf, and builds a one-button rounded
 * layout as the popup content. showOnAnchor measures that content itself, because the popup has
 * not been laid out yet, and turns the chosen positions into offsets for showAsDropDown. A tap on
 * the button puts the text on the clipboard, shows a toast and dismisses the popup. When textOf
 * yields nothing, the popup is built but never shown.
 */
package com.telrero.patient.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrero.patient.bean.Link;
import com.telrero.patient.bean.MessageInfo;
import com.telrero.patient.utils.ToastUtil;

/**
 * Long-press menu of a chat message, shown next to the pressed bubble. It offers "复制" for what
 * the message carries as text: the text of a text message, the address of a link, or the remote
 * address of an image, voice or file message. A message with nothing to copy shows no menu.
 * <p>
 * showOnAnchor places the menu relative to the anchor: vertically 0 centre, 1 above, 2 below,
 * 3 top edges aligned, 4 bottom edges aligned; horizontally 0 centre, 1 left of, 2 right of,
 * 3 left edges aligned, 4 right edges aligned.
 */
public class ChatContextMenu extends PopupWindow {
    /**
     * The second switch in showOnAnchor matches these values; any other value falls to the centre
     * case, as for HORIZONTAL_* in the first switch.
     */
    public static final int VERTICAL_CENTER = 0;
    public static final int VERTICAL_ABOVE = 1;
    public static final int VERTICAL_BELOW = 2;
    public static final int VERTICAL_ALIGN_TOP = 3;
    public static final int VERTICAL_ALIGN_BOTTOM = 4;
    public static final int HORIZONTAL_CENTER = 0;
    public static final int HORIZONTAL_LEFT = 1;
    public static final int HORIZONTAL_RIGHT = 2;
    public static final int HORIZONTAL_ALIGN_LEFT = 3;
    public static final int HORIZONTAL_ALIGN_RIGHT = 4;

    private final Context context;
    /**
     * This may be null or empty; showOnAnchor then returns early, so the copy button can never be
     * reached with nothing to copy.
     */
    private final String copyText;

    public ChatContextMenu(Context context, MessageInfo messageInfo) {
        super(context);
        this.context = context;
        this.copyText = textOf(messageInfo);

        // Density turns dp into pixels: at density 3 the 6 dp corner radius is 18 px and the 16 dp
        // side padding is 48 px.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xE6333333);
        background.setCornerRadius(6 * density);
        menu.setBackground(background);

        TextView copy = new TextView(context);
        copy.setText("复制");
        copy.setTextColor(Color.WHITE);
        copy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        copy.setGravity(Gravity.CENTER);
        int padH = (int) (16 * density);
        int padV = (int) (10 * density);
        copy.setPadding(padH, padV, padH, padV);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyToClipboard();
                dismiss();
            }
        });
        menu.addView(copy, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(menu);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable lets a tap outside the popup dismiss it; the
        // transparent background below leaves only the rounded layout visible.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * @param vertPos  VERTICAL_* position relative to the anchor
     * @param horizPos HORIZONTAL_* position relative to the anchor
     */
    public void showOnAnchor(View anchor, int vertPos, int horizPos) {
        // A view with no window token is not attached to a window, so there is nothing to show the
        // popup against.
        if (anchor == null || TextUtils.isEmpty(copyText) || anchor.getWindowToken() == null) {
            return;
        }
        View content = getContentView();
        // UNSPECIFIED specs give the layout its natural wrap-content size; before the first show
        // the content has width and height 0.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int menuWidth = content.getMeasuredWidth();
        int menuHeight = content.getMeasuredHeight();
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();

        // Offsets from the anchor's bottom-left corner, where showAsDropDown puts the menu.
        int x;
        // Example: anchor 300 px wide and menu 100 px: centre gives x = 100, ALIGN_RIGHT 200,
        // RIGHT 300, LEFT -100.
        switch (horizPos) {
            case HORIZONTAL_LEFT:
                x = -menuWidth;
                break;
            case HORIZONTAL_RIGHT:
                x = anchorWidth;
                break;
            case HORIZONTAL_ALIGN_LEFT:
                x = 0;
                break;
            case HORIZONTAL_ALIGN_RIGHT:
                x = anchorWidth - menuWidth;
                break;
            case HORIZONTAL_CENTER:
            default:
                x = (anchorWidth - menuWidth) / 2;
                break;
        }
        int y;
        // Example: anchor 200 px tall and menu 60 px: ABOVE gives -260, which puts the menu's
        // bottom on the anchor's top; CENTER gives -100 - 30 = -130, so the menu spans -130 to -70
        // and is centred on -100, the anchor's middle.
        switch (vertPos) {
            case VERTICAL_ABOVE:
                y = -anchorHeight - menuHeight;
                break;
            case VERTICAL_BELOW:
                y = 0;
                break;
            case VERTICAL_ALIGN_TOP:
                y = -anchorHeight;
                break;
            case VERTICAL_ALIGN_BOTTOM:
                y = -menuHeight;
                break;
            case VERTICAL_CENTER:
            default:
                y = -anchorHeight / 2 - menuHeight / 2;
                break;
        }
        showAsDropDown(anchor, x, y, Gravity.NO_GRAVITY);
    }

    private void copyToClipboard() {
        // If the service is unavailable, nothing is copied and no toast appears, but the click
        // still dismisses the menu.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("chat", copyText));
            ToastUtil.show("已复制");
        }
    }

    private static String textOf(MessageInfo info) {
        if (info == null) {
            return null;
        }
        // This check comes before content, so a link message that also has non-empty content
        // copies its URL.
        if (info.getObject() instanceof Link && !TextUtils.isEmpty(((Link) info.getObject()).getUrl())) {
            return ((Link) info.getObject()).getUrl();
        }
        if (!TextUtils.isEmpty(info.getContent())) {
            return info.getContent();
        }
        String path = info.getFilepath();
        if (path != null && (path.startsWith("http://") || path.startsWith("https://"))) {
            return path;
        }
        return null;
    }
}
