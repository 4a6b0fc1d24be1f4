package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

/**
 * Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer) scroll.DefaultScrollHandle,
 * which no registry here serves. Written from the app's callers: the stand-in PDFView does not scroll,
 * so the handle is only accepted.
 */
public class DefaultScrollHandle {

    public DefaultScrollHandle(Context context) {
    }
}
