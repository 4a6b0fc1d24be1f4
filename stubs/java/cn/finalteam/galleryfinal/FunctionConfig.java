/*
 * Keeps only the pick limit and the picked file paths. The edit, crop, rotate, camera and preview
 * setters ignore their argument here, while GalleryFinal's builder records each one for its
 * picker.
 */
package cn.finalteam.galleryfinal;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal) FunctionConfig, which no registry here serves.
 * Written from the app's callers: how many pictures may be picked, and which are picked already.
 * The stand-in picker neither edits, crops, rotates, previews nor takes photos, so those settings are accepted and unused.
 */
public class FunctionConfig {

    private final int mutiSelectMaxSize;
    private final List<String> selectedPaths;

    private FunctionConfig(Builder builder) {
        this.mutiSelectMaxSize = builder.mutiSelectMaxSize;
        this.selectedPaths = builder.selectedPaths;
    }

    int getMutiSelectMaxSize() {
        return mutiSelectMaxSize;
    }

    List<String> getSelectedPaths() {
        return selectedPaths;
    }

    public static class Builder {
        private int mutiSelectMaxSize = 9;
        private final List<String> selectedPaths = new ArrayList<String>();

        /**
         * 最多能选择几张
         */
        public Builder setMutiSelectMaxSize(int mutiSelectMaxSize) {
            this.mutiSelectMaxSize = mutiSelectMaxSize;
            return this;
        }

        /**
         * 已经选中的照片列表（多选时不再返回它们）
         */
        public Builder setSelected(List<PhotoInfo> selected) {
            selectedPaths.clear();
            if (selected != null) {
                for (PhotoInfo info : selected) {
                    if (info != null && info.getPhotoPath() != null) {
                        selectedPaths.add(info.getPhotoPath());
                    }
                }
            }
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            return this;
        }

        public Builder setEnableCamera(boolean enable) {
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            return this;
        }

        public Builder setCropReplaceSource(boolean replace) {
            return this;
        }

        public Builder setRotateReplaceSource(boolean replace) {
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            return this;
        }

        public Builder setEnableRotate(boolean enable) {
            return this;
        }

        public Builder setForceCropEdit(boolean force) {
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
