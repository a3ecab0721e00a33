/*
 * Drives an ImageView's picture through its image matrix. Each touch goes to a pinch detector and
 * to a tap and drag detector, whose callbacks change the zoom matrix. After such a change, a
 * layout change or update, the shown matrix is rebuilt as the fit-to-view matrix followed by zoom.
 * The zoom lives only in this object, so update must be called when the picture is replaced.
 */
package com.mibelor.gkzy.imagezoom.widget;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.mibelor.gkzy.imagezoom.widget.gestures.OnGestureListener;

/**
 * Makes the picture of an ImageView zoomable: fitted into the view, pinched or double-tapped
 * between 1x and 3x, dragged while zoomed; a single tap on the picture is reported with its place
 * in the picture (0 to 1 on each axis).
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener, OnGestureListener {
    private static final float MAX_SCALE = 3f;

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    private final ImageView imageView;
    /** The zoom and drag on top of the fitted picture. */
    private final Matrix zoom = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final android.view.GestureDetector tapDetector;
    private OnPhotoTapListener photoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // The MATRIX scale type makes the view draw with setImageMatrix, which every change here
        // relies on.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                PhotoViewAttacher.this.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        tapDetector = new android.view.GestureDetector(imageView.getContext(), new android.view.GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF r = displayRect();
                // Taps outside the shown picture, such as on the bars around a fitted picture, are
                // not reported. A 1000x500 picture in a 500x500 view is shown at 500x250 from
                // y=125 to y=375, so a tap at (250, 250) reports (0.5, 0.5) and a tap at y=50 is
                // ignored.
                if (photoTapListener != null && r != null && r.contains(e.getX(), e.getY())) {
                    photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView, (e.getX() - r.left) / r.width(), (e.getY() - r.top) / r.height());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // When zoomed in, the factor 1/scale scales back to 1x; at 1x, a factor of 2 zooms
                // to 2x around the tap.
                onScale(scale() > 1f ? 1f / scale() : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drag moves are ignored while a pinch is going on, so two fingers do not both
                // scale and pan.
                if (!scaleDetector.isInProgress()) {
                    onDrag(-distanceX, -distanceY);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                PhotoViewAttacher.this.onFling(e2.getX(), e2.getY(), velocityX, velocityY);
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    /** Fits the picture into the view again, unzoomed: call it when the picture has changed. */
    public void update() {
        zoom.reset();
        imageView.setImageMatrix(matrix());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        // Every touch is consumed, so the view's own onTouchEvent and click handling never see
        // them.
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The fit depends on the view's size, so it is worked out again when the layout changes.
        imageView.setImageMatrix(matrix());
    }

    @Override
    public void onDrag(float dx, float dy) {
        // At 1x the picture cannot be dragged.
        if (scale() > 1f) {
            zoom.postTranslate(dx, dy);
            imageView.setImageMatrix(matrix());
        }
    }

    /** The picture stays where a drag lets it go. */
    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        // f is the factor that takes the current scale to the wanted one, kept within 1 to 3. At
        // scale 2.5 a pinch factor of 1.5 wants 3.75, which is clamped to 3, so f is 1.2.
        float f = Math.max(1f, Math.min(MAX_SCALE, scale() * scaleFactor)) / scale();
        zoom.postScale(f, f, focusX, focusY);
        // Back at 1x the whole zoom is dropped, translation included, so the picture returns to
        // its fitted place.
        if (scale() <= 1f) {
            zoom.reset();
        }
        imageView.setImageMatrix(matrix());
    }

    private float scale() {
        float[] values = new float[9];
        zoom.getValues(values);
        // The zoom only ever gets uniform scaling and translation, so the x scale is the zoom
        // factor.
        return values[Matrix.MSCALE_X];
    }

    /** The picture fitted into the middle of the view, then zoomed. */
    private Matrix matrix() {
        Matrix m = new Matrix();
        Drawable d = imageView.getDrawable();
        // With no picture, a picture without an intrinsic size, or a view not yet laid out, no fit
        // is applied and only the zoom is used.
        if (d != null && d.getIntrinsicWidth() > 0 && imageView.getWidth() > 0) {
            m.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, imageView.getWidth(), imageView.getHeight()), Matrix.ScaleToFit.CENTER);
        }
        // postConcat applies zoom after the fit, so zoom and drag work in view pixels.
        m.postConcat(zoom);
        return m;
    }

    /** Where the picture is shown in the view, or null without a picture. */
    private RectF displayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix().mapRect(r);
        return r;
    }
}
