/*
 * Lets the user pan and pinch-zoom a bitmap behind a fixed crop frame, then cuts out the part
 * under the frame. Two screen rectangles hold the state: mBmpBound, where the bitmap is drawn, and
 * mBorderBound, the frame. setCropRect supplies the frame size and output quality, and setting a
 * bitmap triggers a layout whose measure pass builds both rectangles. Touch events then move or
 * resize mBmpBound, and getCroppedImage maps the frame back into bitmap pixels.
 */
package com.example.camera.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.camera.uitls.CameraParamUtil;

/**
 * 裁剪图片
 */

public class CropPhotoView extends View {
    private Context context;
    private Bitmap mBitmap;
    private Bitmap mBitmapCopy;
    private Paint mBmpPaint;
    private RectF mBmpBound;            // 记录 Bitmap 的矩形
    private RectF mBorderBound;            // 记录矩形边框的矩形
    private Matrix bitmapMatrix;
    /**
     * Current drawn size of the bitmap, kept beside mBmpBound so that moves can rebuild the
     * opposite edge after clamping one.
     */
    private float mBmpWidth, mBmpHeight;        // 记录 Bitmap 的宽高
    private float mViewWidth, mViewHeight;        // 记录 View 的宽高

    private PointF mLastPoint = new PointF();
    private float mLastDistance;

    /**
     * 1 while panning with one finger, 2 once a pinch has started; reset to 1 on each new first
     * touch.
     */
    private int touchNum = 1;                    // 触屏点数
    private float mBorderWidth, mBorderHeight;    // 边框的宽高

    private static final float BMP_LEFT = 0;            // 初始 Bitmap 的左边界
    private static final float BMP_TOP = 20;            // 初始 Bitmap 的上边界
    private int mWebWidth;       // 裁剪框宽
    /**
     * Output size as a percent of the cropped region, applied in getCroppedImage.
     */
    private int quality;
    private int mWebHeight;      // 裁剪框高

    public CropPhotoView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CropPhotoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public CropPhotoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mViewWidth = MeasureSpec.getSize(widthMeasureSpec);
        mViewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // The rects are built only here; setting a bitmap requests a new layout. Every remeasure
        // also resets any pan and zoom.
        if (mBitmap != null)   // 确定边框位置，以及图片放置位置
            setRects();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    // 初始化
    private void init() {
        bitmapMatrix = new Matrix();
        mBmpPaint = new Paint();
        mBmpPaint.setAntiAlias(true);
        mBmpPaint.setFilterBitmap(true);
    }

    // 从本地路径加载图片
    public void setBmpPath(String picPath) {
        // decodeFile returns null on failure; then the measure pass builds no rectangles and
        // nothing is drawn.
        mBitmap = BitmapFactory.decodeFile(picPath);
        requestLayout();
    }
    public void setBitmap(Bitmap bitmap){
        this.mBitmap =bitmap;
        requestLayout();
    }

    // 设置裁剪框尺寸与输出质量
    public void setCropRect(int width, int height,int quality) {
        mWebWidth = width;
        mWebHeight = height;
        this.quality = quality;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mBitmap != null) {
            // The whole bitmap is stretched into mBmpBound, so its aspect ratio follows the
            // rectangle, not the image.
            canvas.drawBitmap(mBitmap, null, mBmpBound, mBmpPaint);
        }
    }

    // 设置矩形边框
    private void setRects() {
        // The bitmap starts out filling the view's measured size, shifted 20 pixels down.
        mBmpBound = new RectF();
        mBmpBound.left = BMP_LEFT;//bitmap距离屏幕左边
        mBmpBound.top = BMP_TOP;//bitmap到屏幕顶部
        mBmpBound.right = mBmpBound.left + mViewWidth;
        mBmpBound.bottom = mBmpBound.top + mViewHeight;

        mBorderBound = new RectF();
        // The frame is centred horizontally: a 1080-pixel view with a 600-pixel frame puts its
        // left edge at 240.
        mBorderBound.left = ((mViewWidth-mWebWidth)/2);//裁剪框距离屏幕左边距离
        mBorderBound.top = CameraParamUtil.dp2px(context,114);//裁剪框到屏幕顶部距离
        mBorderBound.right = mBorderBound.left + mWebWidth;
        mBorderBound.bottom = mBorderBound.top + mWebHeight;//裁剪框的矩形尺寸

        // The edge lengths are recorded here because the move, scale and crop code work from them
        // rather than from the rectangles.
        getBmpEdgeLength();
        getBorderEdgeLength();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Nothing to drag or scale until a bitmap has been laid out.
        if (mBmpBound == null) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // A new first finger always restarts in pan mode from its own position.
                touchNum = 1;
                setLastPosition(event);
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                // 计算两指距离
                if (getDistance(event) > 10f) {
                    // Fingers 10 pixels or less apart keep the current mode, so panning continues
                    // with the first pointer.
                    touchNum = 2;
                    setLastDistance(getDistance(event));
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (touchNum == 1) {
                    // getX and getY read the first pointer, so a pan follows that finger.
                    onPicMove(event.getX(), event.getY());
                    setLastPosition(event);
                } else if (touchNum == 2) {
                    // After one finger of a pinch lifts, touchNum stays 2 and moves are ignored
                    // until a new first touch.
                    if (event.getPointerCount() >= 2) {
                        if (getDistance(event) > 10f) {
                            // 当两指间距大于10时执行缩放操作
                            onPicScale(getDistance(event));
                            setLastDistance(getDistance(event));
                        }
                    }
                }
                break;
            }

            default:
                break;
        }
        return true;
    }

    // 放大、缩小
    private void onPicScale(float currentDistance) {
        // Scales by the change in finger spacing since the last event: spacing going from 200 to
        // 220 gives 1.1, turning a 1080-wide bitmap into 1188.
        float ratio = currentDistance / mLastDistance;

        mBmpWidth *= ratio;
        mBmpHeight *= ratio;
        // Zoom is capped at twice the view width; the height is then set to twice the view height,
        // not rescaled from the width.
        if (mBmpWidth > mViewWidth * 2) {
            mBmpWidth = mViewWidth * 2;
            mBmpHeight = mViewHeight * 2;
        }

        // If shrinking would leave the bitmap's right or bottom edge inside the frame, the current
        // on-screen size is kept instead.
        if (mBmpBound.left + mBmpWidth < mBorderBound.right || mBmpBound.top + mBmpHeight < mBorderBound.bottom) {
            mBmpWidth = mBmpBound.right - mBmpBound.left;
            mBmpHeight = mBmpBound.bottom - mBmpBound.top;
        }

        // Only the right and bottom edges move, so zoom grows or shrinks from the top-left corner.
        mBmpBound.right = mBmpBound.left + mBmpWidth;
        mBmpBound.bottom = mBmpBound.top + mBmpHeight;

        invalidate();
    }

    // 拖动图片，产生位移
    private void onPicMove(float x, float y) {
        float deltaX = x - mLastPoint.x;
        float deltaY = y - mLastPoint.y;

        // The rectangle is shifted by the finger's movement, then each edge is pulled back so the
        // bitmap still covers the frame.
        mBmpBound.left += deltaX;
        mBmpBound.top += deltaY;
        mBmpBound.right += deltaX;
        mBmpBound.bottom += deltaY;

        // Example: with the frame left at 240 and the bitmap left moved to 260, left snaps back to
        // 240 and right is rebuilt from mBmpWidth.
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

    // 更新上一触点位置
    private void setLastPosition(MotionEvent event) {
        mLastPoint.x = event.getX();
        mLastPoint.y = event.getY();
    }

    // 更新上一两指距离
    private void setLastDistance(float distance) {
        mLastDistance = distance;
    }

    // 获得边框框边长
    private void getBorderEdgeLength() {
        mBorderWidth = mBorderBound.width();
        mBorderHeight = mBorderBound.height();
    }

    // 获得 Bitmap 边长
    private void getBmpEdgeLength() {
        mBmpWidth = mBmpBound.width();
        mBmpHeight = mBmpBound.height();
    }

    // 对图片进行裁剪
    public Bitmap getCroppedImage() {
        // Scaling to the drawn size makes one bitmap pixel equal one screen pixel, so the frame's
        // screen offset from mBmpBound is its pixel offset in the copy.
        mBitmapCopy = Bitmap.createScaledBitmap(mBitmap, (int) mBmpWidth, (int) mBmpHeight, false);
        // 计算两边框的相对距离，即确定从 Bitmap 的哪一点切到裁切框的左上角
        int left = (int) (mBorderBound.left - mBmpBound.left);
        int top = (int) (mBorderBound.top - mBmpBound.top);
        int width = (int) mBorderWidth;
        int height = (int) mBorderHeight;

        // 裁切区域不能超出 Bitmap 范围
        if (top + height > mBitmapCopy.getHeight() || left + width > mBitmapCopy.getWidth()) {
        } else {
            mBitmapCopy = Bitmap.createBitmap(mBitmapCopy, left, top, width, height);
            // quality is a percent of the crop size: a 600 by 400 crop at 80 becomes 480 by 320.
            mBitmapCopy = Bitmap.createScaledBitmap(mBitmapCopy, quality*width/100, quality*height/100, false);
        }
        // When the region check fails, this is the whole bitmap at its drawn size rather than a
        // crop.
        return mBitmapCopy;
    }

    // 获得两指间距离
    private float getDistance(MotionEvent event) {
        // Reads pointers 0 and 1; it is only called from a pointer-down event or a move with at
        // least two pointers, so both exist.
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);

        return (float) Math.sqrt(x * x + y * y);
    }

}
