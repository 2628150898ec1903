/*
 * Imports a Netscape-format bookmark HTML file, opened through a content URI, into the DbBookWeb
 * table from a bottom dialog. A DialogTask first checks the file header, then has jsoup parse the
 * file while collectItems walks the tree and turns folder headings into directory items and links
 * into bookmark items in the shared items list. The same task writes each item to the database,
 * marks it done through its state, and in resumeMode 0 pauses at the first link whose path already
 * exists under another folder. onSuccess then shows a result toast, a retry prompt or the conflict
 * choice; the buttons set the item's state and resumeMode and call startTask again, which resumes
 * over the kept list instead of parsing anew. Cancelling or dismissing sets flags that isStopped
 * reports to the background loops.
 */
package com.mycompany.app.dialog;

import app.FileNameUtil;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.async.MyAsyncTask;
import com.mycompany.app.db.DbUtil;
import com.mycompany.app.db.book.DbBookWeb;
import com.mycompany.app.dialog.DialogWebBookSave.HtmlItem;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.main.MainListLoader;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefSync;
import com.mycompany.app.view.MyButtonCheck;
import com.mycompany.app.view.MyCoverView;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyLineText;
import com.mycompany.app.view.MyRoundImage;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * The dialog object is the state shared between the UI thread and DialogTask: the task reads and
 * writes items, visitedLinks, resumeMode and the conflict fields, while the click handlers change
 * them between runs.
 */
public class DialogWebBookLoad extends MyDialogBottom {
    public Context context;
    public DialogSetFull.DialogApplyListener applyListener;

    public TextView titleView;
    public LinearLayout itemLayout;
    public TextView hintView;
    public TextView statusView;
    public MyRoundImage existingIcon;
    public TextView existingPathView;
    public TextView existingTitleView;
    public TextView newLabelView;
    public MyRoundImage newIcon;
    public TextView newPathView;
    public TextView newTitleView;
    public FrameLayout checkArea;
    public MyButtonCheck checkButton;
    public TextView noteView;
    public MyCoverView coverView;
    public MyLineText overwriteButton;
    public TextView actionButton;

    /**
     * Task currently running, or null once it has finished or been dropped; isStopped looks at
     * this one only.
     */
    public DialogTask task;
    /**
     * Parsed folders and bookmarks in document order. Kept across runs so a resumed task skips
     * parsing and each item's state tells which entries are already written; set to null to force
     * a fresh parse.
     */
    public List<HtmlItem> items;
    /**
     * hrefs already turned into items, so a link that appears in several folders is imported only
     * once, under the first folder it was seen in.
     */
    public List<String> visitedLinks;
    // 0: ask on conflict, 1: skip existing items, 2: replace existing items
    public int resumeMode;
    /**
     * Database row that clashes with pendingItem, read back only to show its folder, title and
     * icon.
     */
    public HtmlItem existingItem;
    /**
     * Parsed item waiting for the user's choice; the buttons set its state to 1 (pass over) or 2
     * (update the row) before restarting the task.
     */
    public HtmlItem pendingItem;
    public MainListLoader iconLoader;

    /**
     * True after a run that loaded nothing, which makes the action button retry instead of cancel.
     */
    public boolean retryable;
    /**
     * Set by cancelLoad and dismiss, cleared by each new DialogTask.
     */
    public boolean canceled;
    /**
     * Blocks further clicks while a posted button action is pending, so a double tap cannot start
     * two tasks.
     */
    public boolean actionPending;
    /**
     * Set by parseBookmarks when jsoup runs out of memory; runInBackground then discards the
     * partial lists and parses once more.
     */
    public boolean outOfMemory;

    /**
     * Binds the shared import/export layout, applies theme colors, wires the buttons and starts
     * the first load at once.
     */
    public DialogWebBookLoad(MainActivity activity, String url, DialogSetFull.DialogApplyListener listener) {
        super(activity);
        context = getContext();
        applyListener = listener;

        View view = View.inflate(context, R.layout.dialog_import_export, null);

        titleView = view.findViewById(R.id.title_view);
        itemLayout = view.findViewById(R.id.item_layout);
        hintView = view.findViewById(R.id.hint_view);
        statusView = view.findViewById(R.id.status_view);
        existingIcon = view.findViewById(R.id.existing_icon);
        existingPathView = view.findViewById(R.id.existing_path_view);
        existingTitleView = view.findViewById(R.id.existing_title_view);
        newLabelView = view.findViewById(R.id.new_label_view);
        newIcon = view.findViewById(R.id.new_icon);
        newPathView = view.findViewById(R.id.new_path_view);
        newTitleView = view.findViewById(R.id.new_title_view);
        checkArea = view.findViewById(R.id.check_area);
        checkButton = view.findViewById(R.id.check_button);
        noteView = view.findViewById(R.id.note_view);
        coverView = view.findViewById(R.id.cover_view);
        overwriteButton = view.findViewById(R.id.overwrite_button);
        actionButton = view.findViewById(R.id.action_button);

        //noinspection ConstantConditions
        if (MainApp.isDarkMode) {
            titleView.setTextColor(-328966);
            hintView.setBackgroundColor(-12632257);
            hintView.setTextColor(-2434342);
            statusView.setTextColor(-6184543);
            existingPathView.setTextColor(-328966);
            existingTitleView.setTextColor(-328966);
            newLabelView.setTextColor(-6184543);
            newPathView.setTextColor(-328966);
            newTitleView.setTextColor(-328966);
            checkArea.setBackgroundResource(R.drawable.selector_normal_dark);
            noteView.setTextColor(-328966);
            overwriteButton.setBackgroundResource(R.drawable.selector_normal_dark);
            overwriteButton.setTextColor(-328966);
            actionButton.setBackgroundResource(R.drawable.selector_normal_dark);
            actionButton.setTextColor(-328966);
        } else {
            titleView.setTextColor(-16777216);
            hintView.setBackgroundColor(-855310);
            hintView.setTextColor(-12303292);
            statusView.setTextColor(-10395295);
            existingPathView.setTextColor(-16777216);
            existingTitleView.setTextColor(-16777216);
            newLabelView.setTextColor(-10395295);
            newPathView.setTextColor(-16777216);
            newTitleView.setTextColor(-16777216);
            checkArea.setBackgroundResource(R.drawable.selector_normal);
            noteView.setTextColor(-16777216);
            overwriteButton.setBackgroundResource(R.drawable.selector_normal);
            overwriteButton.setTextColor(-14784824);
            actionButton.setBackgroundResource(R.drawable.selector_normal);
            actionButton.setTextColor(-14784824);
        }

        // The whole row toggles the checkbox, mirroring a tap on the box itself. When checked, the
        // choice made for the current conflict also becomes resumeMode for later ones.
        checkArea.setOnClickListener(v -> {
            if (checkButton == null) {
                return;
            }
            checkButton.setChecked(!checkButton.isChecked, true);
        });
        checkButton.setOnClickListener(v -> {
            if (checkButton == null) {
                return;
            }
            checkButton.setChecked(!checkButton.isChecked, true);
        });
        // Resolves the conflict by leaving the existing row untouched: state 1 makes the loop pass
        // over pendingItem, and a checked box sets resumeMode 1 so later clashes are passed over
        // too.
        overwriteButton.setOnClickListener(v -> {
            if (overwriteButton == null) {
                return;
            }
            if (actionPending) {
                return;
            }
            actionPending = true;
            // Posted so the work runs after the click is dispatched; actionPending is cleared once
            // the restart has been issued.
            overwriteButton.post(() -> {
                if (pendingItem == null) {
                    return;
                }
                if (checkButton.isChecked) {
                    resumeMode = 1;
                }
                pendingItem.state = 1;
                startTask(url);
                actionPending = false;
            });
        });
        // One button with three roles, picked by the dialog's state: during a conflict it rewrites
        // the existing row, after a failed run it retries, and otherwise it cancels the load.
        actionButton.setOnClickListener(v -> {
            if (actionButton == null) {
                return;
            }
            if (actionPending) {
                return;
            }
            actionPending = true;
            actionButton.post(() -> {
                if (actionButton == null) {
                    return;
                }
                // State 2 skips the lookup in runInBackground and sends the item straight to
                // updateItem; a checked box makes resumeMode 2 apply the same to all later
                // clashes.
                if (pendingItem != null) {
                    if (checkButton.isChecked) {
                        resumeMode = 2;
                    }
                    pendingItem.state = 2;
                    startTask(url);
                    actionPending = false;
                    return;
                }
                // onSuccess has already nulled items after a failed run, so this new task parses
                // the file again from scratch.
                if (retryable) {
                    retryable = false;
                    startTask(url);
                } else {
                    cancelLoad();
                }
                actionPending = false;
            });
        });

        // Started before setContentView; the task constructor works on the views already bound
        // above.
        startTask(url);
        setContentView(view);
    }

    @Override
    public final void cancel() {
        cancelLoad();
    }

    @Override
    public final void dismiss() {
        active = false;
        if (context == null) {
            return;
        }
        // Setting canceled makes isStopped true, so the background loops end at their next
        // check.
        canceled = true;
        // The task is marked failed as well as canceled being set; once task is null, canceled is
        // what isStopped still reports.
        if (task != null) {
            task.failed = true;
        }
        task = null;
        // The icon loader and custom views hold resources, so they are released before their
        // references are cleared.
        if (iconLoader != null) {
            iconLoader.release();
            iconLoader = null;
        }
        if (existingIcon != null) {
            existingIcon.release();
            existingIcon = null;
        }
        if (newIcon != null) {
            newIcon.release();
            newIcon = null;
        }
        if (checkButton != null) {
            checkButton.release();
            checkButton = null;
        }
        if (coverView != null) {
            coverView.release();
            coverView = null;
        }
        if (overwriteButton != null) {
            overwriteButton.release();
            overwriteButton = null;
        }

        // Later callbacks test these fields for null, which is how a worker thread or posted
        // runnable notices the dialog is gone.
        context = null;
        applyListener = null;
        titleView = null;
        itemLayout = null;
        hintView = null;
        statusView = null;
        existingPathView = null;
        existingTitleView = null;
        newLabelView = null;
        newPathView = null;
        newTitleView = null;
        checkArea = null;
        noteView = null;
        actionButton = null;
        items = null;
        visitedLinks = null;
        existingItem = null;
        pendingItem = null;
        super.dismiss();
    }

    /**
     * True after a cancel, or when the current task has been marked failed. Checked between
     * elements and items so long parses and imports stop early.
     */
    public final boolean isStopped() {
        if (canceled) {
            return true;
        }
        return task != null && task.failed;
    }

    /**
     * Any earlier task is marked failed before a fresh one replaces it; the new task's constructor
     * resets the per-run flags and shows the progress cover.
     */
    public final void startTask(String url) {
        if (task != null) {
            task.failed = true;
        }
        task = null;
        task = new DialogTask(this, url);
        task.execute2();
    }

    /**
     * Depth-first walk that builds items from the parsed tree, with dir as the folder path of the
     * current element. An element with element children is walked child by child; when a child is
     * an h3 heading with text, its title is appended to dir, so that child and every later
     * sibling, such as the list following the heading, use the deeper path. Elements without
     * element children become items: an h3 becomes a folder entry and an anchor a bookmark.
     */
    public final void collectItems(Element element, String dir) {
        if (element == null) {
            return;
        }
        AbstractCollection<Element> children = element.children();
        if (children != null && !children.isEmpty()) {
            for (Element child : children) {
                if (isStopped()) {
                    return;
                }
                // jsoup's HTML parser lowercases tag names, so uppercase H3 and A tags in the file
                // still match these prefixes.
                String html = child.toString();
                if (!TextUtils.isEmpty(html) && html.startsWith("<h3")) {
                    String title = child.text();
                    if (!TextUtils.isEmpty(title)) {
                        // An empty dir means top level, so the first heading starts the path at
                        // the root; a separator is added only when dir does not already end with
                        // one.
                        if (TextUtils.isEmpty(dir)) {
                            dir = FileNameUtil.concat("/", title);
                        } else if (dir.endsWith("/")) {
                            dir = FileNameUtil.concat(dir, title);
                        } else {
                            dir = FileNameUtil.concat(dir, "/", title);
                        }
                    }
                }
                // The possibly extended dir is passed down, but only this loop's local copy
                // changes, so the caller's dir is unaffected.
                collectItems(child, dir);
            }
            return;
        }
        String html = element.toString();
        if (TextUtils.isEmpty(html)) {
            return;
        }
        // For a heading, dir already ends with its own title and is split at the last slash:
        // /Work/Tools gives a folder item with dir /Work/ and title Tools, and /Work gives dir /
        // and title Work. An empty dir or one ending in a slash yields no item.
        if (html.startsWith("<h3")) {
            if (TextUtils.isEmpty(dir)) {
                return;
            }
            int index = dir.lastIndexOf("/");
            if (index >= 0 && index + 1 < dir.length()) {
                String path = dir.substring(0, index + 1);
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                String title = dir.substring(index + 1);
                if (TextUtils.isEmpty(title)) {
                    return;
                }
                HtmlItem item = new HtmlItem();
                item.isDir = true;
                item.dir = path;
                item.title = title;
                if (items != null) {
                    items.add(item);
                }
            }
            return;
        }
        // Anchors outside any heading go to the root folder.
        if (html.startsWith("<a")) {
            if (TextUtils.isEmpty(dir)) {
                dir = "/";
            }
            String link = element.attr("href");
            if (TextUtils.isEmpty(link)) {
                return;
            }
            // The first occurrence of each href wins; later duplicates are dropped even if they
            // sit in another folder.
            if (visitedLinks != null && !visitedLinks.contains(link)) {
                visitedLinks.add(link);
                HtmlItem item = new HtmlItem();
                item.isDir = false;
                item.dir = dir;
                item.title = element.text();
                item.path = link;
                // Keeps the anchor's icon attribute as given; runInBackground uses it only when no
                // saved icon is found for the link's path.
                item.icon = element.attr("icon");
                if (TextUtils.isEmpty(item.title)) {
                    // Untitled links fall back to a title derived from the URL.
                    item.title = MainUtil.getUrlTitle(item.path, false);
                }
                if (items != null) {
                    items.add(item);
                }
            }
        }
    }

    /**
     * Background job for one run: it parses the file when items is empty, then writes pending
     * items to the database, and its callbacks update the dialog on completion.
     */
    public static class DialogTask extends MyAsyncTask {
        /**
         * Held weakly so an abandoned task does not keep the dialog and its views alive.
         */
        public final WeakReference<DialogWebBookLoad> ownerRef;
        public String url;
        /**
         * Whether the header check found the Netscape doctype; picks the failure message in
         * onSuccess.
         */
        public boolean isNetscapeFile;
        /**
         * Set only when runInBackground reaches its end with a non-empty item list; false means
         * nothing usable was parsed.
         */
        public boolean loaded;

        /**
         * Runs on the thread that calls startTask, which is why it can show the cover and reset
         * the buttons directly.
         */
        public DialogTask(DialogWebBookLoad dialog, String url) {
            ownerRef = new WeakReference<>(dialog);
            DialogWebBookLoad owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            this.url = url;
            // Existing lists are kept so a restart after a conflict resumes with the items already
            // parsed.
            if (owner.items == null) {
                owner.items = new ArrayList<>();
            }
            if (owner.visitedLinks == null) {
                owner.visitedLinks = new ArrayList<>();
            }
            // Per-run flags are reset, canceled included, since isStopped would otherwise end the
            // new run at once.
            owner.existingItem = null;
            owner.pendingItem = null;
            owner.canceled = false;
            owner.retryable = false;
            owner.outOfMemory = false;
            owner.coverView.show(true);
            owner.titleView.setText(R.string.checking_file);
            owner.titleView.setVisibility(View.VISIBLE);
            owner.itemLayout.setVisibility(View.GONE);
            owner.overwriteButton.setVisibility(View.GONE);
            owner.actionButton.setEnabled(true);
            owner.actionButton.setText(R.string.cancel);
            // Outside touches cannot close the dialog while the task runs.
            owner.setCanceledOnTouchOutside(false);
        }

        @Override
        public final void runInBackground() {
            if (ownerRef == null) {
                return;
            }
            DialogWebBookLoad owner = ownerRef.get();
            if (owner == null || failed || owner.items == null) {
                return;
            }
            if (owner.items.isEmpty()) {
                // No URL means nothing to read, so the file is treated as not Netscape.
                if (TextUtils.isEmpty(url)) {
                    isNetscapeFile = false;
                } else {
                    isNetscapeFile = false;
                    InputStream in = null;
                    BufferedReader br = null;
                    try {
                        in = owner.context.getContentResolver().openInputStream(Uri.parse(url));
                        br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                        // only non-empty lines count towards the first three
                        for (int i = 0; i < 3; ) {
                            String line = br.readLine();
                            if (line == null) {
                                break;
                            }
                            if (!TextUtils.isEmpty(line)) {
                                // Case-sensitive substring match; a file whose doctype is not
                                // within the first three non-empty lines is rejected. Open or read
                                // errors are caught and also leave isNetscapeFile false.
                                if (line.contains("<!DOCTYPE NETSCAPE-Bookmark-file-1>")) {
                                    isNetscapeFile = true;
                                    break;
                                }
                                i++;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (br != null) {
                        try {
                            br.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (!isNetscapeFile) {
                    return;
                }
                if (owner.isStopped()) {
                    return;
                }
                // parseBookmarks returns false only when the run was stopped mid-parse; other
                // failures still return true with whatever items were collected.
                if (!parseBookmarks(owner, url)) {
                    return;
                }
                // Partial results after an OutOfMemoryError are thrown away and the file is parsed
                // exactly once more with fresh lists and resumeMode reset. If that also runs out
                // of memory, the flag stays set and the items from the second pass are imported.
                if (owner.outOfMemory) {
                    owner.items = new ArrayList<>();
                    owner.visitedLinks = new ArrayList<>();
                    owner.existingItem = null;
                    owner.pendingItem = null;
                    owner.retryable = false;
                    owner.outOfMemory = false;
                    owner.resumeMode = 0;
                    if (!parseBookmarks(owner, url)) {
                        return;
                    }
                }
            }
            // An empty result, such as a Netscape file without headings or links, ends the run
            // with loaded false.
            if (owner.items == null || owner.items.isEmpty()) {
                return;
            }
            Context context = owner.context;
            List<HtmlItem> items = owner.items;
            if (context != null && items != null && !items.isEmpty()) {
                // Items are handled in document order, so each folder entry is written before the
                // bookmarks collected under it.
                for (HtmlItem htmlItem : items) {
                    if (owner.isStopped()) {
                        break;
                    }
                    // State 1 means already handled in this or an earlier run, so a resumed task
                    // passes over it.
                    if (htmlItem == null || htmlItem.state == 1) {
                        continue;
                    }
                    // Folders are created only when missing and never raise a conflict.
                    if (htmlItem.isDir) {
                        if (!DbBookWeb.hasDir(context, htmlItem.dir, htmlItem.title)) {
                            DbBookWeb.insertDir(context, htmlItem.dir, htmlItem.title, false);
                        }
                        htmlItem.state = 1;
                        continue;
                    }
                    // Only unhandled items are checked against the database; state 2, set by the
                    // conflict button, goes straight to the update below.
                    if (htmlItem.state == 0) {
                        HtmlItem dbItem = null;
                        if (!TextUtils.isEmpty(htmlItem.path)) {
                            // The lookup is limited to rows of the current secret mode, so a
                            // bookmark saved in the other mode is not seen as a duplicate.
                            String[] args = {PrefSync.secretMode ? "1" : "0", htmlItem.path};
                            Cursor cursor = null;
                            try {
                                cursor = DbUtil.query(DbBookWeb.getInstance(context).getWritableDatabase(),
                                        "DbBookWeb_table", null, "_secret=? AND _path=?", args, null);
                                if (cursor != null && cursor.moveToFirst()) {
                                    int idIndex = cursor.getColumnIndex("_id");
                                    int isDirIndex = cursor.getColumnIndex("_isdir");
                                    int dirIndex = cursor.getColumnIndex("_dir");
                                    int titleIndex = cursor.getColumnIndex("_title");
                                    dbItem = new HtmlItem();
                                    dbItem.isDir = cursor.getInt(isDirIndex) == 1;
                                    dbItem.dir = cursor.getString(dirIndex);
                                    dbItem.path = htmlItem.path;
                                    dbItem.title = cursor.getString(titleIndex);
                                    dbItem.id = cursor.getLong(idIndex);
                                    if (!dbItem.isDir) {
                                        dbItem.icon = MainUtil.getIconUrl(htmlItem.path);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                        // A folder row with the same path is ignored and the link is inserted. For
                        // a bookmark row, mode 0 passes over a match in the same folder and pauses
                        // on one in another folder; mode 1 passes over every match and mode 2
                        // updates every match.
                        if (dbItem != null && !dbItem.isDir) {
                            if (owner.resumeMode == 0) {
                                if (MainUtil.isSameDir(dbItem.dir, htmlItem.dir)) {
                                    htmlItem.state = 1;
                                    continue;
                                }
                                // stop and let the user decide on this conflict
                                owner.existingItem = dbItem;
                                owner.pendingItem = htmlItem;
                                // Breaking out still reaches loaded = true, and the remaining
                                // items stay at state 0 for the resumed run.
                                break;
                            } else if (owner.resumeMode == 1) {
                                htmlItem.state = 1;
                                continue;
                            } else {
                                htmlItem.state = 2;
                            }
                        }
                    }
                    // The saved icon for the path is used first; if none is valid, one is loaded
                    // from the anchor's icon value and saved for next time. A bitmap that is still
                    // invalid is passed to the database call as is.
                    String fileName = MainUtil.getIconName(htmlItem.path);
                    Bitmap bitmap = MainUtil.loadIcon(context, fileName);
                    if (!MainUtil.isValidBitmap(bitmap)) {
                        bitmap = MainUtil.loadIconBitmap(context, htmlItem.icon);
                        if (MainUtil.isValidBitmap(bitmap)) {
                            MainUtil.saveIcon(fileName, bitmap);
                        }
                    }
                    // Only items resolved as overwrite reach updateItem; items with no matching
                    // row, or matching only a folder row, are inserted.
                    if (htmlItem.state == 2) {
                        DbBookWeb.updateItem(context, htmlItem.dir, htmlItem.path, htmlItem.title, bitmap);
                    } else {
                        DbBookWeb.insertItem(context, htmlItem.dir, htmlItem.path, htmlItem.title, bitmap);
                    }
                    // Marking the item done lets a later run, after a conflict, pass over it.
                    htmlItem.state = 1;
                }
            }
            // Set after a normal end, a conflict break or a stop inside the loop alike, so items
            // already written are reported as loaded.
            loaded = true;
        }

        @Override
        public final void onSuccess() {
            if (ownerRef == null) {
                return;
            }
            DialogWebBookLoad owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            // The finished task is dropped first so isStopped depends only on canceled from here
            // on.
            owner.task = null;
            // The listener is told of imported rows before the stop check, so a canceled run that
            // already wrote some rows still triggers it.
            if (loaded && owner.applyListener != null) {
                owner.applyListener.onApply();
            }
            if (owner.isStopped()) {
                MainUtil.showToast(owner.context, R.string.canceled);
                owner.dismiss();
                return;
            }
            // Nothing imported: all lists are dropped so a retry parses from scratch, and the
            // dialog can now be closed by an outside touch.
            if (!loaded) {
                owner.retryable = true;
                owner.outOfMemory = false;
                owner.resumeMode = 0;
                owner.items = null;
                owner.visitedLinks = null;
                owner.existingItem = null;
                owner.pendingItem = null;
                owner.coverView.hide(false);
                // A file that passed the header check but gave no items is reported as a read
                // failure, anything else as a format error.
                owner.titleView.setText(isNetscapeFile ?
                        R.string.file_read_fail : R.string.not_netscape_format);
                owner.actionButton.setEnabled(true);
                owner.actionButton.setText(R.string.retry);
                owner.setCanceledOnTouchOutside(true);
                return;
            }
            // Without a pending conflict the import has run through, so the dialog closes.
            if (owner.existingItem == null || owner.pendingItem == null) {
                MainUtil.showToast(owner.context, R.string.import_complete);
                owner.dismiss();
                return;
            }
            // Shows both entries side by side: folder text and title for each, the existing row's
            // icon through MainListLoader and the new item's icon loaded on a worker thread.
            if (owner.titleView != null) {
                owner.coverView.hide(false);
                owner.titleView.setVisibility(View.GONE);
                owner.itemLayout.setVisibility(View.VISIBLE);
                owner.existingPathView.setText(MainUtil.getDirText(null, owner.existingItem.dir));
                owner.existingTitleView.setText(owner.existingItem.title);
                owner.newPathView.setText(MainUtil.getDirText(null, owner.pendingItem.dir));
                owner.newTitleView.setText(owner.pendingItem.title);
                if (owner.existingIcon != null) {
                    if (owner.existingItem == null) {
                        owner.existingIcon.setDefaultIcon(-855310, R.drawable.outline_public_black_24);
                    } else {
                        owner.existingIcon.setDefaultIcon(-855310, R.drawable.outline_public_black_24,
                                owner.existingItem.title);
                        // Describes the existing row to MainListLoader; a cached bitmap is used at
                        // once, and only a miss starts an asynchronous load.
                        MainItem.ChildItem item = new MainItem.ChildItem();
                        item.listType = 17;
                        item.itemType = 11;
                        item.url = item.path = owner.existingItem.icon;
                        item.id = owner.existingItem.id;
                        Bitmap bitmap = MainListLoader.getCachedBitmap(owner.context, item);
                        if (MainUtil.isValidBitmap(bitmap)) {
                            owner.existingIcon.setImageBitmap(bitmap);
                        } else {
                            if (owner.iconLoader == null) {
                                // Created once and reused across conflicts; dismiss releases it. A
                                // failed load keeps the default icon set above.
                                owner.iconLoader = new MainListLoader(owner.context, false, new MainListLoader.ListLoadListener() {
                                    @Override
                                    public void onLoadFail(View view, MainItem.ChildItem childItem) {
                                    }

                                    @Override
                                    public void onLoadDone(MainItem.ChildItem childItem, View view, Bitmap loadedBitmap) {
                                        if (owner.existingIcon != null) {
                                            owner.existingIcon.setImageBitmap(loadedBitmap);
                                        }
                                    }
                                });
                            }
                            owner.existingIcon.setTag(0);
                            owner.iconLoader.loadIcon(owner.existingIcon, item);
                        }
                    }
                }
                if (owner.newIcon != null) {
                    if (owner.pendingItem == null) {
                        owner.newIcon.setDefaultIcon(-855310, R.drawable.outline_public_black_24);
                    } else {
                        owner.newIcon.setDefaultIcon(-855310, R.drawable.outline_public_black_24,
                                owner.pendingItem.title);
                        final HtmlItem iconItem = owner.pendingItem;
                        final Context iconContext = owner.context;
                        // Icon loading may read storage or fetch from the icon value, so it runs
                        // off the UI thread and posts the result back.
                        new Thread() {
                            @Override
                            public void run() {
                                if (iconItem == null) {
                                    return;
                                }
                                String fileName = MainUtil.getIconName(iconItem.path);
                                Bitmap bitmap = MainUtil.loadIcon(iconContext, fileName);
                                if (!MainUtil.isValidBitmap(bitmap)) {
                                    bitmap = MainUtil.loadIconBitmap(iconContext, iconItem.icon);
                                    if (!MainUtil.isValidBitmap(bitmap)) {
                                        return;
                                    }
                                    MainUtil.saveIcon(fileName, bitmap);
                                }
                                // newIcon is nulled by dismiss, so these checks drop the result if
                                // the dialog has closed meanwhile.
                                if (owner.newIcon == null) {
                                    return;
                                }
                                Bitmap loadedBitmap = bitmap;
                                owner.newIcon.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (owner.newIcon != null) {
                                            owner.newIcon.setImageBitmap(loadedBitmap);
                                        }
                                    }
                                });
                            }
                        }.start();
                    }
                }
                // Both choices are now offered; the action button reads Keep, and its handler
                // takes the pendingItem branch.
                owner.overwriteButton.setVisibility(View.VISIBLE);
                owner.actionButton.setEnabled(true);
                owner.actionButton.setText(R.string.keep);
                owner.setCanceledOnTouchOutside(true);
            }
        }

        @Override
        public final void onFailure() {
            if (ownerRef == null) {
                return;
            }
            DialogWebBookLoad owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            owner.task = null;
            owner.existingItem = null;
            owner.pendingItem = null;
            MainUtil.showToast(owner.context, R.string.canceled);
            owner.dismiss();
        }
    }

    /**
     * Parses the whole file with jsoup and feeds each top-level element to collectItems with an
     * empty folder path. Returns false only when isStopped interrupts the walk; an
     * OutOfMemoryError sets outOfMemory and other exceptions are swallowed, both returning true
     * with the items gathered so far.
     */
    public static boolean parseBookmarks(DialogWebBookLoad dialog, String url) {
        InputStream in = null;
        try {
            in = dialog.context.getContentResolver().openInputStream(Uri.parse(url));
            Document document = Jsoup.parse(in, "UTF-8", url);
            for (Element child : document.children()) {
                if (dialog.isStopped()) {
                    return false;
                }
                dialog.collectItems(child, "");
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            dialog.outOfMemory = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (in != null) {
            try {
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Asks a running load to stop. With no task or no button there is nothing to wait for, so the
     * dialog closes at once; otherwise the button shows a disabled canceling state and the dialog
     * closes when the task's callback sees the stop.
     */
    public final void cancelLoad() {
        if (actionButton == null || task == null) {
            dismiss();
            return;
        }
        actionButton.setEnabled(false);
        actionButton.setText(R.string.canceling);
        //noinspection ConstantConditions
        actionButton.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
        // canceled keeps isStopped true for the background loops even though the task reference is
        // dropped below.
        canceled = true;

        if (task != null) {
            task.failed = true;
        }
        task = null;
    }
}
