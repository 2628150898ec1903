/*
 * Runnable that checks whether a download in state 1 has all of its part files, and if so finishes
 * it on a new thread. MainDownSvc$9.onSaveDone posts it for each save thread that reports done, so
 * it can run several times. Each run counts the files in tempPath, claims the item by setting
 * state 7 under saveLock, then moves or merges the parts into savePath. The download ends as state
 * 3 or 4 through endDown. Only the run that sees every part and gets the lock first does the
 * merge; the others return early.
 */
package com.mycompany.app.main;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

class MainDownSvc$11 implements Runnable {
    public final MainDownSvc service;
    public final MainDownSvc.DownItem item;

    public MainDownSvc$11(MainDownSvc svc, MainDownSvc.DownItem item) {
        this.service = svc;
        this.item = item;
    }

    @Override
    public final void run() {
        if (this.item.state == 1) {
            (new Thread() {
                @Override
                public final void run() {
                    MainDownSvc.DownItem item = MainDownSvc$11.this.item;
                    MainDownSvc service = MainDownSvc$11.this.service;
                    if (item.state != 1) {
                        return;
                    }

                    // listFiles returns null when tempPath is not a readable directory; a null or
                    // empty result ends the check with no change.
                    File[] files = (new File(item.tempPath)).listFiles();
                    if (files != null && files.length != 0) {
                        int partCount = item.partCount;
                        // downType 15 expects one extra file: the separate audio part whose name
                        // ends in "af".
                        if (item.downType == 15) {
                            partCount++;
                        }

                        String audioPath = null;
                        int fileCount = 0;
                        for (File file : files) {
                            String name = file.getName();
                            // Only names ending in "f" are counted; partCount 4 with downType 15
                            // needs 5 such files.
                            if (!TextUtils.isEmpty(name) && name.endsWith("f")) {
                                // A non-empty file ending in "af" is kept as the audio source and
                                // is also counted in fileCount.
                                if (item.downType == 15 && name.endsWith("af") && file.length() != 0L) {
                                    audioPath = file.getPath();
                                }
                                fileCount++;
                            }
                        }

                        // wait until every part has been saved
                        if (fileCount < partCount) {
                            return;
                        }

                        Context context = service.getApplicationContext();
                        if (context == null) {
                            return;
                        }

                        // Checking the state and switching it to 7 inside one lock means that a
                        // second run that also found all the parts returns here instead of merging
                        // again.
                        synchronized(service.saveLock) {
                            if (item.state != 1) {
                                return;
                            }

                            item.state = 7;
                        }

                        boolean success = false;
                        // A single part needs no merging and is moved straight to savePath.
                        if (partCount == 1) {
                            File file = files[0];
                            if (file != null) {
                                success = service.moveFile(context, item, file.getPath(), item.savePath, true);
                            }
                        } else {
                            // mergeFiles with false joins the main parts; an empty result leaves
                            // success false.
                            String mergedPath = MainDownSvc.mergeFiles(service, context, item, false);
                            if (!TextUtils.isEmpty(mergedPath)) {
                                if (item.downType == 15) {
                                    if (!TextUtils.isEmpty(audioPath)) {
                                        success = MainDownSvc.mergeAudio(service, context, item, mergedPath, audioPath);
                                    } else {
                                        success = service.moveFile(context, item, mergedPath, item.savePath, true);
                                    }
                                } else if (item.audioCount > 0) {
                                    String audioMerged = MainDownSvc.mergeFiles(service, context, item, true);
                                    if (!TextUtils.isEmpty(audioMerged)) {
                                        success = MainDownSvc.mergeAudio(service, context, item, mergedPath, audioMerged);
                                    }
                                } else {
                                    success = service.moveFile(context, item, mergedPath, item.savePath, true);
                                }
                            }
                        }

                        if (success) {
                            item.state = 3;
                        } else {
                            item.state = 4;
                        }

                        // endDown runs for both outcomes, but tempPath is deleted only on success,
                        // so a failed item keeps its parts on disk.
                        service.endDown(item);
                        if (success) {
                            MainUtil.deletePath(item.tempPath);
                        }

                    }
                }
            }).start();
        }
    }
}
