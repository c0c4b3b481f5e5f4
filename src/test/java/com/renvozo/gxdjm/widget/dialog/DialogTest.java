/*
 * Checks that a dialog built by AlertBuilder with a neutral button calls that button's listener
 * with DialogInterface.BUTTON_NEUTRAL when the button is clicked after show().
 */
package com.renvozo.gxdjm.widget.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;

import com.renvozo.gxdjm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void neutralButtonTellsItsListenerNeutral() {
        // The value starts at 0, which is none of the button constants, so the assert fails if the
        // listener never runs.
        final int[] which = {0};
        ThemedDialog dialog = new AlertBuilder(activity).setNeutralButton("OK", (d, button) -> which[0] = button).build();
        dialog.show();
        dialog.findViewById(R.id.btn_neutral).performClick();
        assertEquals(DialogInterface.BUTTON_NEUTRAL, which[0]);
    }
}
