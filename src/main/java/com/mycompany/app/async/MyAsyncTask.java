/*
 * Subclasses override the empty hooks, and the failed flag is read on both the main looper and the
 * worker thread. If failed is already true when execute2 runs, onPreExecute and runInBackground
 * are skipped and the task goes straight to onFailure.
 */
package com.mycompany.app.async;

import android.os.Handler;
import android.os.Looper;

/**
 * Single-use task: onPreExecute runs on the main looper, runInBackground on a new thread, then
 * exactly one of onSuccess or onFailure back on the main looper. That final post nulls handler, so
 * later execute2 or publishProgress calls do nothing.
 */
public abstract class MyAsyncTask
{
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set to true when runInBackground throws, or by outside code. Once it is true, queued
     * progress posts are dropped and the final callback is onFailure.
     */
    public boolean failed;

    public void runInBackground()
    {
    }

    public void onFailure()
    {
    }

    public void onSuccess()
    {
    }

    public void onPreExecute()
    {
    }

    public void onProgressUpdate()
    {
    }

    public final void execute2()
    {
        // A null handler means the final callback has already run, so a finished task cannot be
        // started again.
        if (handler == null) return;
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (!failed)
                {
                    onPreExecute();
                }
                // The thread is started from inside the posted runnable, so runInBackground only
                // begins after onPreExecute has returned on the main looper.
                startBackgroundThread();
            }
        });
    }

    public final boolean isFailed()
    {
        return failed;
    }

    public final void publishProgress()
    {
        if (failed) return;
        if (handler == null) return;
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Checked again because the task may fail or finish between the post and the
                // moment this runnable runs.
                if (failed) return;
                if (handler == null) return;
                onProgressUpdate();
            }
        });
    }

    public final void startBackgroundThread()
    {
        if (handler == null) return;
        new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    if (!failed)
                    {
                        runInBackground();
                    }
                }
                catch (Throwable e)
                {
                    // Catching Throwable means Errors as well as exceptions end in onFailure
                    // rather than killing the thread unreported.
                    failed = true;
                }
                if (handler == null) return;
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Cleared before the callback so that any execute2 or publishProgress call
                        // made from inside onSuccess or onFailure does nothing.
                        handler = null;
                        if (failed)
                        {
                            onFailure();
                        }
                        else
                        {
                            onSuccess();
                        }
                    }
                });
            }
        }.start();
    }
}
