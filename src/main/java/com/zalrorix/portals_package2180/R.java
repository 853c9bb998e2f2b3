package com.zalrorix.portals_package2180;

public final class R {

    public static final class drawable {
        public static final int ic_launcher = 2130837601;
        public static final int kexin_bg_h = 2130837627;
        public static final int kexin_bg_v = 2130837628;
        public static final int kexin_words_h = 2130837629;
        public static final int kexin_words_v = 2130837630;
    }

    public static final class id {
        public static final int appValid = 2131492943;
        public static final int btn = 2131493199;
        public static final int centerView = 2131492935;
        public static final int contentLayout = 2131492937;
        public static final int errorText = 2131492944;
        public static final int keXinView = 2131493271;
        public static final int kexinWords = 2131492936;
        public static final int kexin_appCode = 2131492941;
        public static final int kexin_appName = 2131492939;
        public static final int kexin_appOwner = 2131492940;
        public static final int kexin_appTime = 2131492942;
        public static final int progressBar = 2131492945;
        public static final int test_activity = 2131493270;
        public static final int valueLayout = 2131492938;
    }

    public static final class layout {
        public static final int dns_kexin = 2130903067;
        public static final int test_activity = 2130903197;
    }
}
