/*
 * Html.fromHtml calls handleTag for each opening and closing tag it does not handle itself. An
 * opening tag places a zero-length marker span of a private class at the current end of the
 * output. The closing tag replaces the latest marker of that class with the real span over the
 * text appended since. Two stacks follow list nesting, holding the type and the next item number
 * of each open ul or ol.
 */
package com.norvirex.android.view;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.StrikethroughSpan;

import org.xml.sax.XMLReader;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Handles the HTML tags {@link Html#fromHtml} leaves out on older Android versions, for match
 * notes: {@code <ul>/<ol>/<li>} lists (bullets or numbers, indented per level) and
 * {@code <s>/<strike>/<del>} strike-through.
 */
public class HtmlTagHandler implements Html.TagHandler {

    /**
     * Applied as raw pixels per level of nesting.
     */
    private static final int INDENT_PX = 24;

    private final Deque<String> lists = new ArrayDeque<>();
    private final Deque<Integer> numbers = new ArrayDeque<>();

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Lowercased with a fixed locale so that tag names match the cases below whatever the
        // device locale is.
        String name = tag.toLowerCase(java.util.Locale.US);
        switch (name) {
            case "ul":
            case "ol":
                if (opening) {
                    lists.push(name);
                    numbers.push(1);
                } else if (!lists.isEmpty()) {
                    lists.pop();
                    numbers.pop();
                }
                ensureNewLine(output);
                break;
            case "li":
                handleListItem(opening, output);
                break;
            case "s":
            case "strike":
            case "del":
                if (opening) {
                    start(output, new Strike());
                } else {
                    end(output, Strike.class, new StrikethroughSpan());
                }
                break;
            default:
                break;
        }
    }

    private void handleListItem(boolean opening, Editable output) {
        if (opening) {
            ensureNewLine(output);
            boolean ordered = !lists.isEmpty() && "ol".equals(lists.peek());
            if (ordered) {
                // Numbers are kept per list: the third item of an ol pops 3, writes "3. " and
                // pushes 4, and the counter of any outer list is left unchanged.
                int number = numbers.pop();
                output.append(String.valueOf(number)).append(". ");
                numbers.push(number + 1);
                start(output, new NumberedItem());
            } else {
                start(output, new BulletItem());
            }
        } else {
            ensureNewLine(output);
            // Depth of the open lists, at least 1 so that an item outside any list still gets one
            // level; depth 2 gives 48 px.
            int level = Math.max(1, lists.size());
            if (!lists.isEmpty() && "ol".equals(lists.peek())) {
                end(output, NumberedItem.class, new LeadingMarginSpan.Standard(INDENT_PX * level));
            } else {
                // For bullets, the width is the gap between the bullet and the text.
                end(output, BulletItem.class, new BulletSpan(INDENT_PX * level));
            }
        }
    }

    private static void ensureNewLine(Editable output) {
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append("\n");
        }
    }

    private static void start(Editable output, Object mark) {
        int len = output.length();
        // A zero-length MARK_MARK span stays at this offset while text is appended after it, so
        // its start later gives the opening position.
        output.setSpan(mark, len, len, Spannable.SPAN_MARK_MARK);
    }

    private static <T> boolean isLastOpen(Editable output, Class<T> kind) {
        Object last = getLast(output, kind);
        return last != null && output.getSpanFlags(last) == Spannable.SPAN_MARK_MARK;
    }

    private static <T> void end(Editable output, Class<T> kind, Object replacement) {
        Object mark = getLast(output, kind);
        if (mark == null) {
            return;
        }
        int start = output.getSpanStart(mark);
        output.removeSpan(mark);
        int end = output.length();
        // An element that added no text gets no span.
        if (start != end) {
            output.setSpan(replacement, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static <T> Object getLast(Editable text, Class<T> kind) {
        T[] spans = text.getSpans(0, text.length(), kind);
        // The last span that getSpans returns is treated as the innermost open element of that
        // kind.
        return spans.length == 0 ? null : spans[spans.length - 1];
    }

    /**
     * Empty types used only as marker spans, told apart by their class.
     */
    private static final class Strike {
    }

    private static final class BulletItem {
    }

    private static final class NumberedItem {
    }
}
