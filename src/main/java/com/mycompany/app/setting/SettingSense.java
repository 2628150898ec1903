/*
 * Lists the five swipe zones with each zone's sensitivity percent, and opens a bottom dialog with
 * a seek bar to change one zone. Row ids are the zone numbers (0 centre, 1 top, 2 bottom, 3 left,
 * 4 right), the same numbering getSense, setSense and SENSE_KEYS use, so a tapped row's id goes
 * straight to showSenseDialog. Each seek bar move writes the static PrefZtwo field, saves it
 * through PrefSet and refreshes that row's summary. senseDialog holds the open dialog and is
 * cleared on dismiss, which keeps only one dialog open at a time.
 */
package com.mycompany.app.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefZtwo;
import com.mycompany.app.view.MyDialogBottom;

import java.util.ArrayList;
import java.util.List;

/**
 * How short a swipe may be in each zone of the page (PrefZtwo.mSenseTop2 … mSenseCenter2, 10 to
 * 200 %; WebViewActivity$404 turns it into the speed a swipe needs).
 */
public class SettingSense extends SettingActivity {
    /**
     * Indexed by zone number, so the order must match the branches of getSense and setSense.
     */
    public static final String[] SENSE_KEYS = {"mSenseCenter2", "mSenseTop2", "mSenseBot2", "mSenseLeft2", "mSenseRight2"};

    public MyDialogBottom senseDialog;

    /**
     * Any zone number other than 1 to 4 falls through to the centre value.
     */
    public static int getSense(int zone) {
        switch (zone) {
            case 1:
                return PrefZtwo.mSenseTop2;
            case 2:
                return PrefZtwo.mSenseBot2;
            case 3:
                return PrefZtwo.mSenseLeft2;
            case 4:
                return PrefZtwo.mSenseRight2;
            default:
                return PrefZtwo.mSenseCenter2;
        }
    }

    public static void setSense(SettingActivity activity, int zone, int value) {
        if (zone == 1) {
            PrefZtwo.mSenseTop2 = value;
        } else if (zone == 2) {
            PrefZtwo.mSenseBot2 = value;
        } else if (zone == 3) {
            PrefZtwo.mSenseLeft2 = value;
        } else if (zone == 4) {
            PrefZtwo.mSenseRight2 = value;
        } else {
            PrefZtwo.mSenseCenter2 = value;
        }
        // The value is saved only after the static field is set; zone must be 0 to 4 here because
        // it indexes SENSE_KEYS.
        PrefSet.setInt(activity.context, 16, value, SENSE_KEYS[zone]);
    }

    @Override
    public List<SettingListAdapter.SettingItem> getSettingItems() {
        List<SettingListAdapter.SettingItem> list = new ArrayList<>();
        list.add(new SettingListAdapter.SettingItem(10, true, 0));
        for (int zone = 1; zone <= 5; zone++) {
            // zone % 5 turns 1..5 into 1, 2, 3, 4, 0, so the centre row comes last; the first row
            // is marked 1, the last 2 and the rows between 0.
            int index = zone % 5;
            list.add(new SettingListAdapter.SettingItem(index, SettingSwipe.ZONE_TITLES[index],
                    getSense(index) + "%", 0, zone == 1 ? 1 : zone == 5 ? 2 : 0));
        }
        list.add(new SettingListAdapter.SettingItem(11, false, 0));
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.layout.setting_list, R.string.swipe_sense);
        listAdapter = new SettingListAdapter(getSettingItems(), false, layoutManager, (holder, id, checked, value) -> {
            // Only the zone rows (ids 0 to 4) open the dialog, and not while one is already
            // showing.
            if (id >= 0 && id <= 4 && senseDialog == null) {
                showSenseDialog(id);
            }
        });
        listView.setAdapter(listAdapter);
        initList();
    }

    /** A seek bar of 10 to 200 % for the zone; reset gives 100 %. */
    public void showSenseDialog(int zone) {
        senseDialog = new MyDialogBottom(this);
        View view = View.inflate(this, R.layout.dialog_seek_unit, null);
        TextView titleView = view.findViewById(R.id.title_text);
        TextView valueView = view.findViewById(R.id.value_view);
        SeekBar seekBar = view.findViewById(R.id.seek_bar);
        titleView.setText(SettingSwipe.ZONE_TITLES[zone]);
        if (MainApp.isDarkMode) {
            view.setBackgroundColor(0xFF212121);
            titleView.setTextColor(0xFFFAFAFA);
            valueView.setTextColor(0xFFFAFAFA);
        }
        // Progress 0 to 190 plus 10 gives 10 to 200 %, e.g. progress 90 is 100 %.
        seekBar.setMax(190);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                valueView.setText((progress + 10) + "%");
                // The comparison skips a save when the value is unchanged, such as on the
                // setProgress call below that runs as the dialog opens.
                if (getSense(zone) != progress + 10) {
                    setSense(SettingSense.this, zone, progress + 10);
                    listAdapter.setSummary(zone, (progress + 10) + "%");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        seekBar.setProgress(getSense(zone) - 10);
        // The text is set here as well because a stored 10 % means progress 0, which the new seek
        // bar already has, so no change event fills the text.
        valueView.setText(getSense(zone) + "%");
        // The seek bar keeps progress within 0 to 190, so these steps stop at 10 and 200 %.
        view.findViewById(R.id.minus_view).setOnClickListener(v -> seekBar.setProgress(seekBar.getProgress() - 1));
        view.findViewById(R.id.plus_view).setOnClickListener(v -> seekBar.setProgress(seekBar.getProgress() + 1));
        view.findViewById(R.id.reset_link).setOnClickListener(v -> seekBar.setProgress(90));
        view.findViewById(R.id.apply_view).setOnClickListener(v -> senseDialog.dismiss());
        senseDialog.setContentView(view);
        // Clearing the field lets the next row tap open a dialog again, and setDialogRef is given
        // null to match the setDialogRef(senseDialog) below.
        senseDialog.setOnDismissListener(dialog -> {
            senseDialog = null;
            setDialogRef(null);
        });
        setDialogRef(senseDialog);
        senseDialog.show();
    }
}
