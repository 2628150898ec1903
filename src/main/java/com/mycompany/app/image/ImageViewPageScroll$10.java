/*
 * Bridges the edit-text dialog back to the scroll. Entered text is stored as the scroll's
 * mInputText, the dialog is dismissed and the image is reloaded. Cancelling ends the edit and
 * closes the view.
 */
package com.mycompany.app.image;

import com.mycompany.app.dialog.DialogEditText;

class ImageViewPageScroll$10 implements DialogEditText.EditTextListener {
    public final ImageViewPageScroll scroll;

    public ImageViewPageScroll$10(ImageViewPageScroll scroll) {
        this.scroll = scroll;
    }

    @Override
    public final void onTextEntered(String text) {
        ImageViewPageScroll scroll = this.scroll;
        scroll.mInputText = text;
        scroll.dismissDialogEdit();
        scroll.reloadImage(false);
    }

    @Override
    public final void onTextCancel() {
        ImageViewPageScroll scroll = this.scroll;
        ImageViewPageScroll.cancelEdit(scroll);
        ImageViewPageScroll.closeView(scroll, false, true);
    }
}
