/*
 * Applies a tab picked in the tab dialog on the UI thread. If the picked tab belongs to the
 * current mode, it is selected directly. Otherwise the position is stored as the remembered tab of
 * the target mode, secretMode is switched and saved with the current sTabSync setting, and the
 * tabs are reloaded.
 */
package com.mycompany.app.web;

import com.mycompany.app.pref.PrefSync;

            class WebViewActivity$308$1 implements Runnable {
                public final WebViewActivity$308 owner;
                public final boolean enabled;
                public final int position;

                public WebViewActivity$308$1(WebViewActivity$308 owner, boolean enabled, int position) {
                    this.owner = owner;
                    this.enabled = enabled;
                    this.position = position;
                    }

                @Override
                public void run() {
                    // Example: with secret mode on, enabled true selects the tab, while enabled
                    // false stores the position in sNormalTab and switches to normal mode.
                    if (PrefSync.secretMode == this.enabled) {
                        this.owner.activity.selectTab(this.position);
                    } else {
                        // switching mode: remember the tab for the target mode and reload
                        if (this.enabled) {
                            PrefSync.sSecretTab = this.position;
                        } else {
                            PrefSync.sNormalTab = this.position;
                        }

                        PrefSync.secretMode = this.enabled;
                        PrefSync.saveMode(this.owner.activity.context, PrefSync.sTabSync);
                        this.owner.activity.reloadTabs(null, true, false);
                    }

                }
            }
