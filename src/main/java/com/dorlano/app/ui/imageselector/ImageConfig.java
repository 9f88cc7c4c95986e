package com.dorlano.app.ui.imageselector;

import java.util.ArrayList;

/**
 * Picker settings built by UIUtils. ImageSelector opens the system picker, which honours the
 * request code and the single/multiple choice; it has no title colours, crop step, camera tile,
 * preset selection list or output folder, so those settings are accepted and not kept.
 */
public class ImageConfig {
    final boolean mutiSelect;
    final int maxSize;
    final int requestCode;

    private ImageConfig(Builder b) {
        mutiSelect = b.mutiSelect;
        maxSize = b.maxSize;
        requestCode = b.requestCode;
    }

    public static class Builder {
        private boolean mutiSelect = true;
        private int maxSize = 9;
        private int requestCode;

        public Builder(ImsDisPlayLoader loader) {
        }

        public Builder steepToolBarColor(int color) {
            return this;
        }

        public Builder titleBgColor(int color) {
            return this;
        }

        public Builder titleSubmitTextColor(int color) {
            return this;
        }

        public Builder titleTextColor(int color) {
            return this;
        }

        public Builder mutiSelectMaxSize(int maxSize) {
            mutiSelect = true;
            this.maxSize = maxSize;
            return this;
        }

        public Builder singleSelect() {
            mutiSelect = false;
            maxSize = 1;
            return this;
        }

        public Builder crop(int aspectX, int aspectY, int outputX, int outputY) {
            return this;
        }

        public Builder pathList(ArrayList<String> pathList) {
            return this;
        }

        public Builder filePath(String filePath) {
            return this;
        }

        public Builder showCamera() {
            return this;
        }

        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder isJump(boolean isJump) {
            return this;
        }

        public Builder isAddDesc(boolean isAddDesc) {
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
