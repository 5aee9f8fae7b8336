/*
 * Builds and themes an alert-style dialog inside a given Window. Callers first store the title,
 * message, icon, custom view, list and up to three buttons through the setters, then call
 * setupView once. setupView inflates the layout, shows or removes each part, centres a lone
 * button, and gives each visible panel a background by its position. Buttons share buttonListener,
 * setButtonInternal prepares their Messages on a ButtonHandler, and setters called after setupView
 * also update the live views. Key events go to the message scroll view.
 */
package com.allerex.screenlock.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.allerex.screenlock.R;
import com.allerex.screenlock.StyleableAttrIds;

public final class SuiDialogControllerEx {
    final DialogInterface dialog;
    private final Window window;
    Handler handler;
    ListView listView;
    /**
     * Index of the list row to preselect; -1 preselects nothing.
     */
    public int checkedItem;
    /**
     * Padding for the custom view frame, applied only when hasCustomPadding is true.
     */
    public int viewSpacingBottom;
    public int viewSpacingLeft;
    public int viewSpacingRight;
    public int viewSpacingTop;
    private Drawable icon;
    /**
     * Per-button Messages stored by setButtonInternal; each is null when neither a listener nor a
     * message was given.
     */
    Message negativeMessage;
    Message positiveMessage;
    Message neutralMessage;
    private ScrollView scrollView;
    /**
     * When it equals R.color.haha_green or R.color.haha_system_red, the button and panel drawables
     * for that colour are chosen; any other value keeps the defaults.
     */
    int theme;
    public ListAdapter adapter;
    Button positiveButton;
    private CharSequence positiveText;
    Button neutralButton;
    private CharSequence neutralText;
    Button negativeButton;
    private CharSequence negativeText;
    /**
     * -1 means unset, 0 hides the icon, and a positive value is a drawable resource.
     */
    private int iconResId;
    private View customView;
    public boolean hasCustomPadding;
    /**
     * Set by markFlagged; selects the flagged background variant for the custom panel.
     */
    private boolean flagged;
    private CharSequence title;
    private CharSequence message;
    private TextView titleView;
    private TextView messageView;
    private ImageView iconView;
    private final Context context;

    /**
     * Only stores references and defaults; no view is touched until setupView.
     */
    public SuiDialogControllerEx(Context context, DialogInterface dialog, Window window) {
        iconResId = -1;
        hasCustomPadding = false;
        checkedItem = -1;
        buttonListener = new ButtonClickListener(this);
        this.context = context;
        this.dialog = dialog;
        this.window = window;
        handler = new ButtonHandler(dialog);
        theme = R.style.SuiDialogTheme;
    }

    /**
     * Used when exactly one button is visible. It gives that button half the weight and shows the
     * spacer views on both sides, so it sits in the middle of the row.
     */
    private void centerButton(Button button) {
        android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) button
                .getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.weight = 0.5F;
        button.setLayoutParams(params);
        window.findViewById(R.id.leftSpacer).setVisibility(View.VISIBLE);
        window.findViewById(R.id.rightSpacer).setVisibility(View.VISIBLE);
    }

    /**
     * Collects the visible panels from top to bottom and gives each a background by its place. The
     * first gets the title drawable, or a plain content drawable when there is no title; middle
     * panels get the middle drawable; the last gets the bottom or button drawable. A lone panel
     * with no title and no buttons gets the full-panel drawable. A panel's flag picks the flagged
     * variant of its drawable: a list flags the content panel, markFlagged flags the custom panel,
     * and the button panel is always flagged.
     */
    private void setupPanelBackgrounds(LinearLayout topPanel, LinearLayout contentPanel, View customPanel,
            boolean hasButtonPanel, TypedArray attributes, boolean hasTitle, View buttonPanel) {
        // Entries 0 to 8 of the styled array hold the drawables, and each getResourceId falls back
        // to the given default when the style leaves that entry unset.
        int topPanelBackgroundId = attributes.getResourceId(1, R.drawable.sui_dialog_title_green);
        switch (theme) {
            case R.color.haha_green:
                topPanelBackgroundId = attributes.getResourceId(1, R.drawable.sui_dialog_title_green);
                break;
            case R.color.haha_system_red:
                topPanelBackgroundId = attributes.getResourceId(1, R.color.haha_system_red);
                break;
        }
        int middlePanelBackgroundId = attributes.getResourceId(2, R.color.white);
        int bottomPanelBackgroundId = attributes.getResourceId(3, R.color.white);
        int fullPanelBackgroundId = attributes.getResourceId(0, R.drawable.global_toast_content);
        int fullPanelFlaggedBackgroundId = attributes.getResourceId(4, R.drawable.global_toast_content);
        switch (theme) {
            case R.color.haha_green:
                fullPanelBackgroundId = attributes.getResourceId(0, R.drawable.sui_global_toast_content_green);
                fullPanelFlaggedBackgroundId = attributes.getResourceId(4, R.drawable.sui_global_toast_content_green);
                break;
            case R.color.haha_system_red:
                fullPanelBackgroundId = attributes.getResourceId(0, R.drawable.sui_global_toast_content_system_red);
                fullPanelFlaggedBackgroundId = attributes.getResourceId(4,
                        R.drawable.sui_global_toast_content_system_red);
                break;
        }
        int topPanelFlaggedId = attributes.getResourceId(5, R.drawable.global_typicaldialog_action);
        int middlePanelFlaggedId = attributes.getResourceId(6, R.drawable.global_typicaldialog_content);
        int bottomPanelFlaggedId = attributes.getResourceId(7, R.drawable.global_typicaldialog_action);
        int buttonPanelFlaggedId = attributes.getResourceId(8, R.color.white);

        View viewArray[] = new View[4];
        boolean flags[] = new boolean[4];
        boolean previousSibling = false;
        View previousView = null;

        int numberOfViews = 0;
        if (hasTitle) {
            viewArray[numberOfViews] = topPanel;
            flags[numberOfViews] = false;
            ++numberOfViews;
        }
        // Content shares the current slot without advancing the index, so with no title it sits at
        // 0. A hidden content panel leaves null, which the loop skips.
        viewArray[numberOfViews] = contentPanel.getVisibility() != View.GONE ? contentPanel : null;
        flags[numberOfViews] = listView != null;
        if (customPanel != null) {
            viewArray[++numberOfViews] = customPanel;
            flags[numberOfViews] = flagged;
        }
        if (hasButtonPanel) {
            viewArray[++numberOfViews] = buttonPanel;
            flags[numberOfViews] = true;
        }

        boolean firstView = false;
        for (int j = 0; j < viewArray.length; j++) {
            View currentView = viewArray[j];
            if (currentView == null) {
                continue;
            }
            // A panel is painted only once the next visible panel is found, because the last panel
            // needs different drawables; firstView turns true after the first panel is painted.
            if (previousView != null) {
                int backgroundResourcesId;
                if (!firstView) {
                    if (hasTitle) {
                        backgroundResourcesId = previousSibling ? topPanelFlaggedId : topPanelBackgroundId;
                    } else {
                        backgroundResourcesId = R.drawable.global_alertdialog_content;
                    }
                } else {
                    backgroundResourcesId = previousSibling ? middlePanelFlaggedId : middlePanelBackgroundId;
                }
                previousView.setBackgroundResource(backgroundResourcesId);
                firstView = true;
            }
            previousView = currentView;
            previousSibling = flags[j];
        }

        // Example: with a title, a message and buttons, the top panel gets topPanelBackgroundId,
        // the content panel the middle drawable, and the button panel buttonPanelFlaggedId, since
        // the button panel is always flagged.
        if (previousView != null) {
            int backgroundResourcesId;
            if (firstView) {
                if (previousSibling) {
                    if (hasButtonPanel) {
                        backgroundResourcesId = buttonPanelFlaggedId;
                    } else {
                        backgroundResourcesId = bottomPanelFlaggedId;
                    }
                } else {
                    backgroundResourcesId = bottomPanelBackgroundId;
                }
                previousView.setBackgroundResource(backgroundResourcesId);
            } else if (!hasTitle && !hasButtonPanel) {
                backgroundResourcesId = !previousSibling ? fullPanelBackgroundId : fullPanelFlaggedBackgroundId;
                previousView.setBackgroundResource(backgroundResourcesId);
            }
        }
        // The adapter is attached only here, so the list and adapter must be set before setupView.
        if (listView != null && adapter != null) {
            listView.setAdapter(adapter);
            if (checkedItem >= 0) {
                listView.setItemChecked(checkedItem, true);
                listView.setSelection(checkedItem);
            }
        }
    }

    /**
     * Depth-first search that visits children from last to first and stops at the first view
     * reporting itself as a text editor.
     */
    private static boolean containsTextEditor(View view) {
        if (view.onCheckIsTextEditor()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = viewGroup.getChildCount(); i > 0;) {
                boolean hasTextEditor = containsTextEditor(viewGroup.getChildAt(--i));
                if (hasTextEditor) {
                    return true;
                }
            }

        }
        return false;
    }

    public final void setupView() {
        // requestFeature has to come before setContentView, or the window rejects it.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // The IME flag is set only when no custom view contains a text editor, which keeps the
        // soft keyboard away from a dialog that has nothing to type into.
        if (customView == null || !containsTextEditor(customView)) {
            window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        window.setContentView(R.layout.sui_alert_dialog);
        window.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout contentPanel = (LinearLayout) window.findViewById(R.id.contentPanel);
        scrollView = (ScrollView) window.findViewById(R.id.scrollView);
        scrollView.setFocusable(false);

        messageView = (TextView) window.findViewById(R.id.message);
        // With no message, the message view is removed. A list then replaces the scroll view and
        // fills the remaining height through weight 1; without a list, the whole content panel is
        // hidden.
        if (messageView != null) {
            if (message != null) {
                messageView.setText(message);
            } else {
                messageView.setVisibility(View.GONE);
                scrollView.removeView(messageView);
                if (listView != null) {
                    contentPanel.removeView(window.findViewById(R.id.scrollView));
                    contentPanel.addView(listView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    contentPanel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0F));
                } else {
                    contentPanel.setVisibility(View.GONE);
                }
            }
        }
        positiveButton = (Button) window.findViewById(R.id.button1);
        positiveButton.setOnClickListener(buttonListener);
        // Bitmask of the visible buttons: 1 positive, 2 negative, 4 neutral. Only the values 1, 2
        // or 4 centre a lone button; for example, positive plus neutral gives 5 and leaves the row
        // as laid out. TextUtils.isEmpty treats both null and "" as absent.
        int whichButtons = 0;
        if (TextUtils.isEmpty(positiveText)) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setText(positiveText);
            positiveButton.setVisibility(View.VISIBLE);
            switch (theme) {
                case R.color.haha_green:
                    positiveButton.setBackgroundResource(R.drawable.sui_dialog_btn_green_selector);
                    break;
                case R.color.haha_system_red:
                    positiveButton.setBackgroundResource(R.drawable.sui_btn_ok_selector);
                    break;
            }
            whichButtons = 1;
        }

        negativeButton = (Button) window.findViewById(R.id.button2);
        negativeButton.setOnClickListener(buttonListener);
        if (TextUtils.isEmpty(negativeText)) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setText(negativeText);
            negativeButton.setVisibility(View.VISIBLE);
            switch (theme) {
                case R.color.haha_green:
                    negativeButton.setBackgroundResource(R.drawable.sui_dialog_btn_green_selector);
                    break;
                case R.color.haha_system_red:
                    negativeButton.setBackgroundResource(R.drawable.sui_btn_cancle_selector);
                    break;
            }
            whichButtons = whichButtons | 2;
        }

        neutralButton = (Button) window.findViewById(R.id.button3);
        neutralButton.setOnClickListener(buttonListener);
        if (TextUtils.isEmpty(neutralText)) {
            neutralButton.setVisibility(View.GONE);
        } else {
            neutralButton.setText(neutralText);
            neutralButton.setVisibility(View.VISIBLE);
            switch (theme) {
                case R.color.haha_green:
                    neutralButton.setBackgroundResource(R.drawable.sui_dialog_btn_green_selector);
                    break;
                case R.color.haha_system_red:
                    neutralButton.setBackgroundResource(R.drawable.sui_dialog_btn_system_red_selector);
                    break;
            }
            whichButtons = whichButtons | 4;
        }

        if (whichButtons == 1) {
            centerButton(positiveButton);
        } else if (whichButtons == 2) {
            centerButton(negativeButton);
        } else if (whichButtons == 4) {
            centerButton(neutralButton);
        }
        boolean hasButtons = whichButtons != 0;
        LinearLayout topPanel = (LinearLayout) window.findViewById(R.id.topPanel);
        // Styled attributes are read from the alertDialogStyle theme attribute with no
        // AttributeSet, and are recycled only after setupPanelBackgrounds has used them.
        TypedArray attributes = context.obtainStyledAttributes(null, StyleableAttrIds.alertDialogAttrs,
                R.attr.alertDialogStyle, 0);
        boolean hasTitle = !TextUtils.isEmpty(title);
        iconView = (ImageView) window.findViewById(R.id.icon);
        if (hasTitle) {
            titleView = (TextView) window.findViewById(R.id.alertTitle);
            titleView.setText(title);
            // Icon precedence: a positive resource id first, then a drawable. An id of 0 hides the
            // icon and gives its padding to the title; -1 with no drawable leaves the icon as the
            // layout defines it.
            if (iconResId > 0) {
                iconView.setImageResource(iconResId);
            } else if (icon != null) {
                iconView.setImageDrawable(icon);
            } else if (iconResId == 0) {
                titleView.setPadding(iconView.getPaddingLeft(), iconView.getPaddingTop(),
                        iconView.getPaddingRight(), iconView.getPaddingBottom());
                iconView.setVisibility(View.GONE);
            }
        } else {
            window.findViewById(R.id.title_template).setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
            topPanel.setVisibility(View.GONE);
            hasTitle = false;
        }
        View buttonPanel = window.findViewById(R.id.buttonPanel);
        if (!hasButtons) {
            buttonPanel.setVisibility(View.GONE);
        }
        FrameLayout customPanel = null;
        if (customView != null) {
            customPanel = (FrameLayout) window.findViewById(R.id.customPanel);
            FrameLayout customViewFrame = (FrameLayout) window.findViewById(R.id.custom);
            customViewFrame.addView(customView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (hasCustomPadding) {
                customViewFrame.setPadding(viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
            }
            // With a list present, the custom panel's weight drops to 0 so it keeps its wrapped
            // height and the content panel takes the extra space.
            if (listView != null) {
                android.widget.LinearLayout.LayoutParams param = (android.widget.LinearLayout.LayoutParams) customPanel
                        .getLayoutParams();
                param.weight = 0.0F;
            }
        } else {
            window.findViewById(R.id.customPanel).setVisibility(View.GONE);
        }
        setupPanelBackgrounds(topPanel, contentPanel, customPanel, hasButtons, attributes, hasTitle, buttonPanel);
        attributes.recycle();
    }

    /**
     * Also applies the change live after setupView; 0 hides the icon and -1 leaves it unchanged.
     */
    public final void setIconResId(int resId) {
        iconResId = resId;
        if (iconView != null) {
            if (iconResId > 0) {
                iconView.setImageResource(iconResId);
            } else if (iconResId == 0) {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A listener takes precedence: it becomes a handler Message with what set to which and obj set
     * to the listener. Otherwise the given message, which may be null, is stored. Only the
     * positive, negative and neutral button ids are accepted. Because setupView reads the texts,
     * this must run before it.
     */
    public final void setButtonInternal(int which, CharSequence text, DialogInterface.OnClickListener listener,
            Message message) {
        if (listener != null) {
            message = handler.obtainMessage(which, listener);
        }
        switch (which) {
            case DialogInterface.BUTTON_NEUTRAL:
                neutralText = text;
                neutralMessage = message;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                negativeText = text;
                negativeMessage = message;
                break;
            case DialogInterface.BUTTON_POSITIVE:
                positiveText = text;
                positiveMessage = message;
                break;
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    public final void setIconDrawable(Drawable drawable) {
        icon = drawable;
        if (iconView != null && icon != null) {
            iconView.setImageDrawable(icon);
        }
    }

    /**
     * Clears hasCustomPadding so spacing from an earlier setCustomViewWithSpacing is not applied;
     * setupView must run afterwards to show the view.
     */
    public final void setCustomView(View view) {
        customView = view;
        hasCustomPadding = false;
    }

    public final void setCustomViewWithSpacing(View view, int left, int top, int right, int bottom) {
        customView = view;
        hasCustomPadding = true;
        viewSpacingBottom = bottom;
        viewSpacingLeft = left;
        viewSpacingRight = right;
        viewSpacingTop = top;
    }

    public final void setTitleText(CharSequence text) {
        title = text;
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    /**
     * False before setupView, since scrollView is found there; afterwards the message scroll view
     * may consume scrolling keys.
     */
    public final boolean dispatchKeyEvent(KeyEvent event) {
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    /**
     * Only takes effect if called before setupView, which reads the flag.
     */
    public final void markFlagged() {
        flagged = true;
    }

    public final void setMessageText(CharSequence text) {
        message = text;
        if (messageView != null) {
            messageView.setText(text);
        }
    }

    public final boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    /**
     * Shared by all three buttons in setupView; created in the constructor with a reference to
     * this controller.
     */
    View.OnClickListener buttonListener;

    /**
     * ListView subclass with a recyclable flag that starts true.
     */
    public static class RecycleListView extends ListView {

        boolean recyclable = true;

        public RecycleListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public RecycleListView(Context context, AttributeSet attrs,
                               int defStyle) {
            super(context, attrs, defStyle);
        }
    }
}
