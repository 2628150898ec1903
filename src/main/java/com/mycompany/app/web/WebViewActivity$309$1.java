/*
 * Re-lays out the zone using the activity's current layout width and height; WebViewActivity$309
 * posts it when the zone settings are unchanged.
 */
package com.mycompany.app.web;

        class WebViewActivity$309$1 implements Runnable {
            public final WebViewActivity$309 owner;

            public WebViewActivity$309$1(WebViewActivity$309 owner) {
                this.owner = owner;
            }

            @Override
            public void run() {
                this.owner.activity.layoutZone(this.owner.activity.getLayoutWidth(), this.owner.activity.getLayoutHeight());
            }
        }
