// Stand-in for the mylhyl zxing scanner's ScannerOptions, written from the app's calls.
package com.mylhyl.zxing.scanner;

/** How ScannerView draws its frame, laser and tip. Sizes are in dp, the text size in sp. */
public final class ScannerOptions {

    public enum LaserStyle {
        /** The laser is a drawable resource. */
        RES_LINE
    }

    String tipText;
    int tipTextColor = 0xffffffff;
    int tipTextSize = 15;
    int tipTextToFrameMargin = 20;
    int frameCornerColor = 0xff00ff00;
    boolean frameCornerInside;
    int frameCornerWidth = 5;
    int frameCornerLength = 15;
    int frameWidth = 240;
    int frameHeight = 240;
    LaserStyle laserStyle;
    int laserResId;
    /** 0 centres the frame vertically. */
    int frameTopMargin;

    private ScannerOptions() {
    }

    public static final class Builder {

        private final ScannerOptions options = new ScannerOptions();

        public Builder setTipText(String text) {
            options.tipText = text;
            return this;
        }

        public Builder setTipTextColor(int color) {
            options.tipTextColor = color;
            return this;
        }

        public Builder setTipTextSize(int sp) {
            options.tipTextSize = sp;
            return this;
        }

        public Builder setTipTextToFrameMargin(int dp) {
            options.tipTextToFrameMargin = dp;
            return this;
        }

        public Builder setFrameCornerColor(int color) {
            options.frameCornerColor = color;
            return this;
        }

        /** True draws the corners inside the frame's edge, false outside it. */
        public Builder setFrameCornerInside(boolean inside) {
            options.frameCornerInside = inside;
            return this;
        }

        public Builder setFrameCornerWidth(int dp) {
            options.frameCornerWidth = dp;
            return this;
        }

        public Builder setFrameCornerLength(int dp) {
            options.frameCornerLength = dp;
            return this;
        }

        public Builder setFrameSize(int widthDp, int heightDp) {
            options.frameWidth = widthDp;
            options.frameHeight = heightDp;
            return this;
        }

        public Builder setLaserStyle(LaserStyle style, int resId) {
            options.laserStyle = style;
            options.laserResId = resId;
            return this;
        }

        public Builder setFrameTopMargin(int dp) {
            options.frameTopMargin = dp;
            return this;
        }

        public ScannerOptions build() {
            return options;
        }
    }
}
