package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer) listener.OnPageChangeListener,
 * which no registry here serves. Written from the app's callers: told the page shown (from 0) and the page count.
 */
public interface OnPageChangeListener {

    void onPageChanged(int page, int pageCount);
}
