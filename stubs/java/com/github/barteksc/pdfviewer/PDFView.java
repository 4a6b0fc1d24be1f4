/*
 * Unlike android-pdf-viewer's PDFView, which decodes in the background and shows every page in a
 * scrollable, zoomable view, this stub draws only the first page, scaled to the view width. load()
 * reads the file on the calling thread; only the listener callbacks are posted to the main thread.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer) PDFView, a PDF renderer, which no registry here serves.
 * Written from the app's callers: a plain view that opens the file given to fromFile(..).load(), counts its pages
 * (android.graphics.pdf.PdfRenderer; when that gives none, by reading the file's page objects), shows the first page
 * when PdfRenderer can draw it, and then tells the listeners, on the main thread: loadComplete(pageCount) and
 * onPageChanged(0, pageCount). A file that cannot be read counts 0 pages.
 */
public class PDFView extends View {

    private static final String TAG = "PDFView";

    private Bitmap firstPage;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (firstPage != null && getWidth() > 0) {
            int height = firstPage.getHeight() * getWidth() / firstPage.getWidth();
            canvas.drawBitmap(firstPage, null, new Rect(0, 0, getWidth(), height), null);
        }
    }

    private void open(File file, final OnLoadCompleteListener onLoad, final OnPageChangeListener onPageChange) {
        int pageCount = 0;
        firstPage = null;
        ParcelFileDescriptor fd = null;
        try {
            fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            PdfRenderer renderer = new PdfRenderer(fd);
            fd = null; // 由renderer关闭
            pageCount = renderer.getPageCount();
            if (pageCount > 0) {
                PdfRenderer.Page page = renderer.openPage(0);
                Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                firstPage = bitmap;
            }
            renderer.close();
        } catch (Throwable e) {
            Log.e(TAG, "PdfRenderer: " + e);
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (pageCount <= 0) {
            pageCount = countPages(file);
        }
        invalidate();
        final int count = pageCount;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (onLoad != null) {
                    onLoad.loadComplete(count);
                }
                // In this stub onPageChanged fires once, for page 0, and never again, since the
                // view has no paging.
                if (onPageChange != null && count > 0) {
                    onPageChange.onPageChanged(0, count);
                }
            }
        });
    }

    /**
     * 读文件数页数：数 "/Type /Page" 对象（不含 "/Type /Pages"）
     */
    private static int countPages(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            String text = new String(out.toByteArray(), "ISO-8859-1");
            if (!text.startsWith("%PDF")) {
                return 0;
            }
            Matcher m = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])").matcher(text);
            int count = 0;
            while (m.find()) {
                count++;
            }
            return count;
        } catch (IOException e) {
            Log.e(TAG, "read " + file + ": " + e);
            return 0;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * fromFile(..)之后的设置，load()打开文件
     */
    public class Configurator {
        private final File file;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChangeListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        /**
         * 注释渲染：本替身不画注释
         */
        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        /**
         * 滚动条：本替身不滚动
         */
        public Configurator scrollHandle(DefaultScrollHandle scrollHandle) {
            return this;
        }

        public void load() {
            open(file, onLoadCompleteListener, onPageChangeListener);
        }
    }
}
