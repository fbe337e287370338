// Stand-in for the one-click (number) login SDK's auth page settings (not the real SDK).
package com.mobile.auth.gatewayauth;

/**
 * How the auth page looks, as the app sets it through {@link Builder}.
 */
public class AuthUIConfig {
    final int numberFieldOffsetX;
    final String logBtnBackgroundPath;
    final int privacyColor;
    final int privacyLinkColor;
    final int pageLayout;
    final boolean backHidden;

    private AuthUIConfig(Builder builder) {
        numberFieldOffsetX = builder.numberFieldOffsetX;
        logBtnBackgroundPath = builder.logBtnBackgroundPath;
        privacyColor = builder.privacyColor;
        privacyLinkColor = builder.privacyLinkColor;
        pageLayout = builder.pageLayout;
        backHidden = builder.backHidden;
    }

    public static class Builder {
        private int numberFieldOffsetX = -1;
        private String logBtnBackgroundPath;
        private int privacyColor = 0xFF666666;
        private int privacyLinkColor = 0xFF2F6BFF;
        private int pageLayout;
        private boolean backHidden;

        /** The number's left offset in dp; the number is centred while it is negative. */
        public Builder setNumberFieldOffsetX(int offsetX) {
            numberFieldOffsetX = offsetX;
            return this;
        }

        /** The login button's background: the name of an app drawable. */
        public Builder setLogBtnBackgroundPath(String drawableName) {
            logBtnBackgroundPath = drawableName;
            return this;
        }

        /** The colours of the terms line: its text and the terms' names. */
        public Builder setAppPrivacyColor(int color, int linkColor) {
            privacyColor = color;
            privacyLinkColor = linkColor;
            return this;
        }

        /** The app's layout, laid on the page under the number and the login button. */
        public Builder setPageLayout(int layoutId) {
            pageLayout = layoutId;
            return this;
        }

        /** Hides the page's back button. */
        public Builder setBackHidden(boolean hidden) {
            backHidden = hidden;
            return this;
        }

        public AuthUIConfig build() {
            return new AuthUIConfig(this);
        }
    }
}
