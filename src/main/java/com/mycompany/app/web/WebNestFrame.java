/*
 * Holds a stack of WebNestView pages as children, of which only the child at pageIndex is shown
 * and resumed, and draws them with horizontal, vertical, bounce and fade motion. Slides and the
 * bounce run ValueAnimators that write tabX, tabY or dragX and post invalidates; dispatchDraw
 * reads those offsets, the cached colours and the pending snapshot to place page, shadow and fill.
 * Once shadowPaint exists, dispatchDraw takes its offset path; pending, set by setTabX, setTabY
 * and showAfterFade, shows the theme bitmap until a touch or clearPendingDraw ends it. Page
 * helpers add pages from a saved list, trim to a limit, and destroy the views they remove.
 */
package com.mycompany.app.web;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefEditor;
import com.mycompany.app.pref.PrefMain;
import com.mycompany.app.pref.PrefTts;
import com.mycompany.app.pref.PrefWeb;
import com.mycompany.app.pref.PrefZone;
import com.mycompany.app.pref.PrefZtwo;
import com.mycompany.app.view.MyWebCoord;

import java.util.ArrayList;
import java.util.List;

public class WebNestFrame extends FrameLayout {

    /**
     * Means "no colour": dispatchDraw skips the fill when cachedBackColor or getMoveColor equals
     * it.
     */
    public static final int NONE = 0;

    //설정 변경 확인용 저장 값
    public int lastDisplayI;
    public int lastStatusHeight;
    public int lastDisplayY;
    public boolean lastPrefWebU;
    public boolean lastPrefWebV;
    public boolean lastPrefU;
    public boolean lastPrefV;
    public boolean lastFlagT4;

    /**
     * True only while dispatchDraw runs, and every exit of dispatchDraw resets it; the animator
     * update listeners read it to hold back intermediate redraw posts.
     */
    public boolean inDraw;
    public boolean darkMode;

    //좌우, 상하 이동 애니메이션
    public int animMode; //(0 : none)
    /**
     * Non-null only while a slide runs; slideHorizontal and slideVertical refuse to start while it
     * is set, and their listeners null it before notifying animListener.
     */
    public ValueAnimator tabAnim;
    /**
     * Horizontal page offset in pixels; dispatchDraw takes the horizontal path only while it is
     * above 0, and touches are swallowed then.
     */
    public float tabX;
    /**
     * End value of the running horizontal slide; the update listener always posts a redraw when
     * tabX reaches it.
     */
    public float targetX;

    /**
     * Created lazily by the slide and setTab methods and nulled only in removeAllPages; while
     * null, dispatchDraw takes the plain path and ignores tabX, tabY and dragX.
     */
    public Paint shadowPaint;
    /**
     * Told onAnim(mode, prev) once per slide, and onAnim(1, false) once per fade, when the motion
     * ends, is cancelled, or turns out not to be needed.
     */
    public WebNestView.WebAnimListener animListener;

    //웹 페이지 스택 관련
    public boolean addPage;
    public WebTabAdapter.WebTabItem backItem;

    //웹뷰의 현재 페이지 관련
    public boolean reverse; //역방향 여부
    /**
     * Not range-checked when written; getWebView returns null while it lies outside the children.
     */
    public int pageIndex; //현재 표시 페이지의 자식 뷰 인덱스

    //스냅샷 관련
    public boolean pending;
    /**
     * screenSize, snapPaint, snapshot and frameParams are lazy caches for drawSnapshot and
     * getHandTop; clearSnapshot nulls all four together and they are refilled on next use.
     */
    public Point screenSize;
    public Paint snapPaint;
    public Bitmap snapshot;
    public RelativeLayout.LayoutParams frameParams;

    //스와이프 애니메이션
    public ValueAnimator dragAnim;
    /**
     * Bounce offset written by WebNestFrame$9, going from 0 down to -MainApp.dragSize and back;
     * any non-zero value swallows touches.
     */
    public float dragX;
    /**
     * Value for which the bounce listener posts a redraw even while a draw is in progress.
     */
    public int dragTarget;

    //페이드 애니메이션
    public boolean fadeNeed;
    /**
     * Non-null while a fade is scheduled or running; setFadeAnim starts no second one, and touches
     * are swallowed until it is cleared.
     */
    public ValueAnimator fadeAnim;

    //배경 색상
    public int cachedBackColor;
    /** The frame shows the shortcut (home) page. */
    public boolean shortcut;
    public float targetY;
    public float tabY;

    /**
     * Saves the current display and preference values at construction, so the first
     * checkPrefChanged call reports only later changes.
     */
    public WebNestFrame(Context context) {
        super(context);

        //역방향
        reverse = MainUtil.isRtl(context);

        //웹 페이지 스택
        addPage = PrefZtwo.mPageStack;

        //현재 설정 저장
        savePrefState();
    }

    /**
     * Fill for the area a moving page uncovers. It is 0 (no fill) exactly when isThemeMode(darkMode) holds,
     * which is also the only case in which drawSnapshot draws, so the snapshot takes the place of
     * the solid fill.
     */
    private int getMoveColor() {
        if (MainUtil.isThemeMode(darkMode)) {
            return 0;
        } else if (MainApp.isDarkMode) {
            return -16777216;
        }
        return -1;
    }

    /**
     * True when the current web view has history to go back in, or when stacked pages sit before
     * pageIndex; without a current web view only the stack test counts.
     */
    public final boolean canGoBack() {
        WebNestView nestView = getWebView();
        if (nestView != null && nestView.canGoBack()) {
            return true;
        }
        if (pageIndex <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Mirror of canGoBack: forward history in the current web view, or any child after pageIndex.
     */
    public final boolean canGoForward() {
        WebNestView nestView = getWebView();
        if (nestView != null && nestView.canGoForward()) {
            return true;
        }
        if (pageIndex >= getChildCount() - 1) {
            return false;
        }
        return true;
    }

    /**
     * Fill stored in cachedBackColor; unlike getMoveColor it is never NONE, so dispatchDraw runs
     * its background fill in theme mode too.
     */
    private int getBackColor() {
        if (MainUtil.isThemeMode(darkMode)) {
            return 16777216;
        } else if (MainApp.isDarkMode) {
            return -16777216;
        }
        return -1;
    }

    /**
     * One entry of getPageList; view stays null for the current page.
     */
    public static class PageItem {
        public View view;
    }

    public WebTabAdapter.WebTabItem getBackItem() {
        return backItem;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Returns a window of up to 10 children ending two past pageIndex, or null when the stack is
     * off or the window holds only the current page. Example: 20 children and pageIndex 15 give
     * end 18 and start 8, so children 8..17 are listed and the entry for 15 has no view.
     */
    public List<PageItem> getPageList() {
        if (!PrefZtwo.mPageStack) {
            return null;
        }
        List<PageItem> pageList = null;
        final int end = Math.min(pageIndex + 3, getChildCount());
        final int start = end - 10;
        boolean currAdded = false;
        for (int i = start < 0 ? 0 : start; i < end; i++) {
            if (i == pageIndex) {
                if (pageList == null) {
                    pageList = new ArrayList<>();
                }
                currAdded = true;
                pageList.add(new PageItem());
                continue;
            }
            View view = getChildAt(i);
            if (view != null) {
                if (pageList == null) {
                    pageList = new ArrayList<>();
                }
                PageItem item = new PageItem();
                item.view = view;
                pageList.add(item);
            }
        }
        if (pageList == null || pageList.isEmpty()) {
            return null;
        }
        // A list holding only the current page offers nothing else to show, so it is reported as
        // null like an empty one.
        if (pageList.size() == 1 && currAdded) {
            return null;
        }
        return pageList;
    }

    /**
     * Returns the top margin from the parent MyWebCoord's own layout params, cached in frameParams
     * until clearSnapshot; a missing or different parent gives 0.
     */
    private int getHandTop() {
        if (frameParams != null) {
            return frameParams.topMargin;
        }
        ViewParent viewParent = getParent();
        if (viewParent == null) {
            return 0;
        }
        if (!(viewParent instanceof MyWebCoord)) {
            return 0;
        }
        frameParams = (RelativeLayout.LayoutParams)((MyWebCoord)viewParent).getLayoutParams();
        if (frameParams == null) {
            return 0;
        }
        return frameParams.topMargin;
    }

    public float getTabX() {
        return tabX;
    }

    public float getTabY() {
        return tabY;
    }

    /**
     * Current page, or null when pageIndex is out of range or that child is not a WebNestView.
     */
    public WebNestView getWebView() {
        if (pageIndex < 0 || pageIndex >= getChildCount()) {
            return null;
        }
        View view = getChildAt(pageIndex);
        if (view == null) {
            return null;
        }
        if (!(view instanceof WebNestView)) {
            return null;
        }
        return (WebNestView) view;
    }

    /**
     * Cancels the fade, slide and bounce animators and clears animMode. The cancel listeners still
     * see their field set, so a slide or fade notifies animListener once; removeAllPages clears
     * animListener first to prevent that.
     */
    public final void cancelAnimations() {
        cancelFadeAnim();
        if (tabAnim != null) {
            tabAnim.cancel();
            tabAnim = null;
        }
        if (dragAnim != null) {
            dragAnim.cancel();
            dragAnim = null;
        }
        animMode = 0;
    }

    public final WebNestView getWebViewAt(int index) {
        if (index < 0 || index >= getChildCount()) {
            return null;
        }
        View view = getChildAt(index);
        if (view == null) {
            return null;
        }
        if (!(view instanceof WebNestView)) {
            return null;
        }
        return (WebNestView) view;
    }

    /**
     * Updates the mode and cached fill without invalidating; setDarkMode is the variant that
     * redraws when the fill changes.
     */
    public final void applyDarkMode(boolean on) {
        // 다크 모드
        darkMode = on;
        cachedBackColor = getBackColor();
    }

    /**
     * Cancelling runs the fade's cancel listener while fadeAnim is still set, which resets
     * translationX and notifies animListener.
     */
    public final void cancelFadeAnim() {
        if (fadeAnim != null) {
            fadeAnim.cancel();
            fadeAnim = null;
        }
        fadeNeed = false;
    }

    /**
     * Always drops the snapshot, but zeros the offsets and redraws only when one is non-zero. With
     * all three at 0, dispatchDraw ends in its final plain block even while shadowPaint remains.
     */
    public final void resetTab() {
        clearSnapshot();
        if (Float.compare(tabX, 0) == 0 && Float.compare(tabY, 0) == 0 && Float.compare(dragX, 0) == 0) {
            return;
        }
        tabX = 0;
        tabY = 0;
        dragX = 0;
        invalidate();
    }

    /** The pages of the frame run again (a closed tab came back). */
    public void resumeFrame() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof WebNestView) {
                if (i == pageIndex) {
                    view.setVisibility(View.VISIBLE);
                    ((WebNestView) view).onResume();
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /** Whether the frame's pages take part (run their page steps) or wait. */
    public void setFrameActive(boolean active) {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof WebNestView) {
                ((WebNestView) view).active = active;
            }
        }
    }

    /**
     * Acts only on a frame hidden by setFadeNeed. It calls super.setVisibility so the override
     * does not touch the current web view, and sets pending so the next draw shows the snapshot.
     */
    public final void showAfterFade() {
        fadeNeed = false;
        if (getVisibility() != View.INVISIBLE) {
            return;
        }
        pending = true;
        super.setVisibility(View.VISIBLE);
    }

    /**
     * Reads display width, status height, display height, landscape flag, PrefWeb.u and PrefWeb.v,
     * compares them with the saved values, and on any difference stores them all and returns true,
     * so each change is reported by one call only.
     */
    public final boolean checkPrefChanged() {
        final int checkI = MainUtil.getDisplayWidth();
        final int checkStatus = MainUtil.getStatusHeight();
        final int checkHeight = MainUtil.getDisplayHeight();
        final boolean prefWebU = PrefWeb.u;
        final boolean prefWebV = PrefWeb.v;
        final boolean flagT4 = MainUtil.isLandscape();
        if (lastPrefWebU == PrefWeb.u
                && lastPrefWebV == PrefWeb.v
                && lastDisplayI == checkI
                && lastStatusHeight == checkStatus
                && lastDisplayY == checkHeight
                && lastPrefU == prefWebU
                && lastPrefV == prefWebV
                && lastFlagT4 == flagT4) {
            return false;
        }
        lastPrefWebU = PrefWeb.u;
        lastPrefWebV = PrefWeb.v;
        lastDisplayI = checkI;
        lastStatusHeight = checkStatus;
        lastDisplayY = checkHeight;
        lastPrefU = prefWebU;
        lastPrefV = prefWebV;
        lastFlagT4 = flagT4;
        return true;
    }

    /**
     * Stores the same values checkPrefChanged compares, without reporting a change.
     */
    public final void savePrefState() {
        lastPrefWebU = PrefWeb.u;
        lastPrefWebV = PrefWeb.v;
        lastDisplayI = MainUtil.getDisplayWidth();
        lastStatusHeight = MainUtil.getStatusHeight();
        lastDisplayY = MainUtil.getDisplayHeight();
        lastPrefU = PrefWeb.u;
        lastPrefV = PrefWeb.v;
        lastFlagT4 = MainUtil.isLandscape();
    }

    /**
     * Keeps at most PrefZtwo.mPageLimit children around the current page, about half of them before it;
     * limits below 3 turn trimming off. Views to drop are collected first because removing shifts
     * child indices. Example: limit 5, 12 children, pageIndex 10. start 8 gives end 12, past the
     * last child, so the window moves back to 7..11. Children 0..6 are removed and destroyed, and
     * pageIndex becomes 3.
     */
    public final void trimPages() {
        if (PrefZtwo.mPageLimit < 3) {
            return;
        }
        final int limit = PrefZtwo.mPageLimit;
        final int count = getChildCount();
        if (count <= limit) {
            return;
        }
        int start = pageIndex - (limit / 2);
        if (start < 0) {
            start = 0;
        }
        // end is inclusive here; when it would pass the last child, the window is pinned to the
        // last limit children.
        int end = start + limit - 1;
        if (end >= count) {
            end = count - 1;
            start = count - limit;
        }
        List<View> viewList = null;
        if (start > 0) {
            for (int i = 0; i < start; i++) {
                View view = getChildAt(i);
                if (view != null) {
                    if (viewList == null) {
                        viewList = new ArrayList<>();
                    }
                    viewList.add(view);
                }
            }
        }
        // Turns end into an exclusive bound for the trailing loop.
        end += 1;
        if (end < count) {
            for (int i = end; i < count; i++) {
                View view = getChildAt(i);
                if (view != null) {
                    if (viewList == null) {
                        viewList = new ArrayList<>();
                    }
                    viewList.add(view);
                }
            }
        }
        if (viewList == null) {
            return;
        }
        final int viewSize = viewList.size();
        if (viewSize == 0) {
            return;
        }
        for (int i = 0; i < viewSize; i++) {
            View view = viewList.get(i);
            if (view != null) {
                removeView(view);
                if (view instanceof WebNestView) {
                    WebNestView nestView = (WebNestView) view;
                    nestView.stopLoading();
                    nestView.destroy();
                }
            }
        }
        // Only removed children before start shift the current page's index; those after it do
        // not.
        pageIndex -= start;
    }

    /**
     * Syncs addPage with PrefZtwo.mPageStack (turning it off drops all but the current page),
     * resumes the current page when fromOnce is set, then trims the stack. Without a current web
     * view nothing after the sync runs.
     */
    public final void refreshPages(boolean fromOnce) {
        // 페이지 스택
        if (addPage != PrefZtwo.mPageStack) {
            setAddPage(PrefZtwo.mPageStack);
        }
        // 상태 업데이트
        WebNestView nestView = getWebView();
        if (nestView == null) {
            return;
        }
        if (fromOnce) {
            nestView.onResume();
        }
        // 페이지 제한
        trimPages();
    }

    /**
     * Nulls the cached bitmap, paint, screen size and parent params; drawSnapshot and getHandTop
     * rebuild them on next use.
     */
    public final void clearSnapshot() {
        snapshot = null;
        snapPaint = null;
        screenSize = null;
        frameParams = null;
    }

    /**
     * Changes visibility and pause state only on a transition, so a shown page is not resumed
     * again and a hidden one not paused again; children that are not WebNestView are left alone.
     */
    public final void updatePageVisibility() {
        // 자식 뷰 일시정지 설정
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view == null || !(view instanceof WebNestView)) {
                continue;
            }
            WebNestView nestView = (WebNestView) view;
            if (i == pageIndex) {
                if (view.getVisibility() != View.VISIBLE) {
                    view.setVisibility(View.VISIBLE);
                    nestView.onResume();
                }
            } else {
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                    nestView.onPause();
                }
            }
        }
    }

    /**
     * Starts a horizontal slide for a non-zero mode and returns true; returns false when mode is
     * 0, a slide runs, no width is known, or tabX already equals the target, and in that last case
     * animListener is told at once.
     */
    public final boolean slideHorizontal(int mode, boolean prev) {
        if (mode == 0 || tabAnim != null) {
            return false;
        }
        cancelFadeAnim();

        // 화면 크기 가져오기
        int frameWidth = getWidth();
        // Before layout the frame can report width 0, so the parent's width is tried.
        if (frameWidth == 0) {
            ViewParent parent = getParent();
            if (parent == null) {
                return false;
            }
            frameWidth = ((View) parent).getWidth();
            if (frameWidth == 0) {
                return false;
            }
        }

        // 그림자 페인트 초기화
        if (shadowPaint == null) {
            shadowPaint = new Paint();
            shadowPaint.setAntiAlias(true);
            shadowPaint.setStyle(Paint.Style.FILL);
        }

        // 시작 위치 설정
        if (mode == 1) {
            // Mode 1 restarts from an edge, the full width normally and 0 in reverse; other modes
            // continue from the current tabX.
            if (reverse) {
                tabX = 0;
            } else {
                tabX = frameWidth;
            }
        }

        // 좌측, 우측 여부를 판정
        final float targetX;
        // Without reverse, prev with mode 3 and !prev with any other mode go to 0, and the other
        // two cases go to the full width; reverse swaps 0 and width.
        if (reverse) {
            if (prev) {
                if (mode == 3) {
                    targetX = frameWidth;
                } else {
                    targetX = 0;
                }
            } else {
                if (mode == 3) {
                    targetX = 0;
                } else {
                    targetX = frameWidth;
                }
            }
        } else {
            if (prev) {
                if (mode == 3) {
                    targetX = 0;
                } else {
                    targetX = frameWidth;
                }
            } else {
                if (mode == 3) {
                    targetX = frameWidth;
                } else {
                    targetX = 0;
                }
            }
        }

        // 필요 없는 애니메이션
        if (Float.compare(tabX, targetX) == 0) {
            animMode = 0;
            if (animListener != null) {
                animListener.onAnim(mode, prev);
            }
            return false;
        }

        animMode = mode;
        this.targetX = targetX;
        tabAnim = ValueAnimator.ofFloat(tabX, targetX);
        final int pageWidth = frameWidth;
        // Duration scales with distance: a full width takes 300 ms, so going from 540 to 0 on a
        // 1080 wide frame takes 150 ms.
        tabAnim.setDuration((long) (Math.abs(targetX - tabX) / pageWidth * 300));
        tabAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (tabAnim == null) {
                    return;
                }
                float tabValue = (float)animator.getAnimatedValue();
                if (Float.compare(WebNestFrame.this.tabX, tabValue) == 0) {
                    return;
                }
                WebNestFrame.this.tabX = tabValue;
                // While a draw is in progress, intermediate values only update tabX; the target
                // value always posts a redraw so the final position is drawn.
                if (inDraw && Float.compare(tabValue, WebNestFrame.this.targetX) != 0) {
                    return;
                }
                WebNestFrame.this.post(new Runnable() {
                    @Override
                    public void run() {
                        invalidate();
                    }
                });
            }
        });

        tabAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Cancelling an animator runs both the cancel and end callbacks; the tabAnim check
                // lets only the first notify animListener, while animMode is cleared either way.
                if (tabAnim != null) {
                    tabAnim = null;
                    if (animListener != null) {
                        animListener.onAnim(mode, prev);
                    }
                }
                animMode = 0;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                if (tabAnim != null) {
                    tabAnim = null;
                    if (animListener != null) {
                        animListener.onAnim(mode, prev);
                    }
                }
                animMode = 0;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        tabAnim.start();
        return true;
    }

    /**
     * Only modes 2 and 3 slide, mode 3 toward 0 and mode 2 toward the full height, with the same
     * guards, timing and single notification as slideHorizontal; prev is reported as false.
     */
    public final boolean slideVertical(int mode) {
        if (mode != 2 && mode != 3) {
            return false;
        }
        if (tabAnim != null) {
            return false;
        }
        cancelFadeAnim();

        // 화면 크기 가져오기
        int frameHeight = getHeight();
        if (frameHeight == 0) {
            ViewParent parent = getParent();
            if (parent == null) {
                return false;
            }
            frameHeight = ((View) parent).getHeight();
            if (frameHeight == 0) {
                return false;
            }
        }

        // 그림자 페인트 초기화
        if (shadowPaint == null) {
            shadowPaint = new Paint();
            shadowPaint.setAntiAlias(true);
            shadowPaint.setStyle(Paint.Style.FILL);
        }

        // 상하 이동 여부를 판정
        final float targetY;
        if (mode == 3) {
            targetY = 0;
        } else {
            targetY = frameHeight;
        }

        // 필요 없는 애니메이션
        if (Float.compare(tabY, targetY) == 0) {
            animMode = 0;
            if (animListener != null) {
                animListener.onAnim(mode, false);
            }
            return false;
        }

        animMode = mode;
        this.targetY = targetY;
        tabAnim = ValueAnimator.ofFloat(tabY, targetY);
        final int pageHeight = frameHeight;
        // A full height takes 300 ms, so going from 1170 to 2340 on a 2340 high frame takes 150
        // ms.
        tabAnim.setDuration((long) (Math.abs(targetY - tabY) / pageHeight * 300));
        tabAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (tabAnim == null) {
                    return;
                }
                float tabValue = (float)animator.getAnimatedValue();
                if (Float.compare(WebNestFrame.this.tabY, tabValue) == 0) {
                    return;
                }
                WebNestFrame.this.tabY = tabValue;
                if (inDraw && Float.compare(tabValue, WebNestFrame.this.targetY) != 0) {
                    return;
                }
                WebNestFrame.this.post(new Runnable() {
                    @Override
                    public void run() {
                        invalidate();
                    }
                });
            }
        });

        tabAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (tabAnim != null) {
                    tabAnim = null;
                    if (animListener != null) {
                        animListener.onAnim(mode, false);
                    }
                }
                animMode = 0;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                if (tabAnim != null) {
                    tabAnim = null;
                    if (animListener != null) {
                        animListener.onAnim(mode, false);
                    }
                }
                animMode = 0;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        tabAnim.start();
        return true;
    }

    /**
     * Clears the listener before cancelling so no slide or fade callback fires, resets the drawing
     * state, then removes and destroys every child. Returns true only if prevView was one of the
     * destroyed WebNestView children.
     */
    public final boolean removeAllPages(WebNestView prevView) {
        boolean result = false;
        animListener = null;
        cancelAnimations();
        clearSnapshot();
        shadowPaint = null;
        backItem = null;
        int count = getChildCount();
        if (count == 0) {
            return result;
        }
        // 제거 중 인덱스가 당겨지므로 뒤에서부터 제거
        for (int i = count - 1; i >= 0; i--) {
            View view = getChildAt(i);
            if (view == null) {
                continue;
            }
            removeView(view);
            if (view instanceof WebNestView) {
                WebNestView nestView = (WebNestView) view;
                nestView.stopLoading();
                nestView.destroy();
                // 지정한 뷰가 제거되었는지 확인
                if (prevView != null && !result && prevView.equals(nestView)) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Runs only while pageIndex is 0 and a current web view exists. The last "sb_curr_page" entry
     * marks the current page's place; every other entry becomes a hidden, paused WebNestView with
     * the same desk mode, an empty entry loading about:blank.
     */
    public void setPageList(List<String> pageList) {
        if (pageList == null || pageList.isEmpty()) {
            return;
        }
        if (pageIndex != 0) {
            return;
        }
        WebNestView nestView = getWebView();
        if (nestView == null) {
            return;
        }
        Context context = nestView.getContext();
        boolean isDesk = nestView.s;
        final int count = pageList.size();
        // 현재 페이지의 인덱스를 구한다.
        int currIndex = count;
        // currIndex left at count means no marker was found; then the first loop adds every entry
        // before the current page and the second adds none.
        for (int i = count - 1; i > -1; i--) {
            String item = pageList.get(i);
            if ("sb_curr_page".equals(item)) {
                currIndex = i;
                break;
            }
        }
        // 현재 페이지의 앞부분을 백그라운드로 생성한다.
        int index = currIndex;
        // Walking backwards and inserting each view at 0 keeps the saved order. Example: [a, b,
        // sb_curr_page, c] around current page P gives a, b, P, c and pageIndex 2.
        for (int i = index - 1; i > -1; i--) {
            String item = pageList.get(i);
            if (TextUtils.isEmpty(item)) {
                item = "about:blank";
            }
            nestView = new WebNestView(context);
            nestView.setBlankPage(item);
            nestView.setDeskMode(isDesk);
            nestView.setScrollPos(PrefZone.mWebScrollPos);
            nestView.setVisibility(View.GONE);
            nestView.onPause();
            // Passing true skips a layout request for each added page.
            addViewInLayout(nestView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), true);
        }
        // 현재 페이지 이후부터 백그라운드로 생성한다.
        for (int i = index + 1; i < count; i++) {
            String item = pageList.get(i);
            if (TextUtils.isEmpty(item)) {
                item = "about:blank";
            }
            nestView = new WebNestView(context);
            nestView.setBlankPage(item);
            nestView.setDeskMode(isDesk);
            nestView.setScrollPos(PrefZone.mWebScrollPos);
            nestView.setVisibility(View.GONE);
            nestView.onPause();
            addViewInLayout(nestView, -1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), true);
        }
        // 현재 인덱스
        int maxIndex = getChildCount() - 1;
        // Clamps the index to the last child so pageIndex stays in range.
        if (index > maxIndex) {
            pageIndex = maxIndex;
        } else {
            pageIndex = index;
        }
    }

    public void setAnimListener(WebNestView.WebAnimListener listener) {
        animListener = listener;
    }

    /**
     * Redraws only when the derived background fill actually changes.
     */
    public void setDarkMode(boolean on) {
        darkMode = on;
        final int backColor = getBackColor();
        if (cachedBackColor == backColor) {
            return;
        }
        cachedBackColor = backColor;
        invalidate();
    }

    /**
     * Slides the frame in from one width off to the side (the other side in reverse) over 300 ms
     * through translationX; without any width it shows the frame and notifies animListener at
     * once. A call while a fade exists does nothing.
     */
    public void setFadeAnim(boolean show) {
        if (fadeAnim != null) {
            return;
        }
        int frameWidth = getWidth();
        if (frameWidth == 0) {
            ViewParent parent = getParent();
            if (parent != null) {
                frameWidth = ((View) parent).getWidth();
            }
            if (frameWidth == 0) {
                showAfterFade();
                if (animListener != null) {
                    animListener.onAnim(1, false);
                }
                return;
            }
        }
        if (reverse) {
            frameWidth = -frameWidth;
        }
        fadeAnim = ValueAnimator.ofFloat(frameWidth, 0);
        fadeAnim.setDuration(300);
        fadeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (fadeAnim == null) {
                    setTranslationX(0);
                    return;
                }
                setTranslationX((float)animator.getAnimatedValue());
            }
        });

        fadeAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Same single-notification guard as the slides: cancelling runs both callbacks,
                // and only the first still sees fadeAnim set.
                if (fadeAnim != null) {
                    fadeAnim = null;
                    setTranslationX(0);
                    if (animListener != null) {
                        animListener.onAnim(1, false);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                if (fadeAnim != null) {
                    fadeAnim = null;
                    setTranslationX(0);
                    if (animListener != null) {
                        animListener.onAnim(1, false);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        // The frame is moved off to the side first and made visible in a posted step; if the fade
        // was cancelled before that step runs, it resets translationX and notifies instead of
        // starting.
        setTranslationX((float)frameWidth);
        post(new Runnable() {
            @Override
            public void run() {
                showAfterFade();
                if (fadeAnim == null) {
                    setTranslationX(0);
                    if (animListener != null) {
                        animListener.onAnim(1, false);
                    }
                    return;
                }
                fadeAnim.start();
            }
        });
    }

    /**
     * true hides the frame through super.setVisibility, leaving the snapshot and the web view's
     * visibility alone; touches are swallowed until showAfterFade or cancelFadeAnim clears
     * fadeNeed.
     */
    public void setFadeNeed(boolean fadeNeed) {
        this.fadeNeed = fadeNeed;
        if (fadeNeed) {
            super.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The page is pulled aside by MainApp.dragSize and comes back (WebNestFrame$9 and $10): the
     * answer to a swipe with no page to go to.
     */
    public void startDragBounce() {
        if (dragAnim != null || MainApp.dragSize <= 0) {
            return;
        }
        // With dragTarget 0, only the closing value 0 forces a redraw during a draw. The animator
        // counts from 0 to twice dragSize, which WebNestFrame$9 folds into the out-and-back
        // offset.
        dragTarget = 0;
        dragAnim = ValueAnimator.ofInt(0, MainApp.dragSize * 2);
        dragAnim.setDuration(300);
        dragAnim.addUpdateListener(new WebNestFrame$9(this));
        dragAnim.addListener(new WebNestFrame$10(this));
        dragAnim.start();
    }

    /**
     * Lays the frame and its current page out again after its margins changed.
     */
    public void refreshLayout() {
        requestLayout();
        WebNestView nestView = getWebView();
        if (nestView != null) {
            nestView.requestLayout();
        }
        invalidate();
    }

    public void setShortcut(boolean shortcut) {
        this.shortcut = shortcut;
    }

    /**
     * Not checked against the child count; getWebView returns null for an index out of range.
     */
    public void setPageIndex(int index) {
        pageIndex = index;
    }

    /**
     * Turning the stack off with two or more children keeps only the current web view, as child 0,
     * and destroys the rest; turning it on changes nothing else.
     */
    public void setAddPage(boolean add) {
        if (addPage == add) {
            return;
        }
        addPage = add;
        if (add) {
            return;
        }
        int count = getChildCount();
        if (count < 2) {
            return;
        }
        WebNestView nestView = getWebView();
        if (nestView == null) {
            return;
        }
        List<View> viewList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view != null && view != nestView) {
                viewList.add(view);
            }
        }
        // The current view is still a child, so all children are removed first; adding a view that
        // already has a parent throws.
        removeAllViewsInLayout();
        addView(nestView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pageIndex = 0;
        for (View view : viewList) {
            if (view instanceof WebNestView) {
                WebNestView oldView = (WebNestView) view;
                oldView.stopLoading();
                oldView.destroy();
            }
        }
    }

    public void setBackItem(WebTabAdapter.WebTabItem item) {
        backItem = item;
    }

    /**
     * The first call while pending is false sets pending. When isThemeMode(darkMode) holds, it also redraws
     * even for an unchanged value, so the snapshot appears. Creating shadowPaint moves
     * dispatchDraw off its plain path.
     */
    public void setTabX(float tabX) {
        boolean flagDraw = false;
        if (!pending) {
            pending = true;
            flagDraw = true;
        }
        // In reverse, tabX is kept strictly inside the width, e.g. 0 becomes 0.1 and 1080 on a
        // 1080 wide frame becomes 1079.9, so dispatchDraw's tabX > 0 and tabX >= width checks
        // still draw the page.
        if (reverse) {
            if (tabX <= 0) {
                tabX = 0.1f;
            } else if (tabX >= getWidth()) {
                tabX = getWidth() - 0.1f;
            }
        }
        if (Float.compare(this.tabX, tabX) == 0) {
            if (!flagDraw || !MainUtil.isThemeMode(darkMode)) {
                return;
            }
            invalidate();
            return;
        }
        this.tabX = tabX;
        if (shadowPaint == null) {
            shadowPaint = new Paint();
            shadowPaint.setAntiAlias(true);
            shadowPaint.setStyle(Paint.Style.FILL);
        }
        invalidate();
    }

    /**
     * Same as setTabX without clamping; a value of 0 or below keeps dispatchDraw off the vertical
     * path.
     */
    public void setTabY(float tabY) {
        boolean flagDraw = false;
        if (!pending) {
            pending = true;
            flagDraw = true;
        }
        if (Float.compare(this.tabY, tabY) == 0) {
            if (!flagDraw || !MainUtil.isThemeMode(darkMode)) {
                return;
            }
            invalidate();
            return;
        }
        this.tabY = tabY;
        if (shadowPaint == null) {
            shadowPaint = new Paint();
            shadowPaint.setAntiAlias(true);
            shadowPaint.setStyle(Paint.Style.FILL);
        }
        invalidate();
    }

    /**
     * Ends pending in a posted step only when PrefWeb.O is set and the height minus PrefMain.s
     * does not exceed the width; e.g. 1080 by 2340 with PrefMain.s 150 gives 2190, which does, so
     * pending stays.
     */
    public final void clearPendingDraw() {
        if (!PrefWeb.O) {
            return;
        }
        if (!pending) {
            return;
        }
        if (getHeight() - PrefMain.s > getWidth()) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                // Checked again because a touch may have ended pending before the post ran.
                if (!pending) {
                    return;
                }
                pending = false;
                clearSnapshot();
                invalidate();
            }
        });
    }

    @Override
    public final void onDetachedFromWindow() {
        // Cancelled before detaching so no animator keeps writing offsets or posting redraws to a
        // detached view.
        cancelAnimations();
        super.onDetachedFromWindow();
    }

    /**
     * Drops the snapshot when hiding and passes the visibility to the current page only; other
     * stacked pages keep theirs.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility != View.VISIBLE) {
            clearSnapshot();
        }
        super.setVisibility(visibility);
        WebNestView nestView = getWebView();
        if (nestView != null) {
            nestView.setVisibility(visibility);
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // The first touch down ends pending and drops the snapshot; a redraw is needed only in
        // theme mode, the only mode in which the snapshot was drawn.
        if (pending) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                pending = false;
                clearSnapshot();
                if (MainUtil.isThemeMode(darkMode)) {
                    invalidate();
                }
            }
        }
        // Returning true consumes the event without passing it to the pages, so touches are
        // blocked during a fade, a positive slide offset or a bounce.
        if (fadeNeed || fadeAnim != null) {
            return true;
        }
        if (tabX > 0 || tabY > 0) {
            return true;
        }
        if (dragX > 0 || dragX < 0) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Draws only when isThemeMode(darkMode) holds. The bitmap from getThemeBitmap is loaded once and reused until
     * clearSnapshot. It is scaled to the screen size: a 540 by 1170 bitmap on a 1080 by 2340
     * screen is drawn at scale 2.
     */
    public final void drawSnapshot(Canvas canvas) {
        if (!MainUtil.isThemeMode(darkMode)) {
            return;
        }
        if (canvas == null) {
            return;
        }
        if (screenSize == null) {
            screenSize = MainUtil.getScreenSize(getContext());
            if (screenSize == null) {
                return;
            }
        }
        if (snapPaint == null) {
            snapPaint = new Paint();
        }
        if (!MainUtil.isValidBitmap(snapshot)) {
            snapshot = MainUtil.getThemeBitmap(getContext());
            if (!MainUtil.isValidBitmap(snapshot)) {
                return;
            }
        }
        // 애니메이션에 맞춰 화면 조정
        // 마진량에 따라 실제 이미지 위치가 달라짐
        float marginY = getTranslationY();
        // Each set flag moves the bitmap further up: PrefMain.s with PrefWeb.s, the status height
        // with PrefWeb.u, and the parent's top margin with PrefTts.F.
        if (PrefWeb.s) {
            marginY += PrefMain.s;
        }
        if (PrefWeb.u) {
            marginY += MainUtil.getStatusHeight();
        }
        float deltaX = 0;
        if (PrefTts.F) {
            marginY += getHandTop();
        }
        // The bitmap follows the pages: it shifts right by tabX, or by tabX minus the width in
        // reverse (tabX 0.1 on 1080 wide puts it at -1079.9); a vertical slide moves it down by
        // tabY, and the bounce shift is mirrored in reverse.
        if (tabX > 0) {
            if (reverse) {
                deltaX = tabX - getWidth();
            } else {
                deltaX = tabX;
            }
        } else if (tabY > 0) {
            marginY -= tabY;
            deltaX = 0;
        } else if (dragX > 0 || dragX < 0) {
            if (reverse) {
                deltaX = -dragX;
            } else {
                deltaX = dragX;
            }
        }
        // Scales to the full screen size from MainUtil.getScreenSize, not to the frame size.
        float scaleX = screenSize.x / (float)snapshot.getWidth();
        float scaleY = screenSize.y / (float)snapshot.getHeight();
        // The save and restore undo the translate and scale even when drawBitmap throws, since the
        // exception is caught in between.
        canvas.save();
        canvas.translate(deltaX, -marginY);
        canvas.scale(scaleX, scaleY);
        try {
            canvas.drawBitmap(snapshot, 0, 0, snapPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }
        canvas.restore();
    }

    /**
     * Picks one layout in this order: plain when shadowPaint is null, a horizontal slide while
     * tabX is above 0, a vertical slide while tabY is above 0, a bounce while dragX is non-zero,
     * else plain again. Every exit resets inDraw.
     */
    @Override
    public final void dispatchDraw(Canvas canvas) {
        inDraw = true;
        if (shadowPaint == null) {
            // 평소 상태
            if (cachedBackColor != NONE) {
                canvas.drawColor(cachedBackColor);
            }
            // The snapshot sits under the pages only while pending; once pending ends the caches
            // are cleared so the next snapshot is loaded afresh.
            if (pending) {
                drawSnapshot(canvas);
            } else {
                clearSnapshot();
            }
            super.dispatchDraw(canvas);
            inDraw = false;
            return;
        }
        // Shadow alpha is a share of 161: without reverse, width 1000 and tabX 250 give (750 /
        // 1000) * 161 = 120; in reverse it is tabX / width * 161. A tabX at or past the width
        // draws nothing more.
        if (tabX > 0) {
            // 좌우 이동 애니메이션
            if (animMode == 1) {
                // 배경
                if (cachedBackColor != NONE) {
                    canvas.drawColor(cachedBackColor);
                }
                // In mode 1 the pages stay in place, and shadow, fill and snapshot are drawn over
                // them.
                super.dispatchDraw(canvas);
                int viewW = getWidth();
                if (viewW == 0) {
                    inDraw = false;
                    return;
                }
                if (tabX >= viewW) {
                    inDraw = false;
                    return;
                }
                // 그림자
                if (reverse) {
                    final int alpha = (int) (tabX / viewW * 161f);
                    if (alpha == 0) {
                        inDraw = false;
                        return;
                    }
                    final int viewH = getHeight();
                    shadowPaint.setColor(PrefEditor.applyAlpha(-16777216, alpha));
                    canvas.drawRect(tabX, 0, viewW, viewH, shadowPaint);
                    // 배경색
                    int backColor = getMoveColor();
                    if (backColor != NONE) {
                        shadowPaint.setColor(backColor);
                        canvas.drawRect(0, 0, tabX, viewH, shadowPaint);
                    }
                    // 스냅샷
                    drawSnapshot(canvas);
                } else {
                    final int alpha = (int) ((viewW - tabX) / viewW * 161f);
                    if (alpha == 0) {
                        inDraw = false;
                        return;
                    }
                    final int viewH = getHeight();
                    shadowPaint.setColor(PrefEditor.applyAlpha(-16777216, alpha));
                    canvas.drawRect(0, 0, tabX, viewH, shadowPaint);
                    // 배경색
                    int backColor = getMoveColor();
                    if (backColor != NONE) {
                        shadowPaint.setColor(backColor);
                        canvas.drawRect(tabX, 0, viewW, viewH, shadowPaint);
                    }
                    // 스냅샷
                    drawSnapshot(canvas);
                }
            } else {
                // Other modes move the pages: fill and snapshot go underneath first, then the
                // pages are drawn shifted and the shadow covers the strip they left.
                int viewW = getWidth();
                if (viewW == 0) {
                    inDraw = false;
                    return;
                }
                if (tabX >= viewW) {
                    inDraw = false;
                    return;
                }
                if (reverse) {
                    final int alpha = (int) (tabX / viewW * 161f);
                    if (alpha == 0) {
                        inDraw = false;
                        return;
                    }
                    // 배경색
                    final int viewH = getHeight();
                    final int backColor = getMoveColor();
                    if (backColor != NONE) {
                        shadowPaint.setColor(backColor);
                        canvas.drawRect(0, 0, tabX, viewH, shadowPaint);
                    }
                    // 스냅샷
                    drawSnapshot(canvas);
                    // In reverse the pages shift left by width minus tabX, so tabX 250 on width
                    // 1000 draws them from -750 to 250 and shades 250..1000.
                    float deltaX = tabX - viewW;
                    canvas.translate(deltaX, 0);
                    super.dispatchDraw(canvas);
                    // Translating back, rather than save and restore, returns the canvas to its
                    // origin for the shadow rectangle.
                    canvas.translate(-deltaX, 0);
                    shadowPaint.setColor(PrefEditor.applyAlpha(-16777216, alpha));
                    canvas.drawRect(tabX, 0, viewW, viewH, shadowPaint);
                } else {
                    final int alpha = (int) ((viewW - tabX) / viewW * 161f);
                    if (alpha == 0) {
                        inDraw = false;
                        return;
                    }
                    // 배경색
                    final int viewH = getHeight();
                    int backColor = getMoveColor();
                    if (backColor != NONE) {
                        shadowPaint.setColor(backColor);
                        canvas.drawRect(tabX, 0, viewW, viewH, shadowPaint);
                    }
                    // 스냅샷
                    drawSnapshot(canvas);
                    canvas.translate(tabX, 0);
                    super.dispatchDraw(canvas);
                    canvas.translate(-tabX, 0);
                    shadowPaint.setColor(PrefEditor.applyAlpha(-16777216, alpha));
                    canvas.drawRect(0, 0, tabX, viewH, shadowPaint);
                }
            }
            inDraw = false;
            return;
        }
        // Vertical slide: the pages move down by tabY and the shadow covers the strip above them;
        // alpha uses the height, so tabY 1170 on 2340 high gives 80.
        if (tabY > 0) {
            int viewH = getHeight();
            if (viewH == 0) {
                inDraw = false;
                return;
            }
            if (tabY >= viewH) {
                inDraw = false;
                return;
            }
            final int alpha = (int) ((viewH - tabY) / viewH * 161f);
            if (alpha == 0) {
                inDraw = false;
                return;
            }
            int viewW = getWidth();
            int backColor = getMoveColor();
            if (backColor != NONE) {
                shadowPaint.setColor(backColor);
                canvas.drawRect(0, tabY, viewW, viewH, shadowPaint);
            }
            drawSnapshot(canvas);
            canvas.translate(0, tabY);
            super.dispatchDraw(canvas);
            canvas.translate(0, -tabY);
            shadowPaint.setColor(PrefEditor.applyAlpha(-16777216, alpha));
            canvas.drawRect(0, 0, viewW, tabY, shadowPaint);
            inDraw = false;
            return;
        }
        // 스와이프 애니메이션
        if (dragX > 0 || dragX < 0) {
            int viewW = getWidth();
            if (viewW == 0) {
                inDraw = false;
                return;
            }
            if (dragX >= viewW || dragX <= -viewW) {
                inDraw = false;
                return;
            }
            final int alpha = (int) ((viewW - Math.abs(dragX)) / viewW * 161f);
            if (alpha == 0) {
                inDraw = false;
                return;
            }
            drawSnapshot(canvas);
            float deltaX = dragX;
            if (reverse) {
                deltaX = -dragX;
            }
            canvas.translate(deltaX, 0);
            // drawColor fills the whole clip regardless of the translate; a non-NONE move colour
            // occurs only outside theme mode, where drawSnapshot draws nothing, so no snapshot is
            // covered.
            int backColor = getMoveColor();
            if (backColor != NONE) {
                canvas.drawColor(backColor);
            }
            super.dispatchDraw(canvas);
            canvas.translate(-deltaX, 0);
            shadowPaint.setColor(PrefEditor.applyAlpha(-16777216, alpha));
            if (deltaX > 0) {
                canvas.drawRect(0, 0, deltaX, getHeight(), shadowPaint);
            } else {
                canvas.drawRect(viewW + deltaX, 0, viewW, getHeight(), shadowPaint);
            }
            inDraw = false;
            return;
        }
        // 평소 상태
        if (cachedBackColor != NONE) {
            // No offset is active here, so this ends like the plain path at the top.
            canvas.drawColor(cachedBackColor);
        }
        if (pending) {
            drawSnapshot(canvas);
        } else {
            clearSnapshot();
        }
        super.dispatchDraw(canvas);
        inDraw = false;
    }
}
