package com.calsalio.volleysupport;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165278;
        public static final int activity_vertical_margin = 2131165279;
    }
    public static final class drawable {
        public static final int ic_launcher = 2130837699;
    }
    public static final class id {
        public static final int action_settings = 2131296759;
    }
    public static final class layout {
        public static final int activity_main = 2130903073;
        public static final int activity_main_activityaa = 2130903074;
    }
    public static final class menu {
        public static final int main = 2131492864;
        public static final int main_activityaa = 2131492865;
    }
    public static final class string {
        public static final int action_settings = 2131361850;
        public static final int app_name = 2131361831;
        public static final int hello_world = 2131361849;
        public static final int isDebug = 2131361847;
        public static final int title_activity_main = 2131361848;
        public static final int title_activity_main_activityaa = 2131361851;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131427623;
        public static final int AppTheme = 2131427624;
    }
}
