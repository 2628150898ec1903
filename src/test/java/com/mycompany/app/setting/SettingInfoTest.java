/*
 * Checks the about screen: a summary row showing the version, a row that opens the privacy page,
 * and a row that opens the licence list, whose item count exceeds its NAMES array. The row()
 * helper is shared with the other settings tests.
 */
package com.mycompany.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mycompany.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingInfoTest {
    /**
     * Maps a row id to its adapter position through findPosition, then fetches the bound holder.
     * RecyclerView returns null for rows not laid out, so the id must be on screen.
     */
    static RecyclerView.ViewHolder row(SettingActivity activity, int id) {
        return activity.listView.findViewHolderForAdapterPosition(activity.listAdapter.findPosition(id));
    }

    @Test
    public void aboutRowsShowTheVersionAndOpenTheLegalPagesAndLicences() {
        SettingInfo activity = Robolectric.buildActivity(SettingInfo.class).setup().get();
        TextView version = row(activity, 1).itemView.findViewById(R.id.summary_view);
        assertEquals("1.0", version.getText().toString());

        row(activity, 4).itemView.performClick();
        Intent legal = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingInfoLegalView.class.getName(), legal.getComponent().getClassName());
        // The intent the row started is built into the legal page itself, which shows the privacy
        // title.
        SettingInfoLegalView page = Robolectric.buildActivity(SettingInfoLegalView.class, legal).setup().get();
        assertEquals(page.getString(R.string.privacy),
                ((TextView) page.findViewById(R.id.title_text)).getText().toString());

        row(activity, 5).itemView.performClick();
        Intent licences = shadowOf(activity).getNextStartedActivity();
        SettingInfoLicenseList list = Robolectric.buildActivity(SettingInfoLicenseList.class, licences).setup().get();
        // There are more items than names, so the list holds rows besides one per name. The same
        // helper then finds the row with id 3 in it.
        assertTrue(list.listAdapter.getItemCount() > SettingInfoLicenseList.NAMES.length);
        TextView glide = row(list, 3).itemView.findViewById(R.id.title_view);
        assertEquals("Glide", glide.getText().toString());
    }
}
