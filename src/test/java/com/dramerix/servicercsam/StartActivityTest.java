/*
 * Robolectric tests that launch StartActivity from the manifest's launch intent and check the log
 * lines it writes, the warning dialog, IR sends, vibration and the help and about screens. Each
 * test calls start(), which registers an IrEmitterStandIn as the consumer_ir binder service before
 * the activity is set up, so the emitter check made during startup reaches it. Button clicks then
 * end in its transmit(), and the tests read the frequency and pattern it kept through the ir
 * field.
 */
package com.dramerix.servicercsam;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.IConsumerIrService;
import android.os.Build;
import android.os.Vibrator;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowServiceManager;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replaced on every start() call; pattern stays null until the activity transmits.
     */
    private IrEmitterStandIn ir;

    /** Starts the manifest's launcher activity with the IR emitter stand-in in place. */
    private StartActivity start(boolean emitter) {
        ir = new IrEmitterStandIn(emitter);
        ShadowServiceManager.addBinderService(Context.CONSUMER_IR_SERVICE, IConsumerIrService.class, ir);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms the manifest's launcher entry is StartActivity, so each test starts it through
        // the same intent a home screen would use.
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(StartActivity.class, launch).setup().get();
    }

    /**
     * ausgTxt holds the activity's running log; tests compare either all of it or its last line.
     */
    private static String log(StartActivity a) {
        return ((TextView) a.findViewById(R.id.ausgTxt)).getText().toString();
    }

    private String s(int id) {
        return app.getString(id);
    }

    /** Carrier counts 171 -> 4496 us, 21 -> 552, 64 -> 1682, 1798 -> 47280; bits LSB first. */
    private static int[] samsung(String bits) {
        // 68 entries are 2 header values, 32 bits of 2 entries each, then 2 trailer values. Bit i
        // fills indices 2+2i and 3+2i, so bit 31 ends at index 65 and the trailer takes 66 and 67.
        int[] p = new int[68];
        p[0] = p[1] = 4496;
        for (int i = 0; i < 32; i++) {
            p[2 + 2 * i] = 552;
            p[3 + 2 * i] = bits.charAt(i) == '1' ? 1682 : 552;
        }
        p[66] = 552;
        p[67] = 47280;
        return p;
    }

    @Test
    public void startsWithEmitterCheckAndWarning() {
        StartActivity a = start(true);
        // The trailing "" makes the expected log end with a newline. Unlike the no-emitter case,
        // this log does not begin with txtAppGestartet.
        assertEquals(String.join("\n", s(R.string.txtAndrVers) + Build.VERSION.RELEASE, s(R.string.txtHardPruef), " ",
                s(R.string.txtTestIr), s(R.string.txtAllesOK), ">", ""), log(a));
        // Only the emitter case shows this warning; the no-emitter test asserts that no dialog
        // exists.
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(s(R.string.txtWarnungHead), dialog.getTitle());
        assertEquals(s(R.string.txtWarnung), dialog.getMessage());
        assertTrue(a.getSupportActionBar().isShowing());
    }

    @Test
    public void startsWithoutEmitterAndNoDialog() {
        StartActivity a = start(false);
        assertEquals(String.join("\n", s(R.string.txtAppGestartet), s(R.string.txtAndrVers) + Build.VERSION.RELEASE,
                s(R.string.txtHardPruef), " ", s(R.string.NoIrFound), " ", ""), log(a));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Below API 19 there is no IR service at all.
        ActivityController<StartActivity> belowApi19 = Robolectric.buildActivity(StartActivity.class);
        ((ShadowContextImpl) Shadow.extract(belowApi19.get().getBaseContext())).removeSystemService(Context.CONSUMER_IR_SERVICE);
        // The service is removed from the base context before setup() runs onCreate. The log must
        // then match, line for line, the log of an emitter that reports none.
        assertEquals(log(a), log(belowApi19.setup().get()));
    }

    @Test
    public void buttonSendsItsCodeAndVibrates() {
        StartActivity a = start(true);
        a.findViewById(R.id.imBut_oben).performClick();
        assertEquals(38028, ir.carrierFrequency);
        // Must equal the microsecond form, so on this test SDK the activity does not use the cycle
        // form.
        assertArrayEquals(samsung("11100000111000000000011011111001"), ir.pattern);
        assertTrue(log(a).endsWith(s(R.string.AnzeigeSenden) + s(R.string.txtTaste_Up) + "\n"));
        // Each button press vibrates for 150 ms.
        assertEquals(150, shadowOf(a.getSystemService(Vibrator.class)).getMilliseconds());

        a.findViewById(R.id.imBut_ok).performClick();
        int[] ok = ir.pattern;
        a.findViewById(R.id.imBut_links).performClick();
        // Checks that two different buttons do not send the same code.
        assertFalse(Arrays.equals(ok, ir.pattern));

        // Android 4.4.0 to 4.4.2 take carrier cycles, not microseconds.
        a.versControlle = Build.VERSION_CODES.KITKAT;
        // Setting these fields directly puts the activity into carrier-cycle mode without a real
        // KitKat device.
        a.VerNr = "4.4.2";
        a.findViewById(R.id.imBut_oben).performClick();
        // The first header entry is now 171 instead of 4496.
        assertEquals(171, ir.pattern[0]);
    }

    @Test
    public void buttonWithoutEmitterOnlyVibrates() {
        StartActivity a = start(false);
        a.findViewById(R.id.imBut_s1).performClick();
        assertEquals(150, shadowOf(a.getSystemService(Vibrator.class)).getMilliseconds());
        // With no emitter, transmit() is never reached, so pattern keeps its initial null.
        assertNull(ir.pattern);
    }

    @Test
    public void menuOpensHelpAndAbout() {
        StartActivity a = start(false);
        // A PopupMenu supplies a real Menu for onCreateOptionsMenu to inflate into, because the
        // options menu is never opened here.
        Menu menu = new PopupMenu(a, a.findViewById(R.id.ausgTxt)).getMenu();
        a.onCreateOptionsMenu(menu);
        assertScreen(a, menu, R.id.action_hilfe, MenuHelpActivity.class, R.string.txtHilfe);
        assertScreen(a, menu, R.id.action_ueber, MenuAboutActivity.class, R.string.txtUeber);
    }

    /**
     * Expects the item to be handled (true) and to start exactly the given screen class. It then
     * runs that screen from the recorded intent and requires a visible action bar and the expected
     * text in the content root's first child, which must be a TextView.
     */
    private void assertScreen(StartActivity a, Menu menu, int item, Class<? extends ActionBarActivity> screen, int text) {
        assertTrue(a.onOptionsItemSelected(menu.findItem(item)));
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        ActionBarActivity shown = Robolectric.buildActivity(screen, opened).setup().get();
        assertTrue(shown.getSupportActionBar().isShowing());
        ViewGroup content = (ViewGroup) shown.findViewById(android.R.id.content);
        assertEquals(s(text), ((TextView) content.getChildAt(0)).getText().toString());
    }
}
