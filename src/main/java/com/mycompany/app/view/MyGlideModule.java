package com.mycompany.app.view;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: Glide's compiler makes GlideApp, GlideRequests and GlideRequest from it.
 */
@GlideModule
public final class MyGlideModule extends AppGlideModule {
}
