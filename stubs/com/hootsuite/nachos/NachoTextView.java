/*
 * Stand-in for Nachos (Hootsuite), com.hootsuite.nachos.NachoTextView (not served by any registry).
 * A MultiAutoCompleteTextView whose text is a row of chips (each shown as a rounded label) plus plain
 * text being typed. A chip terminator character ends plain text and turns it into chips:
 * BEHAVIOR_CHIPIFY_ALL (0) chipifies every piece of plain text, BEHAVIOR_CHIPIFY_CURRENT_TOKEN (1) the
 * piece the terminator was typed in, BEHAVIOR_CHIPIFY_TO_TERMINATOR (2) the text from the previous chip
 * up to the terminator; the terminator itself is dropped. Plain text is split on spaces, newlines and
 * ';'. Characters the IllegalCharacterIdentifier rejects are dropped. Tapping a chip reports it to the
 * OnChipClickListener and, with enableEditChipOnTouch, turns it back into text for editing. Deleting a
 * chip reports it to the OnChipRemoveListener. When focus leaves, the NachoValidator fixes the text.
 */
package com.hootsuite.nachos;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.MultiAutoCompleteTextView;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;

import com.hootsuite.nachos.chip.Chip;
import com.hootsuite.nachos.validator.IllegalCharacterIdentifier;
import com.hootsuite.nachos.validator.NachoValidator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds chips as spans over words of its editable text and keeps them in step with edits through
 * one TextWatcher. The watcher records overlapped chips and the inserted range during a change,
 * then applies chip deletion, illegal-character removal and terminators afterwards. The editing
 * flag keeps the watcher from reacting to the changes it and the chip methods make themselves.
 * Unlike the library's view, every chip here has one fixed look.
 */
public class NachoTextView extends AppCompatMultiAutoCompleteTextView {

    public static final int BEHAVIOR_CHIPIFY_ALL = 0;
    public static final int BEHAVIOR_CHIPIFY_CURRENT_TOKEN = 1;
    public static final int BEHAVIOR_CHIPIFY_TO_TERMINATOR = 2;

    public interface OnChipClickListener {
        void onChipClick(Chip chip, MotionEvent event);
    }

    public interface OnChipRemoveListener {
        void onChipRemoved(Chip chip);
    }

    private final Map<Character, Integer> terminators = new HashMap<>();
    private IllegalCharacterIdentifier illegalCharacterIdentifier;
    private NachoValidator nachoValidator;
    private OnChipClickListener onChipClickListener;
    private OnChipRemoveListener onChipRemoveListener;
    private boolean editChipOnTouch;
    private boolean moveChipToEnd;
    private boolean chipifyUnterminatedTokensOnEdit;
    private boolean editing;
    private final List<ChipSpan> chipsBeingRemoved = new ArrayList<>();

    public NachoTextView(Context context) {
        super(context);
        init();
    }

    /**
     * The attributes go only to the superclass, and no chip setting is read from them here. The
     * library's view reads chip settings such as chipBackground, chipTextColor, chipHeight and
     * chipCornerRadius from its attributes.
     */
    public NachoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NachoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (editing || count == 0 || !(s instanceof Spanned)) {
                    return;
                }
                Spanned spanned = (Spanned) s;
                for (ChipSpan chip : spanned.getSpans(start, start + count, ChipSpan.class)) {
                    if (spanned.getSpanStart(chip) < start + count && spanned.getSpanEnd(chip) > start) {
                        chipsBeingRemoved.add(chip);
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!editing && count > 0) {
                    pendingStart = start;
                    pendingEnd = start + count;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editing) {
                    return;
                }
                editing = true;
                try {
                    for (ChipSpan chip : chipsBeingRemoved) {
                        int chipStart = s.getSpanStart(chip);
                        int chipEnd = s.getSpanEnd(chip);
                        if (chipStart >= 0) {
                            s.removeSpan(chip);
                            s.delete(chipStart, chipEnd);
                        }
                        if (onChipRemoveListener != null) {
                            onChipRemoveListener.onChipRemoved(chip);
                        }
                    }
                    chipsBeingRemoved.clear();
                    if (pendingStart >= 0) {
                        handleInsertedText(s, pendingStart, Math.min(pendingEnd, s.length()));
                        pendingStart = -1;
                    }
                } finally {
                    editing = false;
                }
            }
        });
    }

    private int pendingStart = -1;
    private int pendingEnd = -1;

    public void setIllegalCharacterIdentifier(IllegalCharacterIdentifier identifier) {
        this.illegalCharacterIdentifier = identifier;
    }

    public void addChipTerminator(char character, int behavior) {
        terminators.put(character, behavior);
    }

    public void setNachoValidator(NachoValidator validator) {
        this.nachoValidator = validator;
    }

    public void enableEditChipOnTouch(boolean moveChipToEnd, boolean chipifyUnterminatedTokens) {
        this.editChipOnTouch = true;
        this.moveChipToEnd = moveChipToEnd;
        this.chipifyUnterminatedTokensOnEdit = chipifyUnterminatedTokens;
    }

    public void setOnChipClickListener(OnChipClickListener listener) {
        this.onChipClickListener = listener;
    }

    public void setOnChipRemoveListener(OnChipRemoveListener listener) {
        this.onChipRemoveListener = listener;
    }

    /** The texts of all chips, in order. */
    public List<String> getChipValues() {
        List<String> values = new ArrayList<>();
        for (ChipSpan chip : sortedChips()) {
            values.add(chip.getText().toString());
        }
        return values;
    }

    /** Replaces the whole text with one chip per value (null or blank values are skipped). */
    public void setText(List<String> chipValues) {
        boolean wasEditing = editing;
        editing = true;
        try {
            setText("");
            Editable text = getText();
            if (text == null || chipValues == null) {
                return;
            }
            for (String value : chipValues) {
                if (value == null || value.trim().isEmpty()) {
                    continue;
                }
                String word = value.trim();
                int start = text.length();
                text.append(word);
                text.setSpan(new ChipSpan(word), start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.append(" ");
            }
        } finally {
            editing = wasEditing;
        }
    }

    /** True when some text is not part of a chip (spaces between chips do not count). */
    public boolean hasUnchipifiedText() {
        Editable text = getText();
        return text != null && !plainRanges(text, 0, text.length()).isEmpty();
    }

    /** Turns every piece of plain text into chips. */
    public void chipifyAllUnterminatedTokens() {
        Editable text = getText();
        if (text == null) {
            return;
        }
        boolean wasEditing = editing;
        editing = true;
        try {
            chipifyRange(text, 0, text.length());
        } finally {
            editing = wasEditing;
        }
    }

    private ChipSpan[] sortedChips() {
        final Editable text = getText();
        if (text == null) {
            return new ChipSpan[0];
        }
        ChipSpan[] chips = text.getSpans(0, text.length(), ChipSpan.class);
        Arrays.sort(chips, new Comparator<ChipSpan>() {
            @Override
            public int compare(ChipSpan a, ChipSpan b) {
                return text.getSpanStart(a) - text.getSpanStart(b);
            }
        });
        return chips;
    }

    private void handleInsertedText(Editable s, int start, int end) {
        // Drop illegal characters.
        if (illegalCharacterIdentifier != null) {
            for (int i = end - 1; i >= start; i--) {
                char c = s.charAt(i);
                if (!terminators.containsKey(c) && illegalCharacterIdentifier.isCharacterIllegal(c)) {
                    s.delete(i, i + 1);
                    end--;
                }
            }
        }
        // Terminators end the plain text before them.
        for (int i = start; i < end && i < s.length(); i++) {
            char c = s.charAt(i);
            Integer behavior = terminators.get(c);
            if (behavior == null || insideChip(s, i)) {
                continue;
            }
            s.delete(i, i + 1);
            end--;
            int before = s.length();
            switch (behavior) {
                case BEHAVIOR_CHIPIFY_ALL:
                    chipifyRange(s, 0, s.length());
                    break;
                case BEHAVIOR_CHIPIFY_CURRENT_TOKEN:
                    chipifyRange(s, tokenStart(s, i), tokenEnd(s, i));
                    break;
                case BEHAVIOR_CHIPIFY_TO_TERMINATOR:
                default:
                    chipifyRange(s, previousChipEnd(s, i), i);
                    break;
            }
            int shift = s.length() - before;
            end += shift;
            i += shift;
            i = Math.max(i, start) - 1;
        }
    }

    private static boolean isSeparator(char c) {
        return c == ' ' || c == '\n' || c == ';' || c == ',';
    }

    private boolean insideChip(Editable s, int index) {
        for (ChipSpan chip : s.getSpans(index, index + 1, ChipSpan.class)) {
            if (s.getSpanStart(chip) <= index && s.getSpanEnd(chip) > index) {
                return true;
            }
        }
        return false;
    }

    private int previousChipEnd(Editable s, int index) {
        int result = 0;
        for (ChipSpan chip : s.getSpans(0, index, ChipSpan.class)) {
            int chipEnd = s.getSpanEnd(chip);
            if (chipEnd <= index && chipEnd > result) {
                result = chipEnd;
            }
        }
        return result;
    }

    private int tokenStart(Editable s, int index) {
        int i = index;
        while (i > 0 && !isSeparator(s.charAt(i - 1)) && !insideChip(s, i - 1)) {
            i--;
        }
        return i;
    }

    private int tokenEnd(Editable s, int index) {
        int i = index;
        while (i < s.length() && !isSeparator(s.charAt(i)) && !insideChip(s, i)) {
            i++;
        }
        return i;
    }

    /** Plain-text words (outside chips) in [start, end), as {start, end} pairs. */
    private List<int[]> plainRanges(Editable s, int start, int end) {
        List<int[]> ranges = new ArrayList<>();
        int i = start;
        while (i < end) {
            if (isSeparator(s.charAt(i)) || insideChip(s, i)) {
                i++;
                continue;
            }
            int wordStart = i;
            while (i < end && !isSeparator(s.charAt(i)) && !insideChip(s, i)) {
                i++;
            }
            ranges.add(new int[]{wordStart, i});
        }
        return ranges;
    }

    /** Each plain word in [start, end) becomes a chip followed by one space. */
    private void chipifyRange(Editable s, int start, int end) {
        List<int[]> ranges = plainRanges(s, Math.max(0, start), Math.min(end, s.length()));
        for (int r = ranges.size() - 1; r >= 0; r--) {
            int[] range = ranges.get(r);
            String word = s.subSequence(range[0], range[1]).toString();
            s.setSpan(new ChipSpan(word), range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (range[1] >= s.length() || s.charAt(range[1]) != ' ') {
                s.insert(range[1], " ");
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Editable text = getText();
        if (text != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
            int offset = getOffsetForPosition(event.getX(), event.getY());
            if (offset >= 0) {
                for (ChipSpan chip : text.getSpans(offset, offset, ChipSpan.class)) {
                    int chipStart = text.getSpanStart(chip);
                    int chipEnd = text.getSpanEnd(chip);
                    if (offset < chipStart || offset > chipEnd) {
                        continue;
                    }
                    if (onChipClickListener != null) {
                        onChipClickListener.onChipClick(chip, event);
                    }
                    if (editChipOnTouch) {
                        editChip(text, chip);
                    }
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    private void editChip(Editable text, ChipSpan chip) {
        editing = true;
        try {
            if (chipifyUnterminatedTokensOnEdit) {
                chipifyRange(text, 0, text.length());
            }
            int chipStart = text.getSpanStart(chip);
            int chipEnd = text.getSpanEnd(chip);
            text.removeSpan(chip);
            if (moveChipToEnd) {
                String word = chip.getText().toString();
                int deleteEnd = chipEnd < text.length() && text.charAt(chipEnd) == ' ' ? chipEnd + 1 : chipEnd;
                text.delete(chipStart, deleteEnd);
                text.append(word);
                setSelection(text.length());
            } else {
                setSelection(chipEnd);
            }
        } finally {
            editing = false;
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!focused && nachoValidator != null && !nachoValidator.isValid(this)) {
            nachoValidator.fixText(this);
        }
    }

    /** A chip: the word drawn as a rounded grey label. */
    private static final class ChipSpan extends ReplacementSpan implements Chip {
        private final String text;
        private final RectF rect = new RectF();

        ChipSpan(String text) {
            this.text = text;
        }

        @Override
        public CharSequence getText() {
            return text;
        }

        @Override
        public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fm) {
            if (fm != null) {
                paint.getFontMetricsInt(fm);
            }
            return (int) (paint.measureText(text) + paint.getTextSize());
        }

        @Override
        public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
            float width = paint.measureText(text) + paint.getTextSize();
            int color = paint.getColor();
            rect.set(x, top, x + width, bottom);
            paint.setColor(0xFFE0E0E0);
            float radius = (bottom - top) / 2f;
            canvas.drawRoundRect(rect, radius, radius, paint);
            paint.setColor(0xFF212121);
            canvas.drawText(text, x + paint.getTextSize() / 2f, y, paint);
            paint.setColor(color);
        }
    }
}
