package com.mycompany.app.cast;

import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

/**
 * The cast controls opened after a page's images or video were handed to a Cast device.
 */
public class ExpandedControlsActivity extends ExpandedControllerActivity {
}
