/*
 * Worker thread that saves its share of a split download's parts. It walks the part path list in
 * steps of item.threadCount, starting at offset, and passes each part to DownSaveSplit.saveSplit
 * with the shared listener. Because of this stride, threads with offsets 0 to threadCount-1 get
 * parts that do not overlap. The loop stops once item.state leaves 1 or the position runs past the
 * list, and onSaveDone is reported only if the state is still 1 at the end.
 */
package com.mycompany.app.main;

import android.content.Context;

import com.mycompany.app.down.DownSaveSplit;

import java.util.List;

class MainDownSvc$10 extends Thread {
    public final MainDownSvc service;
    public final MainDownSvc.DownItem item;
    public final List paths;
    /**
     * Upper bound on the steps this thread takes; the loop can also stop earlier when pos reaches
     * paths.size().
     */
    public final int count;
    public final int offset;
    public final int index;
    public final MainDownSvc.DownSaveListener listener;

    public MainDownSvc$10(MainDownSvc svc, MainDownSvc.DownItem item, List paths, int count, int offset, int index, MainDownSvc.DownSaveListener listener) {
        this.service = svc;
        this.item = item;
        this.paths = paths;
        this.count = count;
        this.offset = offset;
        this.index = index;
        this.listener = listener;
    }

    @Override
    public final void run() {
        Context context = this.service.getApplicationContext();
        int index = this.index;
        if (this.item != null) {
            MainDownSvc.DownSaveListener listener = this.listener;
            if (listener != null) {
                List paths = this.paths;
                int size = paths.size();

                for (int i = 0; i < this.count; ++i) {
                    if (this.item.state != 1) {
                        break;
                    }

                    // each thread handles every threadCount-th part, starting at its offset
                    int pos = this.item.threadCount * i + this.offset;
                    if (pos >= size) {
                        break;
                    }

                    boolean isAudio;
                    // Positions from videoCount onward are flagged as audio; with videoCount 5,
                    // positions 0 to 4 are video and 5 onward are audio.
                    if (pos >= this.item.videoCount) {
                        isAudio = true;
                    } else {
                        isAudio = false;
                    }

                    boolean isFirst = false;
                    // For downType 10, isFirst marks position 0 and position videoCount; every
                    // other type passes false.
                    if (this.item.downType == 10) {
                        if (pos != 0 && pos != this.item.videoCount) {
                        } else {
                            isFirst = true;
                        }
                    }

                    DownSaveSplit.saveSplit(context, this.item, (String)paths.get(pos), pos, index, isAudio, isFirst, 0, 0, false, listener);
                }

                // Skipped when the item was stopped or failed during the loop, so onSaveDone fires
                // only while the state is still 1.
                if (this.item.state == 1) {
                    listener.onSaveDone(this.item);
                }

            }
        }
    }
}
