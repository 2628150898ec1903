/*
 * Tab listener used by WebViewActivity$308$2 for the new tab it adds; it reaches the activity
 * through two owner links and forwards the result to WebViewActivity.onTabAdded.
 */
package com.mycompany.app.web;

                class WebViewActivity$308$2$1 implements WebViewActivity.TabAddListener {
                    public final WebViewActivity$308$2 owner;

                    public WebViewActivity$308$2$1(WebViewActivity$308$2 owner) {
                        this.owner = owner;
                    }

                    @Override
                    public void onAdd(boolean added) {
                        WebViewActivity.onTabAdded(this.owner.owner.activity, added);
                    }
                }
