package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer) listener.OnLoadCompleteListener,
 * which no registry here serves. Written from the app's callers: told once the document is opened.
 */
public interface OnLoadCompleteListener {

    /**
     * @param nbPages 文档页数
     */
    void loadComplete(int nbPages);
}
