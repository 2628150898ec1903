/*
 * Handles the viewer's text dialog. Entered text is stored, applied and followed by a reload,
 * while cancelling resets the edit state and refreshes the view.
 */
package com.mycompany.app.image;

import com.mycompany.app.dialog.DialogEditText;

class ImageViewListHori$9 implements DialogEditText.EditTextListener {
    public final ImageViewListHori hori;

    public ImageViewListHori$9(ImageViewListHori hori) {
        this.hori = hori;
    }

    @Override
    public final void onTextEntered(String editValue) {
        ImageViewListHori hori = this.hori;
        hori.inputText = editValue;
        // Applied before the reload so the reload runs with the new input.
        hori.applyInput();
        hori.reload(false);
    }

    @Override
    public final void onTextCancel() {
        ImageViewListHori hori = this.hori;
        ImageViewListHori.resetEdit(hori);
        ImageViewListHori.updateView(hori, false, true);
    }
}
