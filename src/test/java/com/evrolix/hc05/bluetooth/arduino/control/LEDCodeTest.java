package com.evrolix.hc05.bluetooth.arduino.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** J15: each copy button puts on the clipboard the sketch that its CodeView shows; leaving ends the ad timer. */
@RunWith(RobolectricTestRunner.class)
public class LEDCodeTest {

    /** The code as the CodeView shows it: its rows' text, unescaped, a line each. */
    private static String shown(WebView view) {
        String html = shadowOf(view).getLastLoadDataWithBaseURL().data;
        Matcher row = Pattern.compile("<td>(.*?)</td></tr>").matcher(html);
        StringBuilder code = new StringBuilder();
        while (row.find()) {
            code.append(row.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                    .replace("&#39;", "'").replace("&amp;", "&")).append('\n');
        }
        return code.toString();
    }

    @Test
    public void copyButtonsPutTheShownSketchOnTheClipboard() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LEDCode.class).putExtra("NUMBER", 4);
        LEDCode code = Robolectric.buildActivity(LEDCode.class, intent).setup().get();
        ClipboardManager clipboard = (ClipboardManager) code.getSystemService(Context.CLIPBOARD_SERVICE);
        int[][] cards = {{R.id.copyCodeBtn, R.id.codeView}, {R.id.copyRGBCodeBtn, R.id.RGBcodeView},
                {R.id.copyOtherCodeBtn, R.id.SwitchcodeView}, {R.id.copyGamepadCodeBtn, R.id.GamepadCodeView}};

        for (int[] card : cards) {
            code.findViewById(card[0]).performClick();
            String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
            WebView view = code.findViewById(card[1]);
            assertEquals(copied, shown(view));
            // A quoted word is a string; in single quotes it is an int that no command equals.
            assertFalse(copied, Pattern.compile("'[^'\\\\\\n]{2,}'").matcher(copied).find());
        }
        assertTrue(shadowOf((WebView) code.findViewById(R.id.codeView)).getLastLoadDataWithBaseURL().data
                .contains("<td class=\"line\">9000</td><td>#define ledPin 13</td>"));
    }

    @Test
    public void closingTheScreenWithoutBackCancelsTheDelayedInterstitial() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LEDCode.class).putExtra("NUMBER", 1);
        Robolectric.buildActivity(LEDCode.class, intent).setup().pause().stop().destroy();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(ShadowLog.getLogsForTag("IronSourceInterstitial").isEmpty());
    }
}
