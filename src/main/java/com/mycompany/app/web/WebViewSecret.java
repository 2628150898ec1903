package com.mycompany.app.web;

/**
 * The browser of secret mode when it runs in a process of its own (MainConst.SECRET_MODE).
 */
public class WebViewSecret extends WebViewActivity {
}
