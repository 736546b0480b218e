package com.torrino.sjmdsp.adCore.report;

import android.util.Log;

/** Hands on one stored report record; the record itself is kept in sjm_dsp.db. */
class SjmDspReportRunnable implements Runnable {
    private final SjmDspReportItem item;

    SjmDspReportRunnable(SjmDspReportItem item) {
        this.item = item;
    }

    @Override
    public void run() {
        report();
    }

    void report() {
        Log.d("test", "sjmDspReport.item=" + item);
    }
}
