/*
 * Holds the function config, context and image loader given to the builder. The theme, scroll
 * listener and animation flag are dropped here, while GalleryFinal's builder keeps them for its
 * picker screens.
 */
package cn.finalteam.galleryfinal;

import android.content.Context;

/**
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal) CoreConfig, which no registry here serves.
 * Written from the app's callers: the picker's set-up handed to GalleryFinal.init.
 */
public class CoreConfig {

    private final FunctionConfig functionConfig;
    private final Context context;
    private final ImageLoader imageLoader;

    private CoreConfig(Builder builder) {
        this.functionConfig = builder.functionConfig;
        this.context = builder.context;
        this.imageLoader = builder.imageLoader;
    }

    FunctionConfig getFunctionConfig() {
        return functionConfig;
    }

    Context getContext() {
        return context;
    }

    ImageLoader getImageLoader() {
        return imageLoader;
    }

    public static class Builder {
        private FunctionConfig functionConfig;
        private final Context context;
        private final ImageLoader imageLoader;

        /**
         * 本替身不显示界面，主题不被使用；图片加载器用来显示选中的图片（如同选择界面的图片格子）
         */
        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            this.context = context;
            this.imageLoader = imageLoader;
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            this.functionConfig = functionConfig;
            return this;
        }

        /**
         * 选择图片的列表滑动时暂停加载：本替身没有图片列表
         */
        public Builder setPauseOnScrollListener(PauseOnScrollListener pauseOnScrollListener) {
            return this;
        }

        /**
         * 是否关闭动画：本替身没有界面
         */
        public Builder setNoAnimcation(boolean noAnimcation) {
            return this;
        }

        public CoreConfig build() {
            return new CoreConfig(this);
        }
    }
}
