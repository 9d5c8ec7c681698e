/*
 * A horizontally paging container that places its children side by side and moves between them one
 * view-width at a time. Touch input first reaches onInterceptTouchEvent, which decides whether a
 * drag is horizontal. It then reaches onTouchEvent, which follows the finger and, on release,
 * picks a target page by fling speed or by drag distance. Every animated page change goes through
 * snapToScreen, which stores the target in mNextViewPage and starts the Scroller. computeScroll
 * then animates the scroll and, once it finishes, commits the target as the current page and
 * notifies the screen-switch listener. Adding and removing children plays scale-and-fade
 * animations and reports page-count changes to the layout listener.
 */
package com.test.lotterynumbergenerator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Scroller;

public class LottoeryByCountryScrollView extends ViewGroup {
	/**
	 * Base swipe speed in density-independent pixels per second; init scales it, so 600 at density
	 * 2.0 gives 1200 px/s.
	 */
	private static final int SWIPE_VELOCITY_PER_SECOND = 600;
	/**
	 * A slow drag must pass width / 4 of a page to change page, e.g. 270 px on a 1080 px wide
	 * view.
	 */
	private static final int FRACTION_OF_SCREEN_WIDTH_FOR_SWIPE = 4;
	/**
	 * Time for a full-page snap; snapToScreen without a duration scales it by distance, while
	 * setCurrentScreen and updatePage use it as given.
	 */
	private static final int ANIMATION_SCREEN_SET_DURATION_MILLIS = 500;
	/**
	 * Children per page; with 1, a page index equals a child index in all the page arithmetic
	 * below.
	 */
	private static final int SHOW_PAGE_COUNT = 1;

	/**
	 * No gesture classified yet; set again on every UP and CANCEL.
	 */
	private static final int TOUCH_STATE_REST = 0;
	// 터치시 수평 스크롤인 상태.
	private static final int TOUCH_STATE_HORIZONTAL_SCROLLING = 1;
	/**
	 * Set when a drag moves vertically past the touch slop; the interceptor then stops claiming
	 * the gesture until it ends.
	 */
	private static final int TOUCH_STATE_VERTICAL_SCROLLING = -1;
	// 속도 계산 단위
	private static final int VELOCITY_UNIT_PIXELS_PER_SECOND = 1000;
	/**
	 * Marks that no snap is pending in mNextViewPage.
	 */
	private static final int INVALID_SCREEN = -1;

	// Variables.
	private Scroller mScroller = null;
	/**
	 * Obtained lazily on the first touch event and recycled after a horizontal release.
	 */
	private VelocityTracker mVelocityTracker;

	/**
	 * Last touch X, used both for the slop test and for per-move scroll deltas; reset on
	 * ACTION_DOWN.
	 */
	private float mPrevX = 0;
	private float mPrevY = 0;

	/**
	 * Cap passed to the velocity tracker, taken from the system fling limit.
	 */
	private int mMaximumVelocity = 0;
	private int mSwipeVelocity = 0;
	private int mTouchSlop = 0;
	/**
	 * Shared between onInterceptTouchEvent and onTouchEvent, so a classification made in one holds
	 * for the rest of the gesture.
	 */
	private int mTouchState = TOUCH_STATE_REST;

	/**
	 * False until the first measure, which jumps straight to the current page instead of
	 * animating.
	 */
	private boolean mInitLayout = false;
	private boolean mIsVertical = false;

	/**
	 * Page index committed after a snap finishes, clamped to the valid child range.
	 */
	private int mCurrentViewPage = 0;
	/**
	 * Target of the snap in progress; computeScroll copies it into mCurrentViewPage when the
	 * scroller stops.
	 */
	private int mNextViewPage = INVALID_SCREEN;

	/**
	 * Width from the previous measure, compared on each pass to detect a layout change; -1 before
	 * the first pass.
	 */
	private int mLayoutWidth = -1;

	// Listeners
	private onScreenSwitchListener mOnScreenSwitchListener = null;
	private onChangeLayoutListener mOnChangedLayoutListener = null;

	public LottoeryByCountryScrollView(Context context) {
		super(context);
		init();
	}

	public LottoeryByCountryScrollView(Context context, AttributeSet attr) {
		super(context, attr);
		init();
	}

	public LottoeryByCountryScrollView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		init();
	}

	/**
	 * Setup shared by all constructors; the overshoot interpolator makes snaps go slightly past
	 * the page and spring back.
	 */
	private void init() {
		mScroller = new Scroller(getContext(), new OvershootInterpolator());

		final float density = getResources().getDisplayMetrics().density;
		mSwipeVelocity = (int) (SWIPE_VELOCITY_PER_SECOND * density);

		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		mTouchSlop = configuration.getScaledTouchSlop();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	/**
	 * Places visible children in one row from left to right at their measured sizes, skipping GONE
	 * children without leaving a gap; the vertical flag does not change placement.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		final int childCount = getChildCount();
		int child_left = 0;

		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);

			if (child.getVisibility() != GONE) {
				final int child_width = child.getMeasuredWidth();
				child.layout(child_left, 0, child_left + child_width, child.getMeasuredHeight());
				child_left += child_width;
			}
		}
	}

	/**
	 * Measures every child with the same specs this view received; with no children the view
	 * measures as 0 by 0.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int childCount = getChildCount();
		final int visiblePageNum = getMaxPageScreen();

		for (int i = 0; i < childCount; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}

		int view_w = 0;
		int view_h = 0;

		// Own size comes from the first child. Horizontally it is one page wide, so a step of
		// getWidth() lands on the next child; vertically the height is the child's times the
		// visible page count (at most 3).
		if (childCount > 0) {
			if (mIsVertical) {
				view_w = getChildAt(0).getMeasuredWidth();
				view_h = getChildAt(0).getMeasuredHeight() * visiblePageNum;
			} else {
				view_w = getChildAt(0).getMeasuredWidth();
				view_h = getChildAt(0).getMeasuredHeight();
			}
		}
		if (!mInitLayout) {
			// On the first pass jumps straight to the current page, e.g. page 2 with 1080 px
			// children scrolls to 2160.
			scrollTo(mCurrentViewPage * view_w, 0);
			mInitLayout = true;
		} else {
			// When the width changes, a zero-duration scroll moves to the current page's offset,
			// computed from the display width. It also sets mNextViewPage, so computeScroll
			// commits the page again and notifies the listener.
			if (view_w != mLayoutWidth){
				// Layout 이 바뀐경우.
				// 현재 화면에 따라서 최대한 이후 화면이되도록 한다.
				int cellWidth = getResources().getDisplayMetrics().widthPixels;
				mNextViewPage = Math.max(0, Math.min(getCurrentScreen(), getChildCount() - 1));
				final int newX = mNextViewPage * cellWidth;
				final int delta = newX - getScrollX();

				mScroller.startScroll(getScrollX(), 0, delta, 0, 0);
			}
		}

		mLayoutWidth = view_w;

		setMeasuredDimension(view_w, view_h);
	}

	/**
	 * Claims a gesture from the children only once it has been classified as horizontal. The MOVE
	 * that first crosses the slop just records the state, and interception starts with the next
	 * MOVE.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		final int action = event.getAction();

		boolean intercept = false;

		switch (action) {
			case MotionEvent.ACTION_DOWN : {
				mPrevY = event.getY();
				mPrevX = event.getX();
			}
			break;

			case MotionEvent.ACTION_MOVE :
				if (mTouchState == TOUCH_STATE_HORIZONTAL_SCROLLING) {
					intercept = true;
					break;
				}
				else if (mTouchState == TOUCH_STATE_VERTICAL_SCROLLING) {
					break;
				}

				// Both axes are checked on the same move, so if both exceed the slop the vertical
				// state is set last and wins.
				final float x = event.getX();
				final int delta_x = (int) Math.abs(x - mPrevX);

				if (delta_x > mTouchSlop) {
					mTouchState = TOUCH_STATE_HORIZONTAL_SCROLLING;
					mPrevX = x;
				}

				final float y = event.getY();
				final int delta_y = (int) Math.abs(y - mPrevY);

				if (delta_y > mTouchSlop ) {
					mTouchState = TOUCH_STATE_VERTICAL_SCROLLING;
				}
				break;

			case MotionEvent.ACTION_UP :
			case MotionEvent.ACTION_CANCEL :
				mTouchState = TOUCH_STATE_REST;
				break;
		}

		return intercept;
	}

	/**
	 * Consumes every event, follows horizontal drags within bounds and, on release, snaps by fling
	 * speed or by drag distance.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);

		final int action = event.getAction();
		final float x = event.getX();

		switch (action) {
			case MotionEvent.ACTION_DOWN : {
				// Taken before the abort: a touch that stops a snap scrolls, so UP snaps again.
				mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_HORIZONTAL_SCROLLING;

				if (!mScroller.isFinished()) {
					mScroller.abortAnimation();
				}
				mPrevX = x;

				break;
			}

			case MotionEvent.ACTION_MOVE :
				// Handle the case where on motion event was sent, but not intercepted.
				final int delta_x = (int) Math.abs(x - mPrevX);

				if (delta_x > mTouchSlop) {
					mTouchState = TOUCH_STATE_HORIZONTAL_SCROLLING;
				}

				// Scroll to follow the motion event
				if (mTouchState == TOUCH_STATE_HORIZONTAL_SCROLLING) {
					final int deltaX = (int) (mPrevX - x);

					mPrevX = x;

					// Dragging right is clamped so scrollX never goes below 0; e.g. scrollX 30
					// with deltaX -50 scrolls by only -30.
					int scrollX = getScrollX();
					if (deltaX < 0) {
						if (scrollX > 0) {
							scrollBy(Math.max(-scrollX, deltaX), 0);
						}
					}
					else if (deltaX > 0) {
						// Room left before the last child's right edge reaches the view's right
						// side; dragging left is clamped to it.
						int availableToScroll;

						if (getChildCount() == 0) {
							availableToScroll = 0;
						}
						else {
							final View lastChild = getChildAt(getChildCount() - 1);
							availableToScroll = lastChild.getRight() - scrollX - getWidth();
						}

						if (availableToScroll > 0) {
							scrollBy(Math.min(availableToScroll, deltaX), 0);
						}
					}
				}
				break;

			case MotionEvent.ACTION_UP :
				if (mTouchState == TOUCH_STATE_HORIZONTAL_SCROLLING) {
					final VelocityTracker velocityTracker = mVelocityTracker;
					velocityTracker.computeCurrentVelocity(VELOCITY_UNIT_PIXELS_PER_SECOND, mMaximumVelocity);
					// Positive means the finger moved right, revealing the previous page; e.g.
					// 1300 px/s against a 1200 px/s threshold on page 3 snaps to page 2.
					int velocityX = (int) velocityTracker.getXVelocity();

					if ((velocityX > mSwipeVelocity) && (mCurrentViewPage > 0)) {
						// Fling hard enough to move left.
						// Don't fling across more than one screen at a time.
						snapToScreen(mCurrentViewPage - 1);
					}
					else if ((velocityX < -mSwipeVelocity) && (mCurrentViewPage < getChildCount() - 1)) {
						// Fling hard enough to move right
						// Don't fling across more than one screen at a time.
						snapToScreen(mCurrentViewPage + 1);
					}
					else {
						// Too slow for a fling, so the drag distance decides the page.
						snapToDestination();
					}
					if (mVelocityTracker != null) {
						mVelocityTracker.recycle();
						mVelocityTracker = null;
					}
				}
				// Reset after every release, whether or not a snap started.
				mTouchState = TOUCH_STATE_REST;
				break;

			case MotionEvent.ACTION_CANCEL :
				mTouchState = TOUCH_STATE_REST;
				break;
			default :
				break;
		}

		return true;
	}

	/**
	 * Called for each drawn frame. While the scroller runs, it applies the new offset and requests
	 * another frame; when the scroller stops, it commits any pending page once and clears it.
	 */
	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
		else if (mNextViewPage != INVALID_SCREEN) {
			mCurrentViewPage = Math.max(0, Math.min(mNextViewPage, getChildCount() - 1));

			if (mOnScreenSwitchListener != null) {
				mOnScreenSwitchListener.onScreenSwitched(mCurrentViewPage);
			}

			mNextViewPage = INVALID_SCREEN;
		}
	}

	/**
	 * Each add plays the appear animation, delegates to the superclass, and reports a page-count
	 * change against the size before the add.
	 */
	@Override
	public void addView(View child) {
		int prevSize = getChildCount();
		animateAddView(child);
		super.addView(child);

		notifyChangedLayout(prevSize);
	}

	@Override
	public void addView(View child, int index) {
		int prevSize = getChildCount();
		animateAddView(child);
		super.addView(child, index);

		notifyChangedLayout(prevSize);
	}

	@Override
	public void addView(View child, int index, LayoutParams params) {
		int prevSize = getChildCount();
		animateAddView(child);
		super.addView(child, index, params);

		notifyChangedLayout(prevSize);
	}

	@Override
	public void addView(View child, int width, int height) {
		int prevSize = getChildCount();
		animateAddView(child);
		super.addView(child, width, height);

		notifyChangedLayout(prevSize);
	}

	@Override
	public void addView(View child, LayoutParams params) {
		int prevSize = getChildCount();
		animateAddView(child);
		super.addView(child, params);

		notifyChangedLayout(prevSize);
	}

	/**
	 * Here the animation and notification run only if the superclass accepted the child.
	 */
	@Override
	protected boolean addViewInLayout(View child, int index, LayoutParams params) {
		int prevSize = getChildCount();
		boolean ret = super.addViewInLayout(child, index, params);
		if (ret) {
			animateAddView(child);
			notifyChangedLayout(prevSize);
		}
		return ret;
	}

	@Override
	protected boolean addViewInLayout(View child, int index, LayoutParams params, boolean preventRequestLayout) {
		int prevSize = getChildCount();
		boolean ret = super.addViewInLayout(child, index, params, preventRequestLayout);
		if (ret) {
			animateAddView(child);
			notifyChangedLayout(prevSize);
		}

		return ret;
	}

	/**
	 * After removing, pulls the current page back if it now lies past the last page.
	 */
	@Override
	public void removeAllViews() {
		int prevSize = getChildCount();
		super.removeAllViews();

		notifyChangedLayout(prevSize);
		updatePage(prevSize);
	}

	@Override
	public void removeAllViewsInLayout() {
		int prevSize = getChildCount();
		super.removeAllViewsInLayout();

		notifyChangedLayout(prevSize);
		updatePage(prevSize);
	}

	/**
	 * Removal is deferred: the child stays attached while it fades and shrinks, and is detached
	 * only when the animation ends.
	 */
	@Override
	public void removeView(View view) {
		int prevSize = getChildCount();
		animateRemoveView(view, prevSize);
	}

	@Override
	public void removeViewAt(int index) {
		int prevSize = getChildCount();
		View view = getChildAt(index);
		animateRemoveView(view, prevSize);
	}

	@Override
	public void removeViewInLayout(View view) {
		int prevSize = getChildCount();
		animateRemoveView(view, prevSize);
	}

	@Override
	public void removeViews(int start, int count) {
		int prevSize = getChildCount();
		super.removeViews(start, count);

		notifyChangedLayout(prevSize);
		updatePage(prevSize);
	}

	@Override
	public void removeViewsInLayout(int start, int count) {
		int prevSize = getChildCount();
		super.removeViewsInLayout(start, count);

		notifyChangedLayout(prevSize);
		updatePage(prevSize);
	}

	/**
	 * Clears the selection on every child, then selects v, so when v is a child it is the only one
	 * selected.
	 */
	public void selectPage(View v) {
		for (int i = 0; i < getChildCount(); i++) {
			View page = getChildAt(i);

			if (page.isSelected()) {
				page.setSelected(false);
			}
		}
		v.setSelected(true);
	}

	public void setVertical(boolean isVertical) {
		mIsVertical = isVertical;
	}

	public int getCurrentScreen() {
		return mCurrentViewPage;
	}

	// viewpart 개수 리턴하는거임.
	public int getMaxPageScreen() {
		// Caps the count at 3 even with more children; onMeasure multiplies the vertical height by
		// this value.
		final int length = getChildCount();
		if (length > 3) {
			return 3;
		}
		else {
			return length;
		}
	}

	/**
	 * Clamps the page and stores it at once. An animated call also goes through snapToScreen, so
	 * computeScroll notifies the listener later; the instant path sets no pending page and so
	 * triggers no screen-switch callback of its own.
	 */
	public void setCurrentScreen(int currentScreen, boolean isAnimate) {
		mCurrentViewPage = Math.max(0, Math.min(currentScreen, getChildCount() - 1));

		if (isAnimate) {
			snapToScreen(currentScreen, ANIMATION_SCREEN_SET_DURATION_MILLIS);
		}
		else {
			scrollTo(mCurrentViewPage * getWidth(), 0);
		}
		invalidate();
	}

	/**
	 * Moves one page at a time and ignores the call at the first page; goNextScreen likewise
	 * ignores it at the last.
	 */
	public void goPrevScreen() {
		if (mCurrentViewPage > 0) {
			snapToScreen(mCurrentViewPage - 1);
		}
	}

	public void goNextScreen() {
		if (mCurrentViewPage < (getChildCount() - 1)) {
			snapToScreen(mCurrentViewPage + 1);
		}
	}

	public void setOnScreenSwitchListener(onScreenSwitchListener onScreenSwitchListener) {
		mOnScreenSwitchListener = onScreenSwitchListener;
	}

	public void setOnChangedLayoutListener(onChangeLayoutListener onChangedLayoutListener) {
		mOnChangedLayoutListener = onChangedLayoutListener;
	}

	/**
	 * Starts the child invisible at zero scale and grows it to full size over 400 ms, in parallel
	 * with the add.
	 */
	private void animateAddView(View child) {
		child.setAlpha(0f);
		child.setScaleX(0f);
		child.setScaleY(0f);
		AnimatorSet animatorSet = new AnimatorSet();

		animatorSet.playTogether(
				ObjectAnimator.ofFloat(child, "alpha", 1f),
				ObjectAnimator.ofFloat(child, "scaleX", 1f),
				ObjectAnimator.ofFloat(child, "scaleY", 1f)
		);
		animatorSet.setDuration(400);
		animatorSet.start();
	}
	/**
	 * Shrinks and fades the child over 300 ms. When the animation ends, the child is detached, the
	 * listeners are told, and the current page is clamped against the new count, with prevSize as
	 * the count before removal.
	 */
	private void animateRemoveView(final View child, final int prevSize) {
		child.setAlpha(1f);
		child.setScaleX(1f);
		child.setScaleY(1f);
		AnimatorSet animatorSet = new AnimatorSet();

		animatorSet.playTogether(
				ObjectAnimator.ofFloat(child, "alpha", 0f),
				ObjectAnimator.ofFloat(child, "scaleX", 0f),
				ObjectAnimator.ofFloat(child, "scaleY", 0f)
		);
		animatorSet.setDuration(300);
		animatorSet.start();
		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				removeFinishView(child);
				notifyChangedLayout(prevSize);
				updatePage(prevSize);

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});

	}

	/**
	 * Calls the superclass directly because this class's removeView only starts the animation;
	 * calling it here would loop back into animateRemoveView.
	 */
	private void removeFinishView(View child) {
		super.removeView(child);
		if(mOnChangedLayoutListener != null) {
			mOnChangedLayoutListener.onCompleteRemoveView();
		}
	}

	/**
	 * With 5 children on page 4, removing one makes the last page 3, so the view snaps back over
	 * 500 ms; prevNum is not read.
	 */
	private void updatePage(int prevNum) {
		int newPage = (getChildCount() <= 0) ? 0 : (getChildCount() - 1) / SHOW_PAGE_COUNT; // 마지막 페이지
		if (newPage < mCurrentViewPage) {
			snapToScreen(newPage, ANIMATION_SCREEN_SET_DURATION_MILLIS);
		}
	}

	/**
	 * Fires only when the page count actually changes; e.g. going from 3 to 4 children gives pages
	 * 2 and 3 and reports 4 pages.
	 */
	private void notifyChangedLayout(int prevNum) {
		int currentNum = getChildCount();
		if (mOnChangedLayoutListener != null && prevNum != currentNum) {
			int prevPage = (prevNum <= 0) ? 0 : (prevNum - 1) / SHOW_PAGE_COUNT;
			int currentPage = (currentNum <= 0) ? 0 : (currentNum - 1) / SHOW_PAGE_COUNT;

			if (prevPage != currentPage) {
				mOnChangedLayoutListener.onChangedLayout(currentPage + 1);
			}
		}
	}

	/**
	 * Changes page only when the drag passed a quarter of the width. On a 1080 px view at page 2
	 * (offset 2160), scrollX 1800 gives delta -360, past 270, so it picks page 1; scrollX 1900
	 * gives -260 and stays on page 2.
	 */
	private void snapToDestination() {
		final int cellWidth = getWidth();
		final int scrollX = getScrollX();
		// 스크롤러는 글로벌 스크린 포지션을 가진다.
		int whichPage = mCurrentViewPage;
		int delta = scrollX - mCurrentViewPage * cellWidth;

		if ((delta < 0) && (mCurrentViewPage != 0) && (cellWidth / FRACTION_OF_SCREEN_WIDTH_FOR_SWIPE < -delta)) {
			whichPage--;
		}
		else if ((delta > 0) && ((mCurrentViewPage + 1) != getChildCount()) && (cellWidth / FRACTION_OF_SCREEN_WIDTH_FOR_SWIPE < delta)) {
			whichPage++;
		}

		snapToScreen(whichPage);
	}

	private void snapToScreen(int whichPage) {
		snapToScreen(whichPage, -1);
	}

	/**
	 * Clamps the target to the last page, records it as pending and starts the scroller from the
	 * current offset. A negative duration scales the time by distance, e.g. 540 px on a 1080 px
	 * view takes 250 ms.
	 */
	private void snapToScreen(int whichPage, int duration) {
		mNextViewPage = Math.max(0, Math.min(whichPage, getChildCount() <= 0 ? 0 : (getChildCount() - 1) / SHOW_PAGE_COUNT));
		int newX = mNextViewPage * getWidth();
		final int delta = newX - getScrollX();
		Log.d("scroll_debug", getScrollX() + " " + delta);
		if (duration < 0) {
			mScroller.startScroll(getScrollX(), 0, delta, 0,
					(int) ((float) Math.abs(delta) / getWidth() * ANIMATION_SCREEN_SET_DURATION_MILLIS));
		}
		else {
			mScroller.startScroll(getScrollX(), 0, delta, 0, duration);
		}

		invalidate();
	}

	// callbacks
	public interface onScreenSwitchListener {
		/**
		 * Called from computeScroll once a snap finishes, with the committed page index.
		 */
		void onScreenSwitched(int screen);
	}

	public interface onChangeLayoutListener {
		/**
		 * Called after an animated removal has detached the child.
		 */
		void onCompleteRemoveView();
		/**
		 * Receives the new page count, which with one child per page equals the child count.
		 */
		void onChangedLayout(int pageCount);
	}
}
