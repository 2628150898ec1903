/*
 * Size listener for a TabGrid's images: any size change, whatever the view or dimensions, makes
 * the dialog recompute its image size through updateImageSize.
 */
package com.mycompany.app.dialog;

import android.view.View;

import com.mycompany.app.image.ImageSizeListener;

class DialogTabMain$TabGrid$8 implements ImageSizeListener
    {
        public final DialogTabMain.TabGrid grid;

        public DialogTabMain$TabGrid$8( final DialogTabMain.TabGrid grid) {
            this.grid = grid;
        }

        @Override
        public final void onSizeChanged(final View view, final int n, final int n2) {
            this.grid.main.updateImageSize();
        }
    }
