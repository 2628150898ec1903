/*
 * Checks the two galleries that page-menu item 7 opens, using a WebGridDialogTest instance to
 * serve made-up pages from a local HTTP server. One test builds numbered picture pages that link
 * to each other, and the castGridDialog (a WebEmgDialog) gathers one image per page. Two tests
 * open a thumbnail index, and the subGridDialog (a WebHmgDialog) follows each thumbnail's link to
 * find the picture. Each test fires onPageFinished on the dialog's own WebView by hand, polls the
 * dialog's fields until loading settles, then taps a cell and checks the started intent and
 * DataUrl's page list.
 */
package com.mycompany.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.mycompany.app.data.DataUrl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The galleries, opened like the image grid from the page menu on pages served here.
 */
@RunWith(RobolectricTestRunner.class)
public class WebGalleryTest {
    /**
     * The helper owns the server, so its base field holds the server URL only after openPages has
     * run, and every URL asserted here is built from it.
     */
    final WebGridDialogTest pages = new WebGridDialogTest();

    @After
    public void tearDown() {
        // Stops the shared server and clears the history tables, so each test starts with a fresh
        // port and no visited pages.
        pages.tearDown();
    }

    static String page(String title, String body) {
        // For example, page("P", "x") gives a document whose title is P and whose body is x.
        return "<html><head><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    @Test
    public void aPictureAPageGalleryListsEveryPage() throws Exception {
        // pages /g/pic-1 to -4 hold /img/N.jpg; the second links to the first and the last
        String nav = "<a href='/g/pic-1'>1</a><a href='/g/pic-4'>4</a>";
        // "/g/pic-" is 7 characters, so substring(7) of "/g/pic-3" is "3" and that page shows
        // /img/3.jpg; any other path gets null and is served as image bytes.
        WebViewActivity activity = pages.openPages(path -> path.startsWith("/g/pic-")
                ? page("Pic", "<img src='/img/" + path.substring(7) + ".jpg'>" + nav) : null, "/g/pic-2");
        WebViewActivity.handlePopupItem(activity, 7);
        WebEmgDialog dialog = activity.castGridDialog;
        assertNotNull(dialog);
        // The shadowed WebView never finishes a load by itself, so the test fires onPageFinished
        // to start the dialog's walk over the pages.
        shadowOf(dialog.webView).getWebViewClient().onPageFinished(dialog.webView, pages.base + "/g/pic-2");
        // Only pic-1 and pic-4 are linked, yet four pages are awaited. The bare "2.jpg" must not
        // appear in the adapter, because cells hold full URLs.
        WebGridDialogTest.waitFor(() -> dialog.allLoaded && dialog.gridAdapter != null
                && dialog.gridAdapter.getListSize() == 4 && !dialog.gridAdapter.mList.contains("2.jpg"));
        String img = pages.base + "/img/";
        // The images come in page order, including the one from pic-3, which no page links to.
        assertEquals(Arrays.asList(img + "1.jpg", img + "2.jpg", img + "3.jpg", img + "4.jpg"), dialog.imageList);
        // The page-count line is hidden only once every page has been read.
        WebGridDialogTest.waitFor(() -> dialog.pageCountText.getVisibility() == View.GONE);

        // Tapping the third cell starts the viewer at index 2 with load type 1, and DataUrl's page
        // list is filled in page order, so its fourth entry is pic-4.
        dialog.gridAdapter.mListener.onItemClick(2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("EXTRA_LOAD_TYPE", 0));
        assertEquals(2, intent.getIntExtra("EXTRA_INDEX", -1));
        assertEquals(pages.base + "/g/pic-4", DataUrl.getInstance().mPageList.get(3));
    }

    @Test
    public void aThumbnailGalleryReadsThePagesOfItsThumbnails() throws Exception {
        WebViewActivity activity = openThumbnailGallery("<a href='/p/1.html'><img src='/t/1.jpg'></a>"
                + "<a href='/p/2.html'><img src='/t/2.jpg'></a><a href='/img/3.webp'><img src='/t/3.jpg'></a>");
        WebHmgDialog dialog = activity.subGridDialog;
        String img = pages.base + "/img/";
        // The two linked pages resolve to /img/1.webp and /img/2.webp, and the direct link to
        // /img/3.webp is kept as it is, all in thumbnail order.
        WebGridDialogTest.waitFor(() -> dialog.mPageAdapter != null && dialog.mIsAllLoaded
                && Arrays.asList(img + "1.webp", img + "2.webp", img + "3.webp").equals(dialog.mWorkUrl));
        assertEquals(3, dialog.mPageAdapter.getListSize());

        dialog.mPageAdapter.mListener.onItemClick(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // This gallery starts the viewer with load type 2, and the page list holds the linked
        // pages rather than the images.
        assertEquals(2, intent.getIntExtra("EXTRA_LOAD_TYPE", 0));
        assertEquals(pages.base + "/p/1.html", DataUrl.getInstance().mPageList.get(0));
    }

    @Test
    public void aThumbnailGalleryTakesALinkedJpegAsItsPicture() throws Exception {
        WebHmgDialog dialog = openThumbnailGallery("<a href='/p/1.html'><img src='/t/1.jpg'></a>"
                + "<a href='/img/2.jpeg'><img src='/t/2.jpg'></a>").subGridDialog;
        String img = pages.base + "/img/";
        // Only the first image needs a page load, so the wait keys on it; the linked .jpeg is then
        // expected as the second picture.
        WebGridDialogTest.waitFor(() -> dialog.mPageAdapter != null && dialog.mWorkUrl != null
                && dialog.mWorkUrl.contains(img + "1.webp"));
        assertEquals(Arrays.asList(img + "1.webp", img + "2.jpeg"), dialog.mWorkUrl);
    }

    /** Opens a thumbnail gallery page of the given links in the gallery dialog; each /p/N.html page shows /img/N.webp. */
    private WebViewActivity openThumbnailGallery(String links) throws Exception {
        String index = page("Trip | Hitomi.la", links);
        // charAt(3) is the character after "/p/", so "/p/2.html" shows /img/2.webp; this works
        // only for single-digit page numbers.
        WebViewActivity activity = pages.openPages(path -> path.equals("/hg/index") ? index
                : path.startsWith("/p/") ? page("P", "<img src='/img/" + path.charAt(3) + ".webp'>") : null, "/hg/index");
        // The shadow does not report titles, so the index page's title is handed to the chrome
        // client before the menu item. With it, item 7 fills subGridDialog rather than
        // castGridDialog.
        shadowOf(activity.webView).getWebChromeClient().onReceivedTitle(activity.webView, "Trip | Hitomi.la");
        WebViewActivity.handlePopupItem(activity, 7);
        WebHmgDialog dialog = activity.subGridDialog;
        assertNotNull(dialog);
        // The dialog's own WebView also needs onPageFinished to start reading the index.
        shadowOf(dialog.mWebView).getWebViewClient().onPageFinished(dialog.mWebView, pages.base + "/hg/index");
        return activity;
    }
}
