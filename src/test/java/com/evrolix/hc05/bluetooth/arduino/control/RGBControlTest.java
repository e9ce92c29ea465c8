package com.evrolix.hc05.bluetooth.arduino.control;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J7: the colour wheel's touch is written as RRRGGGBBB and a newline. */
@RunWith(RobolectricTestRunner.class)
public class RGBControlTest {

    @Test
    public void touchOnTheWheelWritesTheColourShown() throws Exception {
        Devices.setUp();
        RGBControl rgb = Devices.open(RGBControl.class);
        View wheel = rgb.findViewById(R.id.color_wheel);
        float radius = Math.min(wheel.getWidth(), wheel.getHeight()) / 2f;
        long now = SystemClock.uptimeMillis();

        // The left edge of the wheel: hue 180 at full saturation, cyan.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                wheel.getWidth() / 2f - radius, wheel.getHeight() / 2f, 0));

        assertEquals("000255255\n", Devices.written(rgb.btSocket));
        assertEquals("RGB: 000,255,255\nHEX: ff00ffff", ((TextView) rgb.findViewById(R.id.color_text)).getText().toString());
    }
}
