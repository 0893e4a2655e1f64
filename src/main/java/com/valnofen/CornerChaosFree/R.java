package com.valnofen.CornerChaosFree;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int credits=0x7f020000;
        public static final int help=0x7f020001;
        public static final int icon=0x7f020002;
        public static final int options=0x7f020003;
        public static final int pause=0x7f020004;
        public static final int quit=0x7f020005;
        public static final int resume=0x7f020006;
        public static final int start=0x7f020007;
        public static final int undo=0x7f020008;
    }
    public static final class id {
        public static final int menu_item_0=0x7f050000;
        public static final int menu_item_1=0x7f050001;
        public static final int menu_item_2=0x7f050002;
        public static final int menu_item_3=0x7f050003;
        public static final int menu_item_4=0x7f050004;
        public static final int menu_item_5=0x7f050005;
    }
	public static final class menu {
        public static final int ingame_menu=0x7f040000;
        public static final int minimal_menu=0x7f040001;
        public static final int outgame_menu=0x7f040002;
    }
    public static final class string {
        public static final int app_name=0x7f030000;
    }
}
