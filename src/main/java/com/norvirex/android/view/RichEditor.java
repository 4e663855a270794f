/*
 * Drives an HTML editor page through a JavaScript object named RE. Each public command builds a
 * script string and passes it to exec. exec queues scripts until onPageFinished sees the setup
 * page load, then the queued scripts run in the order they were given. The page reports back
 * through Bridge, which is registered as RichEditorBridge. Bridge posts each report to the main
 * thread, where it updates the cached contents and plainContents and notifies the listeners.
 * getHtml and getPlainContents return these caches, which are set by setHtml or by the latest
 * report from the page.
 */
package com.norvirex.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A rich-text (HTML) editor on a web view running {@code assets/richeditor/editor.html}. Formatting
 * commands apply to the selection; {@link #getHtml()} is the edited HTML and
 * {@link #getPlainContents()} its text. Listeners hear every content change and the formatting at
 * the caret when the user taps or types. Commands given before the page has loaded run once it is.
 */
public class RichEditor extends LollipopFixedWebView {

    /** Formatting found at the caret. */
    public enum Type {
        /**
         * The names match the page's state names after upper-casing, which lets Bridge convert
         * them with valueOf.
         */
        BOLD, ITALIC, SUBSCRIPT, SUPERSCRIPT, STRIKETHROUGH, UNDERLINE,
        H1, H2, H3, H4, H5, H6, ORDEREDLIST, UNORDEREDLIST,
        JUSTIFYCENTER, JUSTIFYFULL, JUSTIFYLEFT, JUSTIFYRIGHT, BLOCKQUOTE
    }

    /** Hears the content after each change, as HTML and as plain text. */
    public interface OnTextChangeListener {
        /**
         * Receives the whole HTML, not a difference.
         */
        void onTextChange(String text);

        /**
         * Receives the trimmed text, or an empty string.
         */
        void getPlainText(String plainText);
    }

    /** Hears the formatting at the caret when the user taps or types in the editor. */
    public interface OnDecorationStateListener {
        /**
         * The list is empty when no tracked formatting applies at the caret.
         */
        void onStateChangeListener(String text, List<Type> types);
    }

    private static final String SETUP_HTML = "file:///android_asset/richeditor/editor.html";
    /**
     * The page calls the Bridge methods under this global name.
     */
    private static final String BRIDGE = "RichEditorBridge";

    /**
     * Bridge reports arrive off the UI thread and are posted here.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds scripts given before the page is ready and is emptied when the page finishes loading.
     */
    private final List<String> pending = new ArrayList<>();
    private boolean isReady = false;
    /**
     * Stays null until setHtml runs or the page reports a change, so getHtml can return null.
     */
    private String contents;
    private String plainContents = "";
    private String placeholder;
    private OnTextChangeListener textChangeListener;
    private OnDecorationStateListener decorationStateListener;

    public RichEditor(Context context) {
        super(context);
        init();
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        // The layout preview gets a plain web view with no page and no bridge.
        if (isInEditMode()) {
            return;
        }
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), BRIDGE);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Only the setup page counts as ready. If any other URL finishes loading, commands
                // start queuing again.
                isReady = SETUP_HTML.equalsIgnoreCase(url);
                if (isReady) {
                    // The queue is copied and cleared before replay, so each queued script runs
                    // exactly once.
                    List<String> queued = new ArrayList<>(pending);
                    pending.clear();
                    for (String script : queued) {
                        evaluateJavascript(script, null);
                    }
                }
            }
        });
        loadUrl(SETUP_HTML);
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        textChangeListener = listener;
    }

    public void setOnDecorationChangeListener(OnDecorationStateListener listener) {
        decorationStateListener = listener;
    }

    /** Reports the current content to the text-change listener now, e.g. after loading HTML. */
    public void loadContentTextChangeListener() {
        if (textChangeListener != null) {
            // A null cache is reported as an empty string.
            textChangeListener.onTextChange(contents != null ? contents : "");
            textChangeListener.getPlainText(plainContents != null ? plainContents : "");
        }
    }

    public void setHtml(String html) {
        contents = html == null ? "" : html;
        // The plain text is taken from the HTML here, since the page may not report this content
        // back.
        plainContents = Html.fromHtml(contents).toString().trim();
        exec("RE.setHtml(" + quote(contents) + ");");
    }

    public String getHtml() {
        return contents;
    }

    public String getPlainContents() {
        return plainContents;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
        // The field keeps null, but the page receives an empty string.
        exec("RE.setPlaceholder(" + quote(placeholder == null ? "" : placeholder) + ");");
    }

    public String getPlaceholder() {
        return placeholder;
    }

    /** Minimum height of the editable area, in CSS pixels (dp). */
    public void setEditorHeight(int px) {
        exec("RE.setHeight('" + px + "px');");
    }

    public void setInputEnabled(Boolean inputEnabled) {
        // A null value is treated as false.
        exec("RE.setInputEnabled(" + (inputEnabled != null && inputEnabled) + ");");
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // The raw values are passed on as CSS pixels, so the page's padding follows the view's
        // padding.
        exec("RE.setPadding('" + left + "px', '" + top + "px', '" + right + "px', '" + bottom + "px');");
    }

    public void setTextColor(int color) {
        // See toCssColor for the format.
        exec("RE.setTextColor('" + toCssColor(color) + "');");
    }

    public void setTextBackgroundColor(int color) {
        exec("RE.setTextBackgroundColor('" + toCssColor(color) + "');");
    }

    public void undo() {
        exec("RE.exec('undo');");
    }

    public void redo() {
        exec("RE.exec('redo');");
    }

    public void setBold() {
        exec("RE.exec('bold');");
    }

    public void setItalic() {
        exec("RE.exec('italic');");
    }

    public void setSubscript() {
        exec("RE.exec('subscript');");
    }

    public void setSuperscript() {
        exec("RE.exec('superscript');");
    }

    public void setStrikeThrough() {
        exec("RE.exec('strikeThrough');");
    }

    public void setUnderline() {
        exec("RE.exec('underline');");
    }

    public void setHeading(int heading) {
        // Levels outside 1..6 are clamped, so 0 becomes 1 and 9 becomes 6.
        exec("RE.setHeading('" + Math.max(1, Math.min(6, heading)) + "');");
    }

    public void setIndent() {
        exec("RE.exec('indent');");
    }

    public void setOutdent() {
        exec("RE.exec('outdent');");
    }

    public void setAlignLeft() {
        exec("RE.exec('justifyLeft');");
    }

    public void setAlignCenter() {
        exec("RE.exec('justifyCenter');");
    }

    public void setAlignRight() {
        exec("RE.exec('justifyRight');");
    }

    public void setBlockquote() {
        exec("RE.setBlockquote();");
    }

    public void setBullets() {
        exec("RE.exec('insertUnorderedList');");
    }

    public void setNumbers() {
        exec("RE.exec('insertOrderedList');");
    }

    public void insertImage(String url, String alt) {
        // Both values are quoted, so a null url or alt reaches the page as an empty string.
        exec("RE.insertImage(" + quote(url) + ", " + quote(alt) + ");");
    }

    public void insertLink(String href, String title) {
        exec("RE.insertLink(" + quote(href) + ", " + quote(title) + ");");
    }

    public void insertTodo() {
        exec("RE.insertTodo();");
    }

    private void exec(String script) {
        if (pending == null) {
            // Called from the superclass constructor; the page is loaded with defaults anyway.
            return;
        }
        // Scripts run without a result callback, so the page's answer is discarded.
        if (isReady) {
            evaluateJavascript(script, null);
        } else {
            pending.add(script);
        }
    }

    private static String toCssColor(int color) {
        // Android packs the color as ARGB, and CSS expects alpha as 0..1. For example, 0x80FF0000
        // gives rgba(255,0,0,0.502).
        return String.format(Locale.US, "rgba(%d,%d,%d,%.3f)",
                Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color) / 255f);
    }

    /** A JavaScript string literal holding {@code value}. */
    private static String quote(String value) {
        // A null value becomes an empty literal.
        if (value == null) {
            return "''";
        }
        // Each character that would end or break a single-quoted JavaScript literal is escaped.
        // For example, it's followed by a newline becomes 'it\'s\n'.
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                // U+2028 and U+2029 end a line in JavaScript source, so they must be escaped like
                // \n.
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                // The literal never contains a raw '<', but its value is unchanged once evaluated.
                case '<': sb.append("\\u003C"); break;
                default: sb.append(c);
            }
        }
        return sb.append('\'').toString();
    }

    /** Receives the page's reports; they arrive on a background thread and are posted to the UI. */
    public final class Bridge {

        @JavascriptInterface
        public void onContentChanged(final String html, final String text) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The cache always reflects the page's most recent report.
                    contents = html;
                    plainContents = text == null ? "" : text.trim();
                    if (textChangeListener != null) {
                        textChangeListener.onTextChange(contents);
                        textChangeListener.getPlainText(plainContents);
                    }
                }
            });
        }

        @JavascriptInterface
        public void onStateChanged(final String text, final String state) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    List<Type> types = new ArrayList<>();
                    if (!TextUtils.isEmpty(state)) {
                        // For example, "bold,h2" gives [BOLD, H2].
                        for (String name : state.split(",")) {
                            try {
                                types.add(Type.valueOf(name.toUpperCase(Locale.US)));
                            } catch (IllegalArgumentException ignored) {
                                // Formatting this editor does not track.
                            }
                        }
                    }
                    if (decorationStateListener != null) {
                        decorationStateListener.onStateChangeListener(text, types);
                    }
                }
            });
        }
    }
}
