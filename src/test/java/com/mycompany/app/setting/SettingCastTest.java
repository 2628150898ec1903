/*
 * Checks the cast settings screen. The entry at position 3 opens a guide dialog with a visible
 * guide image, and its button closes it. Turning setting 1 off clears PrefMain.useCast.
 */
package com.mycompany.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.mycompany.app.R;
import com.mycompany.app.pref.PrefMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The cast settings: the cast button's switch and the guides to where it is.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingCastTest {
    @Test
    public void guidesShowWhereTheCastButtonIsAndTheSwitchHidesIt() {
        SettingCast activity = Robolectric.buildActivity(SettingCast.class).setup().get();
        // Idling first lets the list bind its rows, so the holder at position 3 exists.
        shadowOf(Looper.getMainLooper()).idle();
        activity.listView.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertNotNull(activity.guideDialog);
        View image = activity.guideDialog.mDialogLayout.findViewById(R.id.guide_list_image2);
        assertEquals(View.VISIBLE, image.getVisibility());
        activity.guideDialog.mDialogLayout.findViewById(R.id.guide_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.guideDialog);

        // The change goes straight to the adapter's listener, not through a switch view. useCast
        // is static, so it is set back to true for later tests.
        activity.listAdapter.listener.onSettingChanged(null, 1, false, 0);
        assertFalse(PrefMain.useCast);
        PrefMain.useCast = true;
    }
}
