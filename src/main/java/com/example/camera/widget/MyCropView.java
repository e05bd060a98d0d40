/*
 * Shows a picture with a square crop frame and a dimmed surround, and cuts out the part of the
 * picture under the frame. onMeasure rebuilds the picture rectangle and a 280dp frame, then onDraw
 * paints the picture scaled into that rectangle, the frame, a three-by-three guide grid and a dark
 * veil outside the frame. One finger drags the picture and two fingers pinch-scale it, with checks
 * that keep the picture covering the frame. getCroppedImage maps the frame back into bitmap
 * pixels. A bitmap must be given with setBmpBitmap before anything is drawn or cropped.
 */
package com.example.camera.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyCropView extends View {

	 /**
	  * Kept so dp2px can read the display density.
	  */
	 private Context context;
	     
	//底边位置
	private static final int POS_BOTTOM_LEFT = 2;
	
	/**
	 * Touch-area codes returned by detectTouchPosition and switched on in onActionMove: corners
	 * are 0 to 3, edges 4 to 7 and the frame's inside 8, while -1 means no area.
	 */
	private static final int POS_BOTTOM_RIGHT = 3;
	private static final int POS_BOTTOM = 5;
	private static final int POS_LEFT = 6;
	private static final int POS_RIGHT = 7;
	
	private static final int POS_TOP = 4;
	// 顶边坐标系
	private final static int POS_TOP_LEFT = 0;
	private final static int POS_TOP_RIGHT = 1;
	private static final int POS_CENTER = 8;

	private int mViewHeight;
	/**
	 * Half the width, in pixels, of the band around each frame edge that counts as touching it,
	 * and also the smallest finger gap that starts or continues a pinch.
	 */
	private static final float TOUCH_FIELD = 10f;

	/**
	 * 底部图片的左，上边距
	 */
	private static final float BMP_LEFT = 0;
	/**
	 * The picture starts 20px below the view's top but keeps the view's full height, so its bottom
	 * reaches 20px past the view's bottom.
	 */
	private static final float BMP_TOP = 20;

	/**
	 * The crop frame in view coordinates; setBmp starts it as a copy of mDefaultBorderBound.
	 */
	private RectF mBorderBound;
	/**
	 * 两指最后触摸距离
	 */
	private float mLastDistance;

	/** 手指最后触摸的位置 */
	private PointF mLastPoint = new PointF();

	/** 1则为移动拖动，2则为触发了放大拖动 */
	private int touchNum = 1;

	/** 用户手指放在屏幕上的区域 */
	private int touchPos;

	/**
	 * Where the picture is drawn in view coordinates; dragging shifts it and pinching grows or
	 * shrinks it from its top-left corner.
	 */
	private RectF mBmpBound;
	/**
	 * 图片宽度
	 */
	private float mBmpWidth;

	/**
	 * mBmpWidth and mBmpHeight hold the size of mBmpBound and must change along with it, because
	 * onPicMove rebuilds edges from them.
	 */
	private float mBmpHeight;

	private String mBmpPath;

	private Bitmap mBmpToCrop;

	private int mViewWidth;
	private Paint mCornerPaint, mBgPaint, mBmpPaint;
	private Paint mBorderPaint;
	/**
	 * 边框长宽
	 */
	private float mBorderHeight, mBorderWidth;
	/**
	 * 边角长度与边框线宽
	 */
	private static final float BORDER_CORNER_LENGTH = 30;
	/**
	 * Twice the corner length, 60px, is also the smallest width or height the fix methods let the
	 * frame shrink to.
	 */
	private static final float BORDER_LINE_WIDTH = 6;

	/**
	 * The starting frame; mBorderBound is a separate copy, so edits to it leave this unchanged.
	 */
	private RectF mDefaultBorderBound;

	private Paint mGuidelinePaint;

	public MyCropView(Context context) {
		super(context);
		this.context=context;
		init(context);
	}

	public MyCropView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context=context;
		init(context);
	}

	/**
	 * Left empty: sizing and the reset of picture and frame are done in onMeasure.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mViewWidth = MeasureSpec.getSize(widthMeasureSpec);
		mViewHeight = MeasureSpec.getSize(heightMeasureSpec);
		// Every measure pass rebuilds the picture and frame rectangles, so any dragging or scaling
		// done before it is dropped.
		setBmp();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until a bitmap is set; mBmpBound and mBorderBound exist only after the
		// first onMeasure.
		if (mBmpToCrop != null) {
			canvas.drawBitmap(mBmpToCrop, null, mBmpBound, mBmpPaint);
			canvas.drawRect(mBorderBound.left, mBorderBound.top,
					mBorderBound.right, mBorderBound.bottom, mBorderPaint);
			drawGuidlines(canvas);
			// The veil is painted last, over the picture but only outside the frame stroke.
			drawBackground(canvas);
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new gesture always starts as a drag; touchNum stays at 2 after a pinch until the
			// next first finger comes down.
			touchNum = 1;
			setLastPosition(event);
			// The touched area is kept in touchPos for onActionMove.
			touchPos = detectTouchPosition(event.getX(), event.getY());
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger switches to scaling only if the two fingers are more than
			// TOUCH_FIELD apart, which also keeps mLastDistance above zero for the ratio in
			// onPicScale.
			if (getDistance(event) > TOUCH_FIELD) {
				touchNum = 2;
				setLastDistance(getDistance(event));
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (touchNum == 1) {
				onPicMove(event.getX(), event.getY());
				// The last point is updated after each move, so the next move is measured from
				// here rather than from the first touch.
				setLastPosition(event);
			} else if (touchNum == 2 && event.getPointerCount() >= 2
					&& getDistance(event) > TOUCH_FIELD) {
				onPicScale(getDistance(event));
				// Storing the new gap makes each step scale by the change since the last move;
				// gaps of 200 then 220 give a ratio of 1.1.
				setLastDistance(getDistance(event));
			}
			break;
		}
		// Consuming every event keeps this view receiving the rest of the gesture.
		return true;
	}
	private float getDistance(MotionEvent event) {
		// Reads pointer indexes 0 and 1, so the event must carry at least two pointers.
		float dx = event.getX(1) - event.getX(0);
		float dy = event.getY(1) - event.getY(0);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	public String getBmpPath() {
		return mBmpPath;
	}

	public void setBmpPath(String picPath) {
		this.mBmpPath = picPath;
	}

	public void setBmpBitmap(Bitmap mBmp) {
		this.mBmpToCrop = mBmp;
	}
	
	//裁剪后的图片
	public Bitmap getCroppedImage() {
		// The frame is mapped through mBmpBound (where the picture is drawn, dragged and scaled)
		// back to bitmap pixels, so the cut is the picture under the frame. Bitmap.createBitmap
		// throws if that rectangle reaches outside the bitmap.
		float scaleX = mBmpToCrop.getWidth() / mBmpBound.width();
		// Example: a 2160px-wide bitmap drawn 1080px wide gives scaleX 2, so a frame left at 120
		// over a picture left at 0 starts the cut at bitmap x 240, and an 840px frame width takes
		// 1680 bitmap pixels.
		float scaleY = mBmpToCrop.getHeight() / mBmpBound.height();
		return Bitmap.createBitmap(mBmpToCrop, (int) ((mBorderBound.left - mBmpBound.left) * scaleX),
				(int) ((mBorderBound.top - mBmpBound.top) * scaleY), (int) (mBorderWidth * scaleX), (int) (mBorderHeight * scaleY));
	}

	private void init(Context context) {
		mBmpPaint = new Paint();
		mBmpPaint.setAntiAlias(true);
		mBmpPaint.setFilterBitmap(true);

		
		mBorderPaint = new Paint();
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(Color.parseColor("#AAFFFFFF"));
		mBorderPaint.setStrokeWidth(BORDER_LINE_WIDTH);

		mGuidelinePaint = new Paint();
		mGuidelinePaint.setColor(Color.parseColor("#AAFFFFFF"));
		mGuidelinePaint.setStrokeWidth(1);



		mCornerPaint = new Paint();

		mBgPaint = new Paint();
		mBgPaint.setColor(Color.parseColor("#B0000000"));
		// setAlpha replaces the alpha from the colour string, so the veil ends up black at alpha
		// 150 of 255.
		mBgPaint.setAlpha(150);

	}

	private void setBmp() {

		mBmpBound = new RectF();
		mBmpBound.left = BMP_LEFT;
		mBmpBound.top = BMP_TOP;
		mBmpBound.right = mBmpBound.left + mViewWidth;

		mBmpBound.bottom = mBmpBound.top + mViewHeight;

		mDefaultBorderBound = new RectF();
		// The frame is 280dp square and centred across the width; width 1080 at density 3 gives
		// 840px, so left 120, top 342, right 960, bottom 1182. The subtraction is integer, so an
		// odd leftover is truncated.
		mDefaultBorderBound.left = (mViewWidth - dp2px(280)) / 2;
		mDefaultBorderBound.top = dp2px(114);
		mDefaultBorderBound.right = mDefaultBorderBound.left + dp2px(280);
		mDefaultBorderBound.bottom = mDefaultBorderBound.top + dp2px(280);

		// A new RectF rather than the default itself, so moving the frame never alters
		// mDefaultBorderBound.
		mBorderBound = new RectF();
		mBorderBound.left = mDefaultBorderBound.left;
		mBorderBound.top = mDefaultBorderBound.top;
		mBorderBound.right = mDefaultBorderBound.right;
		mBorderBound.bottom = mDefaultBorderBound.bottom;

		// The cached sizes must be refreshed after the rectangles are rebuilt, because onPicMove,
		// onPicScale and getCroppedImage read them.
		getBorderEdgeLength();
		getBmpEdgeLength();

		invalidate();
	}

	private void drawBackground(Canvas canvas) {
		// The frame stroke is 6px wide and centred on the frame edge, so it reaches 3px outward;
		// starting the veil 3px out keeps it off the stroke.
		float offset = 3;
		float borderLeft = mBorderBound.left - offset;
		float borderTop = mBorderBound.top - offset;
		float borderRight = mBorderBound.right + offset;
		float borderBottom = mBorderBound.bottom + offset;

		
		// The top and bottom bands span the picture's full width, and the left and right bands
		// fill only the height between them, so the four never overlap.
		canvas.drawRect(mBmpBound.left, mBmpBound.top, mBmpBound.right,
				borderTop, mBgPaint);
		canvas.drawRect(mBmpBound.left, borderBottom, mBmpBound.right,
				mBmpBound.bottom, mBgPaint);
		canvas.drawRect(mBmpBound.left, borderTop, borderLeft, borderBottom,
				mBgPaint);
		canvas.drawRect(borderRight, borderTop, mBmpBound.right, borderBottom,
				mBgPaint);
	}

	private void drawGuidlines(Canvas canvas) {

		// Lines sit at one and two thirds of the frame; an 840px-wide frame at left 120 gets
		// vertical lines at 400 and 680.
		float widthOffsetUnit = mBorderBound.width() / 3;
		float heightOffsetUnit = mBorderBound.height() / 3;

		float borderOffsetLeft = mBorderBound.left + widthOffsetUnit;
		canvas.drawLine(borderOffsetLeft, mBorderBound.top, borderOffsetLeft,
				mBorderBound.bottom, mGuidelinePaint);

		float borderOffsetRight = mBorderBound.right - widthOffsetUnit;
		canvas.drawLine(borderOffsetRight, mBorderBound.top, borderOffsetRight,
				mBorderBound.bottom, mGuidelinePaint);

		float borderOffsetTop = mBorderBound.top + heightOffsetUnit;
		canvas.drawLine(mBorderBound.left, borderOffsetTop, mBorderBound.right,
				borderOffsetTop, mGuidelinePaint);

		float borderOffsetBottom = mBorderBound.bottom - heightOffsetUnit;
		canvas.drawLine(mBorderBound.left, borderOffsetBottom,
				mBorderBound.right, borderOffsetBottom, mGuidelinePaint);
	}

	//缩放图片
	private void onPicScale(float distance) {
		// mLastDistance is only ever stored when above TOUCH_FIELD, so this division is never by
		// zero. Width and height are multiplied by the same ratio, so the picture keeps its aspect
		// ratio.
		float ratio = distance / mLastDistance;
		mBmpWidth *= ratio;
		mBmpHeight *= ratio;

		// Scaling keeps the left and top edges fixed. If the right edge would end left of the
		// frame or the bottom edge above it, the width and height go back to the old bitmap bound,
		// which is still unchanged at this point.
		if (mBmpBound.left + mBmpWidth < mBorderBound.right || mBmpBound.top + mBmpHeight < mBorderBound.bottom) {
			mBmpWidth = mBmpBound.right - mBmpBound.left;
			mBmpHeight = mBmpBound.bottom - mBmpBound.top;
		}

		// Only right and bottom move, so the picture grows or shrinks from its top-left corner; a
		// ratio of 1.1 turns width 1080 into 1188.
		mBmpBound.right = mBmpBound.left + mBmpWidth;
		mBmpBound.bottom = mBmpBound.top + mBmpHeight;
		invalidate();
	}

	// 当图片进行移动的时候
	private void onPicMove(float x, float y) {
		float dx = x - mLastPoint.x;
		float dy = y - mLastPoint.y;

		// The whole rectangle shifts by the finger's movement first; the checks below then pull it
		// back so it still covers the frame.
		mBmpBound.left += dx;
		mBmpBound.top += dy;
		mBmpBound.right += dx;
		mBmpBound.bottom += dy;

		// A picture left edge moved right past the frame's left edge is pinned there: frame left
		// 120, picture left 0 and dx 150 give 150, reset to 120 with right at 120 plus mBmpWidth.
		// Right and bottom are checked after left and top, so they win when the picture is smaller
		// than the frame.
		if (mBorderBound.left < mBmpBound.left) {
			mBmpBound.left = mBorderBound.left;
			mBmpBound.right = mBmpBound.left + mBmpWidth;
		}

		if (mBorderBound.top < mBmpBound.top) {
			mBmpBound.top = mBorderBound.top;
			mBmpBound.bottom = mBmpBound.top + mBmpHeight;
		}

		if (mBorderBound.right > mBmpBound.right) {
			mBmpBound.right = mBorderBound.right;
			mBmpBound.left = mBmpBound.right - mBmpWidth;
		}

		if (mBorderBound.bottom > mBmpBound.bottom) {
			mBmpBound.bottom = mBorderBound.bottom;
			mBmpBound.top = mBmpBound.bottom - mBmpHeight;
		}

		invalidate();
	}

	/**
	 * Moves the edge, corner or whole frame chosen by touchPos by the finger's movement since
	 * mLastPoint; a corner calls one vertical and one horizontal reset, and -1 matches no case and
	 * only redraws.
	 */
	private void onActionMove(float x, float y) {
		float dx = x - mLastPoint.x;
		float dy = y - mLastPoint.y;

		switch (touchPos) {
		case POS_TOP_LEFT:
			resetTop(dy);
			resetLeft(dx);
			break;

		case POS_BOTTOM_RIGHT:
			resetBottom(dy);
			resetRight(dx);
			break;

		case POS_BOTTOM_LEFT:
			resetBottom(dy);
			resetLeft(dx);
			break;

		case POS_TOP_RIGHT:
			resetTop(dy);
			resetRight(dx);
			break;
		case POS_TOP:
			resetTop(dy);
			break;
		case POS_LEFT:
			resetLeft(dx);
			break;
		case POS_RIGHT:
			resetRight(dx);
			break;

		case POS_BOTTOM:
			resetBottom(dy);
			break;

		case POS_CENTER:
			// Dragging the inside keeps the frame's size and clamps left and top so the whole
			// frame stays within the picture; right and bottom are then rebuilt from the cached
			// size.
			mBorderBound.left += dx;
			if (mBorderBound.left < mBmpBound.left) {
				mBorderBound.left = mBmpBound.left;
			}
			if (mBorderBound.left > mBmpBound.right - mBorderWidth) {
				mBorderBound.left = mBmpBound.right - mBorderWidth;
			}

			mBorderBound.top += dy;
			if (mBorderBound.top < mBmpBound.top) {
				mBorderBound.top = mBmpBound.top;
			}
			if (mBorderBound.top > mBmpBound.bottom - mBorderHeight) {
				mBorderBound.top = mBmpBound.bottom - mBorderHeight;
			}

			mBorderBound.right = mBorderBound.left + mBorderWidth;
			mBorderBound.bottom = mBorderBound.top + mBorderHeight;
			break;
		}

		invalidate();
	}

	private void onActionUp(float x, float y) {
	}

	private int detectTouchPosition(float x, float y) {

		// Areas are tested in the order inside, edges, corners, and the first match wins. The
		// inside leaves out a TOUCH_FIELD margin, so a touch within 10px of an edge falls through
		// to the edge and corner tests.
		if (x > (mBorderBound.left + TOUCH_FIELD)
				&& x < (mBorderBound.right - TOUCH_FIELD)
				&& y > (mBorderBound.top + TOUCH_FIELD)
				&& y < (mBorderBound.bottom - TOUCH_FIELD)) {
			return POS_CENTER;
		}

		//上下边
		if (x > (mBorderBound.left + BORDER_CORNER_LENGTH)
				&& x < (mBorderBound.right - BORDER_CORNER_LENGTH)) {

			if (y > (mBorderBound.top - TOUCH_FIELD)
					&& y < (mBorderBound.top + TOUCH_FIELD)) {
				return POS_TOP;
			} else if (y > (mBorderBound.bottom - TOUCH_FIELD)
					&& y < (mBorderBound.bottom + TOUCH_FIELD)) {
				return POS_BOTTOM;
			}
		}
		//左右边
		if (y > (mBorderBound.top + BORDER_CORNER_LENGTH)
				&& y < (mBorderBound.bottom - BORDER_CORNER_LENGTH)) {

			// Side bands run between the corner zones and reach TOUCH_FIELD to either side of the
			// edge; with the frame at 120,342, a touch at 125,500 is a left-edge hit.
			if (x > (mBorderBound.left - TOUCH_FIELD)
					&& x < (mBorderBound.left + TOUCH_FIELD)) {
				return POS_LEFT;
			} else if (x > (mBorderBound.right - TOUCH_FIELD)
					&& x < (mBorderBound.right + TOUCH_FIELD)) {
				return POS_RIGHT;
			}
		}
		//左侧的角
		if (x > (mBorderBound.left - TOUCH_FIELD)
				&& x < (mBorderBound.left + BORDER_CORNER_LENGTH)) {
			// Corner zones reach TOUCH_FIELD outside and BORDER_CORNER_LENGTH inside the frame; a
			// touch at 125,350 with the frame at 120,342 is top-left.
			if (y > (mBorderBound.top - TOUCH_FIELD)
					&& y < (mBorderBound.top + BORDER_CORNER_LENGTH)) {
				return POS_TOP_LEFT;
			} else if (y > (mBorderBound.bottom - BORDER_CORNER_LENGTH)
					&& y < (mBorderBound.bottom + TOUCH_FIELD)) {
				return POS_BOTTOM_LEFT;
			}
		}
		//右侧的角
		if (x > (mBorderBound.right - BORDER_CORNER_LENGTH)
				&& x < (mBorderBound.right + TOUCH_FIELD)) {
			if (y > (mBorderBound.top - TOUCH_FIELD)
					&& y < (mBorderBound.top + BORDER_CORNER_LENGTH)) {
				return POS_TOP_RIGHT;
			} else if (y > (mBorderBound.bottom - BORDER_CORNER_LENGTH)
					&& y < (mBorderBound.bottom + TOUCH_FIELD)) {
				return POS_BOTTOM_RIGHT;
			}
		}

		// The touch missed the frame and all its grab bands.
		return -1;
	}

	// 记录最后触摸的位置
	private void setLastPosition(MotionEvent event) {
		mLastPoint.x = event.getX();
		mLastPoint.y = event.getY();
	}

	private void setLastDistance(float distance) {
		mLastDistance = distance;
	}

	private void getBorderEdgeLength() {
		mBorderWidth = mBorderBound.width();
		mBorderHeight = mBorderBound.height();
	}

	//图片的大小
	private void getBmpEdgeLength() {
		mBmpWidth = mBmpBound.width();
		mBmpHeight = mBmpBound.height();
	}

	//边框的宽度
	private void getBorderEdgeWidth() {
		mBorderWidth = mBorderBound.width();
	}
//边框的高度
	private void getBorderEdgeHeight() {
		mBorderHeight = mBorderBound.height();
	}

	/**
	 * Each reset moves one edge, refreshes the cached size from it, then lets the matching fix
	 * method clamp that edge.
	 */
	private void resetLeft(float dx) {
		mBorderBound.left += dx;
		getBorderEdgeWidth();
		fixBorderLeft();
	}

	private void resetTop(float dy) {
		mBorderBound.top += dy;
		getBorderEdgeHeight();
		fixBorderTop();
	}

	private void resetRight(float dx) {
		mBorderBound.right += dx;
		getBorderEdgeWidth();
		fixBorderRight();
	}

	private void resetBottom(float dy) {
		mBorderBound.bottom += dy;
		getBorderEdgeHeight();
		fixBorderBottom();
	}
	/**
	 * 自动修正框，防止图片越界
	 */
	private void fixBorderLeft() {
		// Keeps the left edge inside the picture, then, if the width was below 60px, sets left
		// 60px left of right; right 400 dragged to a 50px width gives left 340.
		if (mBorderBound.left < mBmpBound.left) {
			mBorderBound.left = mBmpBound.left;
		}

		if (mBorderWidth < BORDER_CORNER_LENGTH * 2) {
			mBorderBound.left = mBorderBound.right
					- (BORDER_CORNER_LENGTH * 2);
		}
	}

	private void fixBorderTop() {
		if (mBorderBound.top < mBmpBound.top) {
			mBorderBound.top = mBmpBound.top;
		}

		if (mBorderHeight < BORDER_CORNER_LENGTH * 2) {
			mBorderBound.top = mBorderBound.bottom
					- (BORDER_CORNER_LENGTH * 2);
		}
	}

	private void fixBorderRight() {
		// Mirrors fixBorderLeft: the right edge stays within the picture, and a width below 60px
		// puts it 60px right of left.
		if (mBorderBound.right > mBmpBound.right) {
			mBorderBound.right = mBmpBound.right;
		}

		if (mBorderWidth < BORDER_CORNER_LENGTH * 2) {
			mBorderBound.right = mBorderBound.left
					+ (BORDER_CORNER_LENGTH * 2);
		}
	}

	private void fixBorderBottom() {
		if (mBorderBound.bottom > mBmpBound.bottom) {
			mBorderBound.bottom = mBmpBound.bottom;
		}

		if (mBorderHeight < BORDER_CORNER_LENGTH * 2) {
			mBorderBound.bottom = mBorderBound.top
					+ (BORDER_CORNER_LENGTH * 2);
		}
	}
	
	public int dp2px(float dipValue) {
		final float scale = this.context.getResources()
				.getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel; 114dp at density 2.75 is
		// 313.5, which becomes 314.
		return (int) (dipValue * scale + 0.5f);
	}

}
