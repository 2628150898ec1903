/*
 * Listener for the tab added by WebViewActivity$310$2; it reaches the activity through both owner
 * links and passes the added flag to WebViewActivity.onTabAdded.
 */
package com.mycompany.app.web;

            class WebViewActivity$310$2$1 implements WebViewActivity.TabAddListener {
                public final WebViewActivity$310$2 owner;

                public WebViewActivity$310$2$1(WebViewActivity$310$2 owner) {
                    this.owner = owner;
                }

                @Override
                public void onAdd(boolean added) {
                    WebViewActivity.onTabAdded(this.owner.owner.activity, added);
                }
            }
