/*
 * Stand-in for the crop library's view (stubs/, not the real library, which no registry here
 * serves). A working crop view: rotateImage turns the image, a finger drag draws the crop frame
 * (the whole image until then), and getCroppedBitmap returns the part of the turned image inside
 * the frame. Only the free crop mode is offered.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public enum CropMode {
        FREE
    }

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M90D(-90);

        final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private Bitmap source;
    private Rect frame;
    private float downX, downY;
    private final Paint framePaint = new Paint();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        framePaint.setColor(Color.WHITE);
    }

    /**
     * The mode is ignored here, leaving the free frame; in the crop library the mode fixes the
     * frame's shape or aspect ratio.
     */
    public void setCropMode(CropMode mode) {
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        frame = null;
        super.setImageBitmap(bitmap);
    }

    public void rotateImage(RotateDegrees degrees) {
        Matrix rotation = new Matrix();
        rotation.postRotate(degrees.degrees);
        setImageBitmap(Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), rotation, true));
    }

    public Bitmap getCroppedBitmap() {
        if (frame == null) {
            return source;
        }
        return Bitmap.createBitmap(source, frame.left, frame.top, frame.width(), frame.height());
    }

    /**
     * Each drag draws a new frame from the press point to the finger, in image pixels; the crop
     * library instead moves or resizes its frame by its handles.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (source == null) {
            return false;
        }
        float[] point = {event.getX(), event.getY()};
        Matrix toImage = new Matrix();
        getImageMatrix().invert(toImage);
        toImage.mapPoints(point);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = point[0];
            downY = point[1];
        } else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
            Rect dragged = new Rect(clamp(Math.min(downX, point[0]), source.getWidth()), clamp(Math.min(downY, point[1]), source.getHeight()),
                    clamp(Math.max(downX, point[0]), source.getWidth()), clamp(Math.max(downY, point[1]), source.getHeight()));
            if (dragged.width() > 0 && dragged.height() > 0) {
                frame = dragged;
                invalidate();
            }
        }
        return true;
    }

    private static int clamp(float value, int max) {
        return Math.round(Math.max(0, Math.min(value, max)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame != null) {
            RectF shown = new RectF(frame);
            getImageMatrix().mapRect(shown);
            canvas.drawRect(shown, framePaint);
        }
    }
}
