/*
 * Draws a row of page dots that tracks a ViewPager or a horizontal RecyclerView. Either attach
 * method first drops the previous source through the stored detach runnable, then installs
 * listeners that feed setState with an item count, a page and a fractional offset toward the next
 * page. setState stores these, requests a new layout because the width can depend on the count,
 * and redraws. onDraw turns page plus offset into a sliding window of dots, growing and tinting
 * each dot by its nearness to that position.
 */
package com.norvirex.android.viewindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norvirex.andhra.R;

/**
 * A row of dots, one per page, that follows a view pager or a paged horizontal list: the current
 * page's dot is larger and coloured. With more pages than {@code spi_visibleDotCount} (5) only
 * that many dots show, and the row scrolls along as pages change.
 * Attributes: spi_dotColor, spi_dotSelectedColor, spi_dotSize, spi_dotSelectedSize,
 * spi_dotSpacing, spi_visibleDotCount.
 */
public class ScrollingPagerIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dotColor;
    private int selectedDotColor;
    /**
     * Diameters in pixels; each slot in the row is selectedDotSize wide, so the row does not shift
     * as dots grow and shrink.
     */
    private int dotSize;
    private int selectedDotSize;
    private int spacing;
    private int visibleDotCount;

    /**
     * Set only through setState; currentPage stays within 0 to itemCount - 1 (0 when there are no
     * items) and pageOffset is the fraction scrolled toward the next page.
     */
    private int itemCount;
    private int currentPage;
    private float pageOffset;
    /**
     * Undoes the current attachment; null when attached to nothing.
     */
    private Runnable detach;

    public ScrollingPagerIndicator(Context context) {
        this(context, null);
    }

    public ScrollingPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollingPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults, kept when there are no attributes or an attribute is missing.
        dotColor = 0x66FFFFFF;
        selectedDotColor = 0xFFFFFFFF;
        dotSize = dp(6);
        selectedDotSize = dp(10);
        spacing = dp(8);
        visibleDotCount = 5;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrollingPagerIndicator, defStyleAttr, 0);
            dotColor = a.getColor(R.styleable.ScrollingPagerIndicator_spi_dotColor, dotColor);
            selectedDotColor = a.getColor(R.styleable.ScrollingPagerIndicator_spi_dotSelectedColor, selectedDotColor);
            dotSize = a.getDimensionPixelSize(R.styleable.ScrollingPagerIndicator_spi_dotSize, dotSize);
            selectedDotSize = a.getDimensionPixelSize(R.styleable.ScrollingPagerIndicator_spi_dotSelectedSize, selectedDotSize);
            spacing = a.getDimensionPixelSize(R.styleable.ScrollingPagerIndicator_spi_dotSpacing, spacing);
            // Kept at 1 or more so the window width and the centring in onDraw stay positive.
            visibleDotCount = Math.max(1, a.getInt(R.styleable.ScrollingPagerIndicator_spi_visibleDotCount, visibleDotCount));
            // Returns the TypedArray to the framework; it must not be read after this.
            a.recycle();
        }
    }

    /**
     * Converts density-independent pixels to whole pixels for this screen, e.g. 6 dp at density 2
     * gives 12 px.
     */
    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    /** Follows {@code pager}: one dot per page of its adapter, updated as pages change. */
    public void attachToPager(final ViewPager pager) {
        // Detaching first makes each indicator follow one source at a time; passing null just
        // detaches.
        detachFromCurrent();
        if (pager == null) {
            return;
        }
        // Rereads count and current item on any adapter data change; the offset is reset to 0
        // because no drag is implied.
        final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                PagerAdapter adapter = pager.getAdapter();
                setState(adapter != null ? adapter.getCount() : 0, pager.getCurrentItem(), 0f);
            }
        };
        final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                PagerAdapter adapter = pager.getAdapter();
                // Called repeatedly during a drag with the fraction toward position + 1, so the
                // dots move continuously.
                setState(adapter != null ? adapter.getCount() : 0, position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                PagerAdapter adapter = pager.getAdapter();
                setState(adapter != null ? adapter.getCount() : 0, position, 0f);
            }
        };
        final ViewPager.OnAdapterChangeListener adapterListener = new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(@NonNull ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
                // Moves the observer from the old adapter to the new one; a DataSetObservable
                // throws IllegalStateException when asked to remove an observer it does not hold,
                // which is ignored.
                if (oldAdapter != null) {
                    try {
                        oldAdapter.unregisterDataSetObserver(observer);
                    } catch (IllegalStateException ignored) {
                        // It was not registered.
                    }
                }
                if (newAdapter != null) {
                    newAdapter.registerDataSetObserver(observer);
                }
                // Refreshes at once so the dots match the new adapter's count.
                observer.onChanged();
            }
        };
        if (pager.getAdapter() != null) {
            pager.getAdapter().registerDataSetObserver(observer);
        }
        pager.addOnPageChangeListener(pageListener);
        pager.addOnAdapterChangeListener(adapterListener);
        // Initial sync with the pager's current adapter and item.
        observer.onChanged();
        // Captures the same listener and observer instances so they can be removed exactly; the
        // observer is unregistered from whatever adapter the pager holds at detach time, which the
        // adapter listener has kept it on.
        detach = new Runnable() {
            @Override
            public void run() {
                pager.removeOnPageChangeListener(pageListener);
                pager.removeOnAdapterChangeListener(adapterListener);
                if (pager.getAdapter() != null) {
                    try {
                        pager.getAdapter().unregisterDataSetObserver(observer);
                    } catch (IllegalStateException ignored) {
                        // It was not registered.
                    }
                }
            }
        };
    }

    /** Follows a horizontal list where each item is a page: the dot of the item at the centre. */
    public void attachToRecyclerView(final RecyclerView recyclerView) {
        detachFromCurrent();
        if (recyclerView == null) {
            return;
        }
        final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                update(rv);
            }
        };
        final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                update(recyclerView);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                update(recyclerView);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                update(recyclerView);
            }
        };
        // Captured once; the detach runnable unregisters from this same instance.
        final RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        recyclerView.addOnScrollListener(scrollListener);
        // This call may find no laid-out children yet and report page 0; the posted update runs
        // after the pending layout, when the visible item views exist.
        update(recyclerView);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                update(recyclerView);
            }
        });
        detach = new Runnable() {
            @Override
            public void run() {
                recyclerView.removeOnScrollListener(scrollListener);
                if (adapter != null) {
                    try {
                        adapter.unregisterAdapterDataObserver(dataObserver);
                    } catch (IllegalStateException ignored) {
                        // It was not registered.
                    }
                }
            }
        };
    }

    /**
     * Derives page and offset from the first visible item: the part of it scrolled past the left
     * padding, divided by its width. Example: padding 0, item 2 first with left -270 and width
     * 1080 gives page 2 with offset 0.25.
     */
    private void update(RecyclerView rv) {
        RecyclerView.Adapter<?> adapter = rv.getAdapter();
        int count = adapter != null ? adapter.getItemCount() : 0;
        int page = 0;
        float offset = 0f;
        // Without a LinearLayoutManager, or with no items, the dots show page 0.
        if (rv.getLayoutManager() instanceof LinearLayoutManager && count > 0) {
            LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
            int first = lm.findFirstVisibleItemPosition();
            View firstView = first != RecyclerView.NO_POSITION ? lm.findViewByPosition(first) : null;
            if (firstView != null && firstView.getWidth() > 0) {
                float hidden = (rv.getPaddingLeft() - firstView.getLeft()) / (float) firstView.getWidth();
                page = first;
                offset = Math.max(0f, Math.min(1f, hidden));
                // A nearly fully hidden first item means the next one is in view, so the page
                // snaps to first + 1 with no offset, capped at the last index.
                if (offset >= 0.999f) {
                    page = Math.min(first + 1, count - 1);
                    offset = 0f;
                }
            }
        }
        setState(count, page, offset);
    }

    private void detachFromCurrent() {
        if (detach != null) {
            // Run once and cleared, so a later detach or attach does not remove the listeners
            // twice.
            detach.run();
            detach = null;
        }
    }

    private void setState(int count, int page, float offset) {
        itemCount = count;
        // Clamps e.g. page 7 with count 5 to 4, and any page to 0 when count is 0.
        currentPage = Math.max(0, Math.min(page, Math.max(0, count - 1)));
        pageOffset = offset;
        // A new layout is needed because the measured width follows itemCount while it is below
        // visibleDotCount.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes for at least one slot even with no items. Example: 3 items, selected size 10 px,
        // spacing 8 px gives 3*10 + 2*8 = 46 px plus horizontal padding; resolveSize then applies
        // the parent's limits.
        int dots = Math.min(Math.max(itemCount, 1), visibleDotCount);
        int width = dots * selectedDotSize + (dots - 1) * spacing + getPaddingLeft() + getPaddingRight();
        int height = selectedDotSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemCount <= 0) {
            return;
        }
        int dots = Math.min(itemCount, visibleDotCount);
        float step = selectedDotSize + spacing;
        float rowWidth = dots * selectedDotSize + (dots - 1) * spacing;
        // Centres the row in the view; startX is the centre of the first slot.
        float startX = (getWidth() - rowWidth) / 2f + selectedDotSize / 2f;
        float cy = getHeight() / 2f;
        // Continuous position, such as 4.3 for a drag 30% of the way from page 4 to page 5.
        float position = currentPage + pageOffset;

        // First page shown in the window, keeping the current page in the middle where possible.
        float firstVisible = 0f;
        if (itemCount > visibleDotCount) {
            // Keeps the position in the middle slot, clamped to the first and last possible
            // windows. Example: 10 items, 5 visible, position 4.3 gives min(max(0, 2.3), 5) = 2.3.
            firstVisible = Math.max(0f, Math.min(position - (visibleDotCount - 1) / 2f, itemCount - visibleDotCount));
        }
        canvas.save();
        // With a fractional window the end dots lie partly outside the row; the clip cuts them at
        // the padding.
        canvas.clipRect(getPaddingLeft(), 0, getWidth() - getPaddingRight(), getHeight());
        int from = (int) Math.floor(firstVisible);
        // Draws one extra page at each partial end: with firstVisible 2.3 and 5 slots, pages 2 to
        // 8.
        int to = Math.min(itemCount - 1, (int) Math.ceil(firstVisible + dots));
        for (int i = from; i <= to; i++) {
            float x = startX + (i - firstVisible) * step;
            // 1 at the exact position, falling linearly to 0 one page away; at position 4.3 page 4
            // gets 0.7 and page 5 gets 0.3, which drives both size and colour.
            float closeness = Math.max(0f, 1f - Math.abs(i - position));
            float size = dotSize + (selectedDotSize - dotSize) * closeness;
            // Dots at the window's edges shrink, hinting that more pages follow.
            if (itemCount > visibleDotCount) {
                // Distance in slots from the nearer end of the window, negative for a partly
                // hidden dot. Dots under one slot from an end are scaled by a factor from 0.5 up
                // to just under 1, except the first page at the start and the last page. Example:
                // firstVisible 2.3, page 6 is 0.3 from the right end and is scaled by 0.65.
                float fromEdge = Math.min(i - firstVisible, firstVisible + dots - 1 - i);
                if (fromEdge < 1f && !(i == 0 && firstVisible == 0f) && !(i == itemCount - 1)) {
                    size *= Math.max(0.4f, 0.5f + 0.5f * Math.max(0f, fromEdge));
                }
            }
            paint.setColor(blend(dotColor, selectedDotColor, closeness));
            canvas.drawCircle(x, cy, size / 2f, paint);
        }
        canvas.restore();
    }

    /**
     * Interpolates each ARGB channel linearly: ratio 0 returns from, 1 returns to, and 0.5 gives
     * the per-channel midpoint.
     */
    private static int blend(int from, int to, float ratio) {
        float inverse = 1f - ratio;
        int a = (int) (((from >>> 24) & 0xFF) * inverse + ((to >>> 24) & 0xFF) * ratio);
        int r = (int) (((from >> 16) & 0xFF) * inverse + ((to >> 16) & 0xFF) * ratio);
        int g = (int) (((from >> 8) & 0xFF) * inverse + ((to >> 8) & 0xFF) * ratio);
        int b = (int) ((from & 0xFF) * inverse + (to & 0xFF) * ratio);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
