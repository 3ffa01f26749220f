package telveno.pumpkins.com;

public final class R {
    private R() {}

    public static final class bool {
        private bool() {}

        public static int APP_DEBUG = 0x7f040000;
        public static int APP_DOWNSC = 0x7f040001;
        public static int APP_SECURE = 0x7f040002;
        public static int APP_TEX_PREMULTIPLY = 0x7f040003;
        public static int AUDIO_FOCUS = 0x7f040004;
        public static int largeheap = 0x7f04000a;
    }

    public static final class color {
        private color() {}

        public static int ic_background = 0x7f05006e;
    }

    public static final class drawable {
        private drawable() {}

        public static int fusion_spinner = 0x7f07009b;
        public static int fusion_spinner_popup = 0x7f07009c;
        public static int ic_arrowdown = 0x7f0700a0;
        public static int ic_launcher = 0x7f0700aa;
        public static int ic_more_vert_black = 0x7f0700ae;
        public static int ic_more_vert_white = 0x7f0700af;
        public static int icon_menu = 0x7f0700b5;
        public static int linearbg = 0x7f0700b7;
        public static int list_selector = 0x7f0700b8;
        public static int menu = 0x7f0700ce;
        public static int rshape = 0x7f070102;
    }

    public static final class id {
        private id() {}

        public static int list_text1 = 0x7f0800df;
        public static int textview = 0x7f0801ac;
    }

    public static final class integer {
        private integer() {}

        public static int insets_Mode = 0x7f09000a;
    }

    public static final class layout {
        private layout() {}

        public static int fusion_simple_list = 0x7f0b002f;
        public static int fusion_spinner_item = 0x7f0b0030;
        public static int textview = 0x7f0b0070;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f0d0000;
    }

    public static final class raw {
        private raw() {}

        public static int application = 0x7f0f0000;
        public static int basic_frag = 0x7f0f0001;
        public static int basic_vert = 0x7f0f0002;
        public static int default_ellipse_frag = 0x7f0f0005;
        public static int default_ellipse_vert = 0x7f0f0006;
        public static int default_frag = 0x7f0f0007;
        public static int default_vert = 0x7f0f0008;
        public static int gradient_ellipse_frag = 0x7f0f0009;
        public static int gradient_ellipse_vert = 0x7f0f000a;
        public static int gradient_frag = 0x7f0f000b;
        public static int gradient_vert = 0x7f0f000c;
        public static int layer_color_frag = 0x7f0f000d;
        public static int layer_color_vert = 0x7f0f000e;
        public static int s0000 = 0x7f0f000f;
        public static int s0001 = 0x7f0f0010;
        public static int s0002 = 0x7f0f0011;
        public static int s0003 = 0x7f0f0012;
        public static int s0004 = 0x7f0f0013;
        public static int s0006 = 0x7f0f0014;
        public static int s0007 = 0x7f0f0015;
        public static int s0008 = 0x7f0f0016;
        public static int s0009 = 0x7f0f0017;
        public static int s0010 = 0x7f0f0018;
        public static int s0011 = 0x7f0f0019;
        public static int s0012 = 0x7f0f001a;
        public static int s0013 = 0x7f0f001b;
        public static int s0015 = 0x7f0f001c;
        public static int s0016 = 0x7f0f001d;
        public static int s0017 = 0x7f0f001e;
        public static int s0018 = 0x7f0f001f;
        public static int s0019 = 0x7f0f0020;
        public static int s0020 = 0x7f0f0021;
        public static int s0021 = 0x7f0f0022;
        public static int s0022 = 0x7f0f0023;
        public static int s0023 = 0x7f0f0024;
        public static int s0024 = 0x7f0f0025;
        public static int s0025 = 0x7f0f0026;
        public static int s0026 = 0x7f0f0027;
        public static int s0027 = 0x7f0f0028;
        public static int s0028 = 0x7f0f0029;
        public static int s0029 = 0x7f0f002a;
        public static int s0030 = 0x7f0f002b;
        public static int s0031 = 0x7f0f002c;
        public static int s0032 = 0x7f0f002d;
        public static int s0033 = 0x7f0f002e;
        public static int s0034 = 0x7f0f002f;
        public static int s0035 = 0x7f0f0030;
        public static int s0036 = 0x7f0f0031;
        public static int s0038 = 0x7f0f0032;
        public static int s0039 = 0x7f0f0033;
        public static int s0040 = 0x7f0f0034;
        public static int s0044 = 0x7f0f0035;
        public static int s0045 = 0x7f0f0036;
        public static int s0046 = 0x7f0f0037;
        public static int solid_color_frag = 0x7f0f0038;
        public static int solid_color_vert = 0x7f0f0039;
    }

    public static final class string {
        private string() {}

        public static int app_name = 0x7f10001c;
        public static int list_text1 = 0x7f10004d;
    }

    public static final class style {
        private style() {}

        public static int CustomHoloButtonStyle = 0x7f110122;
        public static int Theme_Fusion_actionbar = 0x7f110228;
        public static int Theme_Fusion_fullscreen = 0x7f110229;
    }

    public static final class xml {
        private xml() {}

        public static int network_security_config = 0x7f130002;
        public static int provider_paths = 0x7f130003;
    }
}
