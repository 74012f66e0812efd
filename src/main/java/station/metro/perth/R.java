package station.metro.perth;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int bus_color=0x7f020000;
        public static final int bus_mono=0x7f020001;
        public static final int ferry_color=0x7f020002;
        public static final int ferry_mono=0x7f020003;
        public static final int ic_info=0x7f020004;
        public static final int ic_launcher=0x7f020005;
        public static final int ic_menu_exit=0x7f020006;
        public static final int ic_menu_info=0x7f020007;
        public static final int ic_stat_notify=0x7f020008;
        public static final int ic_stat_ongoing=0x7f020009;
        public static final int pin_color=0x7f02000a;
        public static final int pin_mono=0x7f02000b;
        public static final int train_color=0x7f02000c;
        public static final int train_mono=0x7f02000d;
        public static final int tram_color=0x7f02000e;
        public static final int tram_mono=0x7f02000f;
    }
    public static final class layout {
        public static final int info=0x7f030000;
        public static final int main=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int info_msg=0x7f050003;
        public static final int line_name=0x7f050001;
        public static final int station_name=0x7f050002;
    }
    public static final class array {
        public static final int directions=0x7f040002;
        public static final int lines=0x7f040000;
        public static final int stations=0x7f040001;
    }
    public static final class id {
        public static final int ScrollView01=0x7f070000;
        public static final int banner=0x7f070003;
        public static final int busButton=0x7f070006;
        public static final int directionChoice=0x7f070008;
        public static final int ferryButton=0x7f070005;
        public static final int infoText=0x7f070002;
        public static final int info_root=0x7f070001;
        public static final int lineChoice=0x7f070007;
        public static final int pinImage=0x7f07000a;
        public static final int stationChoice=0x7f070009;
        public static final int trainButton=0x7f070004;
    }
    public static final class style {
        public static final int targetStyle=0x7f060000;
    }
}
