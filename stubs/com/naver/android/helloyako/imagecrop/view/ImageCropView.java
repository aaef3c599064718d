// Stands in for com.naver.android.helloyako.imagecrop.view.ImageCropView (helloyako's
// ImageCropView library, not served): a picture under a fixed crop frame of a given aspect ratio,
// moved by dragging and zoomed by pinching; getCroppedImage returns the part of the picture inside
// the frame. Only the members Launcher_Crop calls.
package com.naver.android.helloyako.imagecrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class ImageCropView extends ImageView {
    private Bitmap bitmap;
    /** Height over width of the crop frame. */
    private float aspectRatio = 1.0f;
    /** Fits the picture so that it just covers the frame; suppMatrix is the user's pan and zoom. */
    private final Matrix baseMatrix = new Matrix();
    private Matrix suppMatrix = new Matrix();
    private final Paint shade = new Paint();
    private final Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private float lastX, lastY;

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        shade.setColor(0x99000000);
        frame.setColor(0xFFFFFFFF);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(3f);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                suppMatrix.postScale(d.getScaleFactor(), d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    public void setImageFilePath(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(path, options);
        setImageBitmap(bitmap);
        suppMatrix = new Matrix();
        applyMatrix();
    }

    public void setAspectRatio(int width, int height) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
        aspectRatio = (float) height / width;
        suppMatrix = new Matrix();
        applyMatrix();
    }

    public Matrix getImageViewMatrix() {
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(suppMatrix);
        return m;
    }

    /** Sets the user's zoom to scale (1 = the picture just covers the frame), about the frame's centre. */
    public void zoomTo(float scale) {
        float[] v = new float[9];
        suppMatrix.getValues(v);
        RectF crop = cropRect();
        suppMatrix.postScale(scale / v[Matrix.MSCALE_X], scale / v[Matrix.MSCALE_X], crop.centerX(), crop.centerY());
        applyMatrix();
    }

    /** The frame: the largest centred rectangle of the aspect ratio inside the view, with a margin. */
    private RectF cropRect() {
        float w = getWidth() * 0.9f, h = getHeight() * 0.9f;
        if (w * aspectRatio > h) {
            w = h / aspectRatio;
        } else {
            h = w * aspectRatio;
        }
        return new RectF((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
    }

    private void applyMatrix() {
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        RectF crop = cropRect();
        float scale = Math.max(crop.width() / bitmap.getWidth(), crop.height() / bitmap.getHeight());
        baseMatrix.setScale(scale, scale);
        baseMatrix.postTranslate(crop.centerX() - bitmap.getWidth() * scale / 2, crop.centerY() - bitmap.getHeight() * scale / 2);
        // Keep the picture covering the frame: no zooming out past it, no gaps at its edges.
        float[] v = new float[9];
        suppMatrix.getValues(v);
        if (v[Matrix.MSCALE_X] < 1f) {
            suppMatrix.postScale(1f / v[Matrix.MSCALE_X], 1f / v[Matrix.MSCALE_X], crop.centerX(), crop.centerY());
        }
        RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        getImageViewMatrix().mapRect(shown);
        float dx = shown.left > crop.left ? crop.left - shown.left : shown.right < crop.right ? crop.right - shown.right : 0;
        float dy = shown.top > crop.top ? crop.top - shown.top : shown.bottom < crop.bottom ? crop.bottom - shown.bottom : 0;
        suppMatrix.postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
            suppMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            applyMatrix();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF crop = cropRect();
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(crop, Path.Direction.CW);
        canvas.drawPath(outside, shade);
        canvas.drawRect(crop, frame);
    }

    /** The part of the picture inside the frame, at the picture's own resolution. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        RectF area = new RectF();
        if (getWidth() == 0) {
            // Not laid out: the centred part of the picture with the frame's aspect ratio.
            float w = Math.min(bitmap.getWidth(), bitmap.getHeight() / aspectRatio);
            float h = w * aspectRatio;
            area.set((bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, (bitmap.getWidth() + w) / 2, (bitmap.getHeight() + h) / 2);
        } else {
            Matrix inverse = new Matrix();
            getImageViewMatrix().invert(inverse);
            area.set(cropRect());
            inverse.mapRect(area);
        }
        int left = Math.max(0, Math.round(area.left)), top = Math.max(0, Math.round(area.top));
        int right = Math.min(bitmap.getWidth(), Math.round(area.right)), bottom = Math.min(bitmap.getHeight(), Math.round(area.bottom));
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, right - left), Math.max(1, bottom - top));
    }
}
