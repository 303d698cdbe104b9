/* Stand-in for the scratch-off view library, which no registry here serves: written from this app's calls. */
package com.jackpocket.scratchoff;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.jackpocket.scratchoff.processors.ThresholdProcessor;

/**
 * Turns a view into a scratch-off cover: a touch clears a circle of the touch radius from it, the cleared
 * share is reported, and once it reaches the threshold the cover goes and the completion callback runs.
 */
public class ScratchoffController implements View.OnTouchListener {
    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double thresholdPercent = 0.65;
    private float touchRadius = 25;
    private Runnable completionCallback;
    private ThresholdProcessor.ScratchValueChangedListener valueChangedListener;
    private View cover;
    private int coverColor = Color.GRAY;
    private Canvas canvas;
    private ThresholdProcessor processor;
    private boolean completed;

    public ScratchoffController(Context context) {
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public ScratchoffController setThresholdPercent(double thresholdPercent) {
        this.thresholdPercent = thresholdPercent;
        return this;
    }

    public ScratchoffController setTouchRadiusDip(Context context, int dip) {
        touchRadius = dip * context.getResources().getDisplayMetrics().density;
        return this;
    }

    public ScratchoffController setCompletionCallback(Runnable completionCallback) {
        this.completionCallback = completionCallback;
        return this;
    }

    public ScratchoffController setScratchValueChangedListener(ThresholdProcessor.ScratchValueChangedListener listener) {
        valueChangedListener = listener;
        return this;
    }

    /** The cover takes the touches; what lies behind it shows where it is cleared. */
    public ScratchoffController attach(View scratchView, View behindView) {
        cover = scratchView;
        cover.setOnTouchListener(this);
        return this;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (completed || v.getWidth() == 0 || v.getHeight() == 0) return false;
        if (canvas == null) {
            // the cover's colour of the moment becomes a bitmap that scratches can clear
            if (v.getBackground() instanceof ColorDrawable) coverColor = ((ColorDrawable) v.getBackground()).getColor();
            // Only a ColorDrawable background's colour is kept, and child views are not drawn; the
            // library draws the scratchable layout itself into its bitmap.
            Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(coverColor);
            canvas = new Canvas(bitmap);
            v.setBackground(new BitmapDrawable(v.getResources(), bitmap));
            processor = new ThresholdProcessor(v.getWidth(), v.getHeight(), touchRadius / 3);
        }
        for (int i = 0; i < event.getHistorySize(); i++) scratch(event.getHistoricalX(i), event.getHistoricalY(i));
        scratch(event.getX(), event.getY());
        v.invalidate();
        return true;
    }

    private void scratch(float x, float y) {
        if (completed) return;
        canvas.drawCircle(x, y, touchRadius, eraser);
        // The cleared share is measured and the callback run inside the touch. The library
        // measures on its own thread, so its callback comes later.
        double share = processor.clear(x, y, touchRadius);
        if (valueChangedListener != null) valueChangedListener.onScratchPercentChanged(share);
        if (share >= thresholdPercent) {
            completed = true;
            cover.setVisibility(View.INVISIBLE);
            if (completionCallback != null) completionCallback.run();
        }
    }

    /** Covers the card again, in the cover's present colour. */
    public void reset() {
        completed = false;
        canvas = null;
        if (!(cover.getBackground() instanceof ColorDrawable)) cover.setBackgroundColor(coverColor);
        cover.setVisibility(View.VISIBLE);
    }

    public void onDestroy() {
        if (cover != null) cover.setOnTouchListener(null);
        cover = null;
        canvas = null;
    }
}
