/*
 * Stand-in for AlphabetIndex-Fast-Scroll-RecyclerView (myinnos),
 * in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView (not served by any
 * registry). A RecyclerView with an index bar along its right edge: the bar lists the sections of an
 * adapter that implements android.widget.SectionIndexer (e.g. "A", "B", ...); touching or dragging on
 * it scrolls the list to getPositionForSection() of the touched section and, if enabled, shows the
 * section letter large in the middle of the list while the finger is down.
 */
package in.myinnos.alphabetsindexfastscrollrecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class IndexFastScrollRecyclerView extends RecyclerView {

    private boolean indexBarVisible = true;
    private boolean highlightTextVisible = false;
    private int indexBarColor = Color.BLACK;
    private int indexBarTextColor = Color.WHITE;
    private int highlightTextColor = Color.WHITE;
    private float indexBarTransparency = 0.6f;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint previewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    private final float density;

    private boolean touchingBar = false;
    private int currentSection = -1;

    public IndexFastScrollRecyclerView(Context context) {
        this(context, null);
    }

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This stub reads none of the library's XML attributes, so text size, bar width, margin,
        // colours and transparency always start at the fixed values here and change only through
        // the setters.
        density = context.getResources().getDisplayMetrics().density;
        float scaled = context.getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextSize(12 * scaled);
        textPaint.setTextAlign(Paint.Align.CENTER);
        previewPaint.setTextSize(50 * scaled);
        previewPaint.setTextAlign(Paint.Align.CENTER);
        setWillNotDraw(false);
    }

    public void setIndexBarVisibility(boolean shown) {
        indexBarVisible = shown;
        invalidate();
    }

    public void setIndexBarHighLightTextVisibility(boolean shown) {
        highlightTextVisible = shown;
        invalidate();
    }

    /** Colour of the big section letter, e.g. "#33334c". */
    public void setIndexbarHighLightTextColor(String color) {
        highlightTextColor = Color.parseColor(color);
        invalidate();
    }

    public void setIndexBarTextColor(String color) {
        indexBarTextColor = Color.parseColor(color);
        invalidate();
    }

    public void setIndexBarColor(String color) {
        indexBarColor = Color.parseColor(color);
        invalidate();
    }

    private String[] sections() {
        Adapter<?> adapter = getAdapter();
        if (!(adapter instanceof SectionIndexer)) {
            return new String[0];
        }
        Object[] raw = ((SectionIndexer) adapter).getSections();
        if (raw == null) {
            return new String[0];
        }
        String[] result = new String[raw.length];
        for (int i = 0; i < raw.length; i++) {
            result[i] = String.valueOf(raw[i]);
        }
        return result;
    }

    private void layoutBar(int sectionCount) {
        float width = 20 * density;
        float margin = 5 * density;
        float rowHeight = textPaint.getTextSize() + 4 * density;
        float height = Math.min(getHeight() - 2 * margin, sectionCount * rowHeight + 2 * margin);
        float top = (getHeight() - height) / 2f;
        barRect.set(getWidth() - margin - width, top, getWidth() - margin, top + height);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!indexBarVisible) {
            return;
        }
        String[] sections = sections();
        if (sections.length == 0) {
            return;
        }
        layoutBar(sections.length);
        barPaint.setColor(indexBarColor);
        barPaint.setAlpha((int) (255 * indexBarTransparency));
        float radius = 5 * density;
        canvas.drawRoundRect(barRect, radius, radius, barPaint);

        float sectionHeight = barRect.height() / sections.length;
        float textOffset = (sectionHeight - (textPaint.descent() - textPaint.ascent())) / 2f - textPaint.ascent();
        textPaint.setColor(indexBarTextColor);
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(sections[i], barRect.centerX(), barRect.top + sectionHeight * i + textOffset, textPaint);
        }

        if (highlightTextVisible && touchingBar && currentSection >= 0 && currentSection < sections.length) {
            previewPaint.setColor(indexBarColor);
            previewPaint.setAlpha(96);
            float size = previewPaint.getTextSize() * 1.6f;
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            canvas.drawRoundRect(new RectF(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2), radius, radius, previewPaint);
            previewPaint.setColor(highlightTextColor);
            previewPaint.setAlpha(255);
            canvas.drawText(sections[currentSection], cx,
                    cy - (previewPaint.descent() + previewPaint.ascent()) / 2f, previewPaint);
        }
    }

    private boolean inBar(float x, float y) {
        return x >= barRect.left && y >= barRect.top && y <= barRect.bottom;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (indexBarVisible && e.getActionMasked() == MotionEvent.ACTION_DOWN && sections().length > 0) {
            layoutBar(sections().length);
            if (inBar(e.getX(), e.getY())) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (indexBarVisible) {
            String[] sections = sections();
            if (sections.length > 0) {
                layoutBar(sections.length);
                switch (e.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        if (inBar(e.getX(), e.getY())) {
                            touchingBar = true;
                            scrollToSection(sectionAt(e.getY(), sections.length));
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchingBar) {
                            scrollToSection(sectionAt(e.getY(), sections.length));
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (touchingBar) {
                            touchingBar = false;
                            currentSection = -1;
                            invalidate();
                            return true;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return super.onTouchEvent(e);
    }

    private int sectionAt(float y, int count) {
        int index = (int) ((y - barRect.top) / (barRect.height() / count));
        return Math.max(0, Math.min(count - 1, index));
    }

    private void scrollToSection(int section) {
        currentSection = section;
        Adapter<?> adapter = getAdapter();
        if (adapter instanceof SectionIndexer) {
            int position = ((SectionIndexer) adapter).getPositionForSection(section);
            LayoutManager manager = getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
            } else {
                scrollToPosition(position);
            }
        }
        invalidate();
    }
}
