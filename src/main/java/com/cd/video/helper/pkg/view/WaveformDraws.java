package com.cd.video.helper.pkg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import audio.SoundFile;

/**
 * The song picker's waveform: one vertical line per pixel, brighter inside the selection, the
 * selection's edges, the play position and a label every few seconds. Positions are pixels of the
 * whole waveform at the current zoom; offset is the pixel at the left edge of the view.
 */
public class WaveformDraws extends View {

    /** Implemented by the screen showing the waveform. */
    public interface WaveformListener {
    }

    /** Pixels per frame at each zoom level; level 1 (one pixel per frame) is where it starts. */
    private static final double[] ZOOM = {2, 1, 0.5, 0.25, 0.125};

    public float density = 1f;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean initialized;
    public int offset;
    public int selectionStart;
    public int selectionEnd;
    /** Line heights at the current zoom and view height; null to have them measured again. */
    public int[] cachedHeights;

    private final Paint selectedPaint = new Paint();
    private final Paint unselectedPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Paint playbackPaint = new Paint();
    private final Paint gridPaint = new Paint();
    private SoundFile soundFile;
    private WaveformListener listener;
    private int zoomLevel = 1;
    private int playbackPosition = -1;

    public WaveformDraws(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        selectedPaint.setColor(Color.rgb(0x40, 0xc4, 0xff));
        unselectedPaint.setColor(Color.rgb(0x60, 0x7d, 0x8b));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2f);
        playbackPaint.setColor(Color.RED);
        gridPaint.setColor(Color.DKGRAY);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12f);
    }

    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }

    public void setSoundFile(SoundFile soundFile) {
        this.soundFile = soundFile;
        cachedHeights = null;
        initialized = true;
    }

    /** Pixel of the play line, or -1 for none. */
    public void setPlayback(int position) {
        playbackPosition = position;
    }

    /** Width of the whole waveform in pixels at the current zoom. */
    public int maxPosition() {
        return soundFile == null ? 0 : (int) (soundFile.getNumFrames() * ZOOM[zoomLevel]);
    }

    public int secondsToFrames(double seconds) {
        return (int) (seconds * framesPerSecond() + 0.5);
    }

    public int secondsToPixels(double seconds) {
        return (int) (seconds * framesPerSecond() * ZOOM[zoomLevel] + 0.5);
    }

    /** The same as secondsToPixels. */
    public int positionFor(double seconds) {
        return secondsToPixels(seconds);
    }

    public double pixelsToSeconds(int pixels) {
        return pixels / (framesPerSecond() * ZOOM[zoomLevel]);
    }

    public int millisecsToPixels(int millis) {
        return secondsToPixels(millis / 1000.0);
    }

    public int pixelsToMillisecs(int pixels) {
        return (int) (pixelsToSeconds(pixels) * 1000.0 + 0.5);
    }

    private double framesPerSecond() {
        return soundFile == null ? 0 : (double) soundFile.getSampleRate() / soundFile.getSamplesPerFrame();
    }

    /** Doubles the pixels per frame; false when already at the closest zoom. */
    public boolean zoomIn() {
        return setZoomLevel(zoomLevel - 1);
    }

    /** Halves the pixels per frame; false when already at the widest zoom. */
    public boolean zoomOut() {
        return setZoomLevel(zoomLevel + 1);
    }

    /** Scales the selection and keeps the centre of the view on the same moment. */
    private boolean setZoomLevel(int level) {
        if (level < 0 || level >= ZOOM.length) {
            return false;
        }
        double scale = ZOOM[level] / ZOOM[zoomLevel];
        zoomLevel = level;
        selectionStart = (int) (selectionStart * scale);
        selectionEnd = (int) (selectionEnd * scale);
        offset = Math.max(0, (int) ((offset + getMeasuredWidth() / 2) * scale) - getMeasuredWidth() / 2);
        cachedHeights = null;
        invalidate();
        return true;
    }

    /** Per pixel, the loudest frame it covers, scaled so the loudest frame fills half the height. */
    private int[] measureHeights(int halfHeight) {
        int[] gains = soundFile.getFrameGains();
        int maxGain = 1;
        for (int gain : gains) {
            maxGain = Math.max(maxGain, gain);
        }
        int[] heights = new int[maxPosition()];
        double framesPerPixel = 1 / ZOOM[zoomLevel];
        for (int x = 0; x < heights.length; x++) {
            int first = (int) (x * framesPerPixel);
            int last = Math.max(first + 1, (int) ((x + 1) * framesPerPixel));
            int gain = 0;
            for (int frame = first; frame < last && frame < gains.length; frame++) {
                gain = Math.max(gain, gains[frame]);
            }
            heights[x] = (int) ((long) gain * halfHeight / maxGain);
        }
        return heights;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (soundFile == null) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int center = height / 2;
        if (cachedHeights == null) {
            cachedHeights = measureHeights(center - (int) (12 * density));
        }
        for (int x = 0; x < width && offset + x < cachedHeights.length; x++) {
            int i = offset + x;
            Paint paint = i >= selectionStart && i < selectionEnd ? selectedPaint : unselectedPaint;
            canvas.drawLine(x, center - cachedHeights[i], x, center + 1 + cachedHeights[i], paint);
            if (i == playbackPosition) {
                canvas.drawLine(x, 0, x, height, playbackPaint);
            }
        }
        canvas.drawLine(selectionStart - offset + 0.5f, 0, selectionStart - offset + 0.5f, height, borderPaint);
        canvas.drawLine(selectionEnd - offset + 0.5f, 0, selectionEnd - offset + 0.5f, height, borderPaint);
        // A label at least every 60 dp: every 1, 5, 15 or 60 seconds.
        double pixelsPerSecond = framesPerSecond() * ZOOM[zoomLevel];
        int step = 1;
        for (int s : new int[]{5, 15, 60}) {
            if (step * pixelsPerSecond < 60 * density) {
                step = s;
            }
        }
        for (int second = (int) Math.ceil(pixelsToSeconds(offset) / step) * step; ; second += step) {
            int x = secondsToPixels(second) - offset;
            if (x >= width) {
                break;
            }
            canvas.drawLine(x, 0, x, height, gridPaint);
            String label = String.format(java.util.Locale.US, "%d:%02d", second / 60, second % 60);
            canvas.drawText(label, x + 2 * density, height - 2 * density, textPaint);
        }
    }
}
