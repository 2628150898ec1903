/*
 * Handles the outcome of the parent's edit-text dialog: a cancel clears the dialog and refreshes
 * the view, while entered text is stored as the parent's input, applied, and the list is reloaded.
 */
package com.mycompany.app.image;

import com.mycompany.app.dialog.DialogEditText;

class ImageViewListVert$9
implements DialogEditText.EditTextListener {
    public final ImageViewListVert parent;

    public ImageViewListVert$9(ImageViewListVert imageViewListVert) {
        this.parent = imageViewListVert;
    }

    @Override
    public final void onTextCancel() {
        ImageViewListVert.clearEditDialog(this.parent);
        ImageViewListVert.updateView(this.parent, false, true);
    }

    @Override
    public final void onTextEntered(String string) {
        ImageViewListVert imageViewListVert = this.parent;
        imageViewListVert.inputText = string;
        imageViewListVert.updateInput();
        imageViewListVert.reloadList(false);
    }
}
