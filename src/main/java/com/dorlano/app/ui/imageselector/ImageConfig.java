package com.dorlano.app.ui.imageselector;

import java.util.ArrayList;

/**
 * Picker settings built by UIUtils. The picking step (ImageSelectorActivity) uses the system
 * picker, which draws its own title bar and camera entry, so the colours, camera tile and the
 * jump/description flags are accepted and not kept.
 */
public class ImageConfig {
    final boolean mutiSelect;
    final int maxSize;
    final int requestCode;
    final ArrayList<String> pathList;
    final String filePath;
    final int aspectX, aspectY, outputX, outputY;

    private ImageConfig(Builder b) {
        mutiSelect = b.mutiSelect;
        maxSize = b.maxSize;
        requestCode = b.requestCode;
        pathList = b.pathList;
        filePath = b.filePath;
        aspectX = b.aspectX;
        aspectY = b.aspectY;
        outputX = b.outputX;
        outputY = b.outputY;
    }

    public static class Builder {
        private boolean mutiSelect = true;
        private int maxSize = 9;
        private int requestCode;
        private ArrayList<String> pathList = new ArrayList<>();
        private String filePath;
        private int aspectX, aspectY, outputX, outputY;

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
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            this.outputX = outputX;
            this.outputY = outputY;
            return this;
        }

        /** The caller's list: each picked image's saved path is added to it. */
        public Builder pathList(ArrayList<String> pathList) {
            this.pathList = pathList;
            return this;
        }

        /** The folder the picked images are saved in. */
        public Builder filePath(String filePath) {
            this.filePath = filePath;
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
