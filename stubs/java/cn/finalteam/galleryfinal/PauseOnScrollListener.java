package cn.finalteam.galleryfinal;

import android.widget.AbsListView;

/**
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal) PauseOnScrollListener, which no registry here serves.
 * Written from the app's callers: a list scroll listener that pauses the image loading while the
 * list scrolls (or flings) and resumes it when the list stops.
 */
public abstract class PauseOnScrollListener implements AbsListView.OnScrollListener {

    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;

    public PauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
    }

    public abstract void resume();

    public abstract void pause();

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            resume();
        } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            if (pauseOnScroll) {
                pause();
            }
        } else if (scrollState == SCROLL_STATE_FLING) {
            if (pauseOnFling) {
                pause();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
