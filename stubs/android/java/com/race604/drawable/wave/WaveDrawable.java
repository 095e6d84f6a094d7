// Stand-in for com.race604.drawable.wave.WaveDrawable (served by no registry): draws a drawable
// resource filled up to its level under a moving wave; only the members the app calls.
package com.race604.drawable.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class WaveDrawable extends Drawable implements Runnable {

    private static final long FRAME_MS = 16;

    private final Drawable drawable;
    private final Path wave = new Path();
    private boolean indeterminate;
    private int amplitude;
    private int length = 1;
    private int speed;
    private float offset;

    public WaveDrawable(Context context, int res) {
        drawable = context.getResources().getDrawable(res, context.getTheme());
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        unscheduleSelf(this);
        if (indeterminate) {
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS);
        }
    }

    public void setWaveAmplitude(int amplitude) {
        this.amplitude = amplitude;
        invalidateSelf();
    }

    public void setWaveLength(int length) {
        this.length = Math.max(1, length);
        invalidateSelf();
    }

    public void setWaveSpeed(int speed) {
        this.speed = speed;
    }

    // One animation frame: the wave moves on by its speed.
    @Override
    public void run() {
        offset = (offset + speed) % length;
        invalidateSelf();
        if (indeterminate) {
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The filled part rises with the level (0 to 10000); its top edge is a sine wave.
        float top = b.bottom - b.height() * getLevel() / 10000f;
        float half = Math.min(amplitude, b.height()) / 2f;
        wave.reset();
        wave.moveTo(b.left, b.bottom);
        for (int x = b.left; x <= b.right; x += 4) {
            double phase = 2 * Math.PI * (x - b.left + offset) / length;
            wave.lineTo(x, top + half * (float) Math.sin(phase));
        }
        wave.lineTo(b.right, b.bottom);
        wave.close();
        int save = canvas.save();
        canvas.clipPath(wave);
        drawable.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        drawable.setBounds(bounds);
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
