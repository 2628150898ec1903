package com.mycompany.app.compress;

/**
 * Hooks into making an archive (DialogDownZip).
 */
public class CompressUtil {
    /** Hears each file added (and a last call with a null name for the whole), and is asked to stop. */
    public interface CompressListener {
        void onFileDone(String name, boolean completed);

        void onProgress(long written, long total, String name);

        void onFileName(String name);

        boolean isCancelled();
    }
}
