/*
 * Forwards GalleryFinal's pause and resume calls to the shared Universal Image Loader, so loading
 * stops during scrolling or flinging as chosen by the constructor flags.
 */
package com.dallerio.util.galleryfinalutil;

import cn.finalteam.galleryfinal.PauseOnScrollListener;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 列表滑动时暂停Universal Image Loader的加载
 */
public class UILPauseOnScrollListener extends PauseOnScrollListener {

    public UILPauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        super(pauseOnScroll, pauseOnFling);
    }

    @Override
    public void resume() {
        ImageLoader.getInstance().resume();
    }

    @Override
    public void pause() {
        ImageLoader.getInstance().pause();
    }
}
