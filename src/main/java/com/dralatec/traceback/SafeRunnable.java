package com.dralatec.traceback;

/** A Runnable whose work (safeRun) can't break the thread that runs it: any Throwable is logged. */
public abstract class SafeRunnable implements Runnable {
    @Override
    public void run() {
        try {
            safeRun();
        } catch (Throwable e) {
            LogUtils.LogError("Traceback", "task failed: " + e, e);
        }
    }

    public abstract void safeRun() throws Exception;
}
