package syreto.matka.vip;

public final class R {

    public static final class id {
        public static int container = 2131296394;
        public static int main = 2131296530;
        public static int mobile_navigation = 2131296560;
        public static int nav_host_fragment_activity_home = 2131296593;
        public static int navigationHome = 2131296595;
        public static int progressBar = 2131296659;
        public static int loadingText = 2131296525;
        public static int notification_icon = 2131296614;
        public static int notif_title = 2131296612;
        public static int notif_body = 2131296611;
        public static int settingsFragment = 2131296702;
        public static int support = 2131296745;
        public static int walletFragment = 2131296815;
        public static int webViewFragment = 2131296817;
        public static int webView = 2131296816;
        public static int splashBg = 2131296723;

        public static int btn_allow_notification = 2131296365;
        public static int btn_exit = 2131296366;
        public static int permission_text = 2131296653;
        public static int permission_text_title = 2131296654;
        public static int retry = 2131296668;

        public static int swipeToRefresh = 2131296747;

        private id() {}
    }

    public static final class anim {
        public static int blink_anim = 2130771980;
        public static int slide_in_right = 2130772019;
        public static int slide_out_left = 2130772020;

        private anim() {}
    }

    public static final class color {
        public static int actionBarColor = 2131034139;
        public static int backgroundColor = 2131034142;
        public static int black = 2131034147;
        public static int cardBackgroundColor = 2131034162;
        public static int cardTextColor = 2131034163;
        public static int grayColor = 2131034225;
        public static int grey = 2131034226;
        public static int ic_launcher_background = 2131034229;
        public static int mainColor = 2131034665;
        public static int number = 2131034896;
        public static int pure_white = 2131034905;
        public static int recharge_button = 2131034906;
        public static int shimmerColor = 2131034913;
        public static int statusBarColor = 2131034921;
        public static int textColor = 2131034928;
        public static int white = 2131034931;

        public static int splashBackground = 2131034915;
        public static int splashAccent = 2131034914;
        public static int splashNeonBlue = 2131034917;
        public static int splashNeonMagenta = 2131034918;
        public static int splashLaunchBackground = 2131034916;
        public static int splashSilver = 2131034919;
        public static int splashTrack = 2131034920;

        public static int notification_bg = 2131034893;
        public static int notifCardBg = 2131034890;
        public static int notifBrandPink = 2131034889;
        public static int notifAppName = 2131034887;
        public static int notifTitle = 2131034891;
        public static int notifBody = 2131034888;
        public static int notifAccent = 2131034886;
        public static int navBarTextColor = 2131034885;

        private color() {}
    }

    public static final class drawable {

        public static int bg_splash = 2131165309;
        public static int bg_no_internet = 2131165307;

        public static int splash_loader_ring = 2131165466;
        public static int splash_progress_horizontal = 2131165467;
        public static int splash_glow = 2131165465;
        public static int splash_screen_bg = 2131165468;

        public static int ic_casino_wheel = 2131165354;
        public static int ic_delete = 2131165359;
        public static int ic_exit = 2131165360;
        public static int ic_game = 2131165361;
        public static int ic_home = 2131165362;
        public static int ic_launcher_background = 2131165365;
        public static int ic_launcher_foreground = 2131165366;
        public static int ic_login = 2131165367;
        public static int ic_moon = 2131165371;
        public static int ic_notifications_black_24dp = 2131165376;
        public static int ic_phone = 2131165379;
        public static int ic_play = 2131165380;
        public static int ic_settings = 2131165383;
        public static int ic_stat_notification = 2131165384;
        public static int ic_sun = 2131165385;
        public static int ic_support = 2131165386;
        public static int ic_turn_on_notification = 2131165387;
        public static int ic_wallet = 2131165388;
        public static int ic_wallet_mini = 2131165389;
        public static int ic_whatsapp = 2131165390;
        public static int subscription_bg_non = 2131165469;
        public static int web_logo = 2131165475;
        public static int bg_rounded = 2131165308;

        private drawable() {}
    }

    public static final class layout {
        public static int activity_main = 2131492892;
        public static int activity_notification_permission = 2131492893;
        public static int fragment_web_view = 2131492916;
        public static int dialog_no_internet = 2131492913;
        public static int activity_splash = 2131492894;

        public static int notification_custom_big = 2131492972;
        public static int notification_custom_small = 2131492973;

        private layout() {}
    }

    public static final class menu {
        public static int bottom_nav_menu = 2131623936;

        private menu() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689472;
        public static int ic_launcher_foreground = 2131689473;
        public static int ic_launcher_round = 2131689474;

        private mipmap() {}
    }

    public static final class raw {
        public static int bet = 2131886080;
        public static int button = 2131886081;
        public static int countdown_effects = 2131886083;
        public static int lose = 2131886085;
        public static int notification_beep = 2131886086;
        public static int single_alert_beep = 2131886087;
        public static int spin_sound_end = 2131886088;
        public static int spin_sound_start = 2131886089;
        public static int splash_animation = 2131886090;
        public static int win = 2131886091;
        public static int win_animation = 2131886092;

        private raw() {}
    }

    public static final class string {
        public static int _0 = 2131951616;
        public static int _00 = 2131951617;
        public static int _1 = 2131951618;
        public static int _2 = 2131951619;
        public static int _3 = 2131951620;
        public static int _4 = 2131951621;
        public static int _5 = 2131951622;
        public static int _6 = 2131951623;
        public static int _7 = 2131951624;
        public static int _8 = 2131951625;
        public static int _9 = 2131951626;
        public static int all = 2131951654;
        public static int app_name = 2131951656;
        public static int asset_statements = 2131951658;
        public static int balance = 2131951659;
        public static int bet_close = 2131951660;
        public static int bet_open = 2131951661;
        public static int coming_soon = 2131951679;
        public static int current_bet = 2131951699;
        public static int demo_result = 2131951700;
        public static int game_id = 2131951711;
        public static int gcm_defaultSenderId = 2131951712;
        public static int google_api_key = 2131951713;
        public static int google_app_id = 2131951714;
        public static int google_crash_reporting_api_key = 2131951715;
        public static int google_storage_bucket = 2131951716;
        public static int hello_blank_fragment = 2131951717;
        public static int hipen = 2131951719;
        public static int home = 2131951720;
        public static int last_10_data = 2131951723;
        public static int matka = 2131951766;
        public static int no_internet_available = 2131951831;
        public static int project_id = 2131951842;
        public static int retry = 2131951843;
        public static int settings = 2131951848;
        public static int spin = 2131951851;
        public static int splash_loading = 2131951852;
        public static int support = 2131951854;
        public static int ticking = 2131951855;
        public static int title_activity_home = 2131951856;
        public static int title_dashboard = 2131951857;
        public static int title_home = 2131951858;
        public static int title_notifications = 2131951859;
        public static int top_games = 2131951860;
        public static int total_bet = 2131951861;
        public static int wallet = 2131951862;
        public static int winning = 2131951863;

        private string() {}
    }

    public static final class font {
        public static int clock = 2131230720;
        public static int last_10_data = 2131230721;

        private font() {}
    }

    public static final class style {
        public static int Base_Theme_GowebsGames = 2132017241;
        public static int Theme_GowebsGames = 2132017709;

        public static int Theme_Splash = 2132017787;

        private style() {}
    }

    public static final class navigation {
        public static int mobile_navigation = 2131755008;

        private navigation() {}
    }

    public static final class xml {
        public static int backup_rules = 2132148224;
        public static int data_extraction_rules = 2132148225;

        private xml() {}
    }

    private R() {}
}
