package com.dorrobex.tencentads;

public final class R {
	private R() {}
	public static final class anim {
        public static final int mo_tencent_anim_zoomin = 0x7f010002;
        public static final int mo_tencent_anim_zoomout = 0x7f010003;
        public static final int slide_right_in = 0x7f010007;
        public static final int slide_up = 0x7f010008;
        private anim() {}
	}
	public static final class drawable {
		public static final int background_circle = 0x7f07000c;
		public static final int gdt_ic_back = 0x7f07002b;
		public static final int gdt_ic_browse = 0x7f07002c;
		public static final int gdt_ic_download = 0x7f07002d;
		public static final int gdt_ic_enter_fullscreen = 0x7f07002e;
		public static final int gdt_ic_exit_fullscreen = 0x7f07002f;
		public static final int gdt_ic_express_back_to_port = 0x7f070030;
		public static final int gdt_ic_express_close = 0x7f070031;
		public static final int gdt_ic_express_enter_fullscreen = 0x7f070032;
		public static final int gdt_ic_express_pause = 0x7f070033;
		public static final int gdt_ic_express_play = 0x7f070034;
		public static final int gdt_ic_express_volume_off = 0x7f070035;
		public static final int gdt_ic_express_volume_on = 0x7f070036;
		public static final int gdt_ic_gesture_arrow_down = 0x7f070037;
		public static final int gdt_ic_gesture_arrow_right = 0x7f070038;
		public static final int gdt_ic_gesture_hand = 0x7f070039;
		public static final int gdt_ic_native_back = 0x7f07003a;
		public static final int gdt_ic_native_download = 0x7f07003b;
		public static final int gdt_ic_native_volume_off = 0x7f07003c;
		public static final int gdt_ic_native_volume_on = 0x7f07003d;
		public static final int gdt_ic_pause = 0x7f07003e;
		public static final int gdt_ic_play = 0x7f07003f;
		public static final int gdt_ic_progress_thumb_normal = 0x7f070040;
		public static final int gdt_ic_replay = 0x7f070041;
		public static final int gdt_ic_seekbar_background = 0x7f070042;
		public static final int gdt_ic_seekbar_progress = 0x7f070043;
		public static final int gdt_ic_video_detail_close = 0x7f070044;
		public static final int gdt_ic_volume_off = 0x7f070045;
		public static final int gdt_ic_volume_on = 0x7f070046;
		private drawable() {}
	}
	public static final class id {
        public static final int activity_native_express = 0x7f080007;
        public static final int app_logo = 0x7f08001c;
        public static final int container = 0x7f08007b;
        public static final int skip_view = 0x7f080199;
        public static final int splash_container = 0x7f08019f;
        public static final int splash_holder = 0x7f0801a0;
        private id() {}
	}
	public static final class layout {
		public static final int mo_tencent_native = 0x7f0a003f;
        public static final int mo_tencent_tencentads_splash = 0x7f0a0040;
        private layout() {}
	}
	public static final class string {
		public static final int app_Name = 0x7f0c003b;
		public static final int app_name = 0x7f0c003c;
		private string() {}
	}
    public static final class style {
        public static final int DialogAnimationRight = 0x7f0d0003;
        public static final int DialogAnimationUp = 0x7f0d0004;
        public static final int DialogFullScreen = 0x7f0d0005;
        private style() {}
    }
    public static final class xml {
		public static final int gdt_file_path = 0x7f0f0002;
		private xml() {}
	}
}
