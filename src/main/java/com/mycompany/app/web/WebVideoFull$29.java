package com.mycompany.app.web;

import android.view.View;

// Swallows clicks so they do not reach the views below
class WebVideoFull$29 implements View.OnClickListener {
   /**
    * Holds no player reference, unlike the other handlers.
    */
   public WebVideoFull$29() {
   }

   @Override
   public final void onClick(View view) {
   }
}
