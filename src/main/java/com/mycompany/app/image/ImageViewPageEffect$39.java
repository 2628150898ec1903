/*
 * Set-down dialog listener that hands the chosen name and referer, with three strings fixed at
 * construction and the effect's referer, to MainUtil.startDownload.
 */
package com.mycompany.app.image;

import com.mycompany.app.dialog.DialogSetDown;
import com.mycompany.app.main.MainUtil;

class ImageViewPageEffect$39 implements DialogSetDown.SetDownListener {
    public final ImageViewPageEffect effect;
    /**
     * Stored at construction and passed unchanged as the fourth, sixth and seventh startDownload
     * arguments.
     */
    public final String first;
    public final String second;
    public final String third;

    public ImageViewPageEffect$39(ImageViewPageEffect effect, String first, String second, String third) {
        this.effect = effect;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onSet(String mime, String name, String referer) {
        MainUtil.startDownload(effect.activity, name, referer, first,
                effect.referer, second, third);
    }
}
