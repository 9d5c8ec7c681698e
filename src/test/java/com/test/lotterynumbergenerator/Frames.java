package com.test.lotterynumbergenerator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.animation.AnimationUtils;

import java.time.Duration;

/** Stands in for the display, which Robolectric lacks: each frame advances the clock and draws the window. */
final class Frames {
    private Frames() {
    }

    static void run(Activity activity, int millis) {
        // AnimationUtils keeps the last time it reported across Robolectric's tests: reading it
        // outside a frame brings it back to this test's clock, as Scroller's animations need.
        AnimationUtils.currentAnimationTimeMillis();
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int elapsed = 0; elapsed < millis; elapsed += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }
}
