/*
 * A Robolectric test picks a half-red, half-blue picture through the quick view's menu and zooms
 * it in MainImageWallpaper. It checks the saved crop and that the start page then shows a
 * background. The gallery pick and the crop are separate child activities: the pick result is
 * handed back first and starts the crop, whose result is then handed back too.
 */
package com.mycompany.app.web;

import static com.mycompany.app.web.Browser.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.mycompany.app.R;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.main.image.MainImageWallpaper;
import com.mycompany.app.pref.PrefWeb;
import com.mycompany.app.quick.QuickView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** The start page's background: a picture from the gallery, zoomed and kept in MainImageWallpaper. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuickBackTest {

    @Test
    public void aGalleryPictureIsZoomedAndBecomesTheBackground() throws Exception {
        // a picture red on its left half, blue on its right
        Bitmap picture = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        // Blue fill, then red over x 0 to 199, leaves the left half red and the right half blue.
        picture.eraseColor(Color.BLUE);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 400; y++) {
                picture.setPixel(x, y, Color.RED);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Cleared first so the final assertion shows that this flow set it.
        PrefWeb.mQuickBack = false;
        WebViewActivity activity = Browser.start(null);
        QuickView quickView = QuickAccessTest.startHome(activity);
        quickView.menuButton.performClick();
        // Item 2 of the quick menu, then item 0 of the next popup, start a content pick that must
        // use request code 12.
        QuickAccessTest.menuItem(2);
        QuickAccessTest.menuItem(0);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(12, pick.requestCode);

        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ShadowActivity.IntentForResult cut = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MainImageWallpaper.class.getName(), cut.intent.getComponent().getClassName());
        assertTrue(cut.intent.getBooleanExtra("EXTRA_SHORT", false));

        MainImageWallpaper wall = Robolectric.buildActivity(MainImageWallpaper.class, cut.intent).setup().get();
        idleUntil(() -> wall.mZoomAttacher != null);
        // zoomed in twice at the left edge, the red half fills the view
        wall.mZoomAttacher.zoomBy(4f, 0, wall.mImageView.getHeight() / 2f);
        // The action text opens the setting dialog; tapping its first row must save the crop and
        // finish the activity.
        wall.mActionText.performClick();
        View dialogList = wall.mSettingDialog.findViewById(R.id.recycler_view);
        QuickAccessTest.click((androidx.recyclerview.widget.RecyclerView) dialogList, 0, false);
        idleUntil(wall::isFinishing);
        Intent result = shadowOf(wall).getResultIntent();
        String saved = result.getStringExtra("EXTRA_PATH");
        assertEquals(MainUtil.getQuickBackPath(activity), saved);
        Bitmap kept = BitmapFactory.decodeFile(saved);
        // Without the zoom the rightmost pixel at mid-height would be blue; the bounds red above
        // 200 and blue below 60 allow for scaling and compression.
        int right = kept.getPixel(kept.getWidth() - 1, kept.getHeight() / 2);
        assertTrue(Color.red(right) > 200 && Color.blue(right) < 60);

        // Handing the crop result to the browser must set mQuickBack and show the quick view's
        // backView.
        shadowOf(activity).receiveResult(cut.intent, Activity.RESULT_OK, result);
        assertTrue(PrefWeb.mQuickBack);
        assertEquals(View.VISIBLE, quickView.backView.getVisibility());
    }
}
