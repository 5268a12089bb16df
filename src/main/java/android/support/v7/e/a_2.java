package android.support.v7.e;

/**
 * Holds integer resource ids and attribute index tables. Every value is a literal, so nothing here
 * is computed from other data at run time.
 */
public final class a_2 {

    /**
     * Attribute tables. Each int[] lists attribute ids in ascending order. Each int constant is
     * the position of one attribute in its table, so an index and its table must always change
     * together.
     */
    public static final class k {
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int FontFamilyFont_android_font = 0;
        /**
         * Positions follow the order of the ids in FontFamilyFont, not the order of the names.
         * That is why android_fontWeight is 1 and android_fontStyle is 2.
         */
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        /**
         * The RecyclerView indexes are assigned in the static block, not inline. That makes them
         * not compile-time constants: other classes read them at run time instead of copying the
         * value, and they cannot be used as switch case labels.
         */
        public static final int RecyclerView_android_descendantFocusability;
        public static final int RecyclerView_android_orientation;
        public static final int RecyclerView_fastScrollEnabled;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable;
        public static final int RecyclerView_layoutManager;
        public static final int RecyclerView_reverseLayout;
        public static final int RecyclerView_spanCount;
        public static final int RecyclerView_stackFromEnd;
        /**
         * Each table must be long enough for every index above. CoordinatorLayout has 2 entries
         * (indexes 0 and 1), CoordinatorLayout_Layout has 7, FontFamily 6, FontFamilyFont 6 and
         * RecyclerView 11 (indexes 0 to 10).
         */
        public static final int[] CoordinatorLayout;
        public static final int[] CoordinatorLayout_Layout;
        public static final int[] FontFamily;
        public static final int[] FontFamilyFont;
        public static final int[] RecyclerView;

        static {
            RecyclerView_android_descendantFocusability = 1;
            RecyclerView_android_orientation = 0;
            RecyclerView_fastScrollEnabled = 2;
            RecyclerView_fastScrollHorizontalThumbDrawable = 3;
            RecyclerView_fastScrollHorizontalTrackDrawable = 4;
            RecyclerView_fastScrollVerticalThumbDrawable = 5;
            RecyclerView_fastScrollVerticalTrackDrawable = 6;
            RecyclerView_layoutManager = 7;
            RecyclerView_reverseLayout = 8;
            RecyclerView_spanCount = 9;
            RecyclerView_stackFromEnd = 10;
            // Worked check: CoordinatorLayout_keylines is 0, and slot 0 holds 2130968840, the same
            // value as a_3.keylines. Slot 1 holds 2130969074, which is a_3.statusBarBackground.
            CoordinatorLayout = new int[]{2130968840, 2130969074};
            CoordinatorLayout_Layout = new int[]{16842931, 2130968849, 2130968850, 2130968852, 2130968896, 2130968908,
                    2130968909};
            FontFamily = new int[]{2130968787, 2130968788, 2130968789, 2130968790, 2130968791, 2130968792};
            FontFamilyFont = new int[]{16844082, 16844083, 16844095, 2130968785, 2130968793, 2130968794};
            // Slot 2 (RecyclerView_fastScrollEnabled) holds 2130968777, matching
            // a_3.fastScrollEnabled. Slot 7 (RecyclerView_layoutManager) holds 2130968846,
            // matching a_3.layoutManager. An id inserted into this table has to keep the ascending
            // order, and every index after it moves up by one.
            RecyclerView = new int[]{16842948, 16842993, 2130968777, 2130968778, 2130968779, 2130968780, 2130968781,
                    2130968846, 2130969004, 2130969049, 2130969070};
        }
    }

    /**
     * Style ids for the notification text appearances and widgets named below. They are constant
     * initializers, so a class reading them gets the value copied in when it is compiled.
     */
    public static final class j_2 {
        public static final int TextAppearance_Compat_Notification = 2131689730;
        public static final int TextAppearance_Compat_Notification_Info = 2131689731;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689733;
        public static final int TextAppearance_Compat_Notification_Time = 2131689736;
        public static final int TextAppearance_Compat_Notification_Title = 2131689738;
        public static final int Widget_Compat_NotificationActionContainer = 2131689860;
        public static final int Widget_Compat_NotificationActionText = 2131689861;
        public static final int Widget_Support_CoordinatorLayout = 2131689874;
    }

    public static final class i_2 {
        public static final int status_bar_notification_info_overflow = 2131625338;
    }

    public static final class h_2 {
        public static final int notification_action = 2131427902;
        public static final int notification_action_tombstone = 2131427903;
        public static final int notification_template_custom_big = 2131427910;
        public static final int notification_template_icon_group = 2131427911;
        public static final int notification_template_part_chronometer = 2131427915;
        public static final int notification_template_part_time = 2131427916;
    }

    public static final class g_2 {
        public static final int status_bar_notification_info_maxnum = 2131361807;
    }

    public static final class f_2 {
        public static final int action_container = 2131296278;
        public static final int action_divider = 2131296280;
        public static final int action_image = 2131296281;
        public static final int action_text = 2131296287;
        public static final int actions = 2131296288;
        public static final int async = 2131296358;
        public static final int blocking = 2131296509;
        public static final int bottom = 2131296510;
        public static final int chronometer = 2131296688;
        public static final int end = 2131296871;
        public static final int forever = 2131297035;
        public static final int icon = 2131297300;
        public static final int icon_group = 2131297301;
        public static final int info = 2131297305;
        public static final int italic = 2131297338;
        /**
         * This field is assigned in the static block, so unlike its neighbours it is not a
         * compile-time constant and is read at run time.
         */
        public static final int item_touch_helper_previous_elevation;
        public static final int left = 2131297658;
        public static final int line1 = 2131297661;
        public static final int line3 = 2131297662;
        public static final int none = 2131297788;
        public static final int normal = 2131297789;
        public static final int notification_background = 2131297790;
        public static final int notification_main_column = 2131297791;
        public static final int notification_main_column_container = 2131297792;
        public static final int right = 2131297989;
        public static final int right_icon = 2131297991;
        public static final int right_side = 2131297992;
        public static final int start = 2131298137;
        public static final int tag_transition_group = 2131298155;
        public static final int text = 2131298195;
        public static final int text2 = 2131298196;
        public static final int time = 2131298206;
        public static final int title = 2131298207;
        public static final int top = 2131298210;

        static {
            item_touch_helper_previous_elevation = 2131297570;
        }
    }

    public static final class e_2 {
        public static final int notification_action_background = 2131231379;
        public static final int notification_bg = 2131231380;
        public static final int notification_bg_low = 2131231381;
        public static final int notification_bg_low_normal = 2131231382;
        public static final int notification_bg_low_pressed = 2131231383;
        public static final int notification_bg_normal = 2131231384;
        public static final int notification_bg_normal_pressed = 2131231385;
        public static final int notification_icon_background = 2131231386;
        public static final int notification_template_icon_bg = 2131231387;
        public static final int notification_template_icon_low_bg = 2131231388;
        public static final int notification_tile_bg = 2131231389;
        public static final int notify_panel_notification_icon_bg = 2131231390;
    }

    public static final class d_2 {
        public static final int compat_button_inset_horizontal_material = 2131165275;
        public static final int compat_button_inset_vertical_material = 2131165276;
        public static final int compat_button_padding_horizontal_material = 2131165277;
        public static final int compat_button_padding_vertical_material = 2131165278;
        public static final int compat_control_corner_material = 2131165279;
        /**
         * These six dimension ids are assigned in the static block below. They are read at run
         * time rather than copied into callers, and cannot be switch case labels.
         */
        public static final int fastscroll_default_thickness;
        public static final int fastscroll_margin;
        public static final int fastscroll_minimum_range;
        public static final int item_touch_helper_max_drag_scroll_per_frame;
        public static final int item_touch_helper_swipe_escape_max_velocity;
        public static final int item_touch_helper_swipe_escape_velocity;
        public static final int notification_action_icon_size = 2131165372;
        public static final int notification_action_text_size = 2131165373;
        public static final int notification_big_circle_margin = 2131165374;
        public static final int notification_content_margin_start = 2131165375;
        public static final int notification_large_icon_height = 2131165376;
        public static final int notification_large_icon_width = 2131165377;
        public static final int notification_main_column_padding_top = 2131165378;
        public static final int notification_media_narrow_margin = 2131165379;
        public static final int notification_right_icon_size = 2131165380;
        public static final int notification_right_side_padding_top = 2131165381;
        public static final int notification_small_icon_background_padding = 2131165382;
        public static final int notification_small_icon_size_as_large = 2131165383;
        public static final int notification_subtext_size = 2131165384;
        public static final int notification_top_pad = 2131165385;
        public static final int notification_top_pad_large_text = 2131165386;

        static {
            fastscroll_default_thickness = 2131165336;
            fastscroll_margin = 2131165337;
            fastscroll_minimum_range = 2131165338;
            item_touch_helper_max_drag_scroll_per_frame = 2131165350;
            item_touch_helper_swipe_escape_max_velocity = 2131165351;
            item_touch_helper_swipe_escape_velocity = 2131165352;
        }
    }

    public static final class c_2 {
        public static final int notification_action_color_filter = 2131099912;
        public static final int notification_icon_bg_color = 2131099913;
        public static final int ripple_material_light = 2131100284;
        public static final int secondary_text_default_material_light = 2131100286;
    }

    public static final class b_2 {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    /**
     * Attribute ids. Any id that also appears in a table in k must equal the value stored there.
     * For example, fontProviderAuthority (2130968787) is FontFamily slot 0, and font (2130968785)
     * is FontFamilyFont slot 3.
     */
    public static final class a_3 {
        public static final int coordinatorLayoutStyle = 2130968727;
        public static final int fastScrollEnabled = 2130968777;
        public static final int fastScrollHorizontalThumbDrawable = 2130968778;
        public static final int fastScrollHorizontalTrackDrawable = 2130968779;
        public static final int fastScrollVerticalThumbDrawable = 2130968780;
        public static final int fastScrollVerticalTrackDrawable = 2130968781;
        public static final int font = 2130968785;
        public static final int fontProviderAuthority = 2130968787;
        public static final int fontProviderCerts = 2130968788;
        public static final int fontProviderFetchStrategy = 2130968789;
        public static final int fontProviderFetchTimeout = 2130968790;
        public static final int fontProviderPackage = 2130968791;
        public static final int fontProviderQuery = 2130968792;
        public static final int fontStyle = 2130968793;
        public static final int fontWeight = 2130968794;
        public static final int keylines = 2130968840;
        public static final int layoutManager = 2130968846;
        public static final int layout_anchor = 2130968849;
        public static final int layout_anchorGravity = 2130968850;
        public static final int layout_behavior = 2130968852;
        public static final int layout_dodgeInsetEdges = 2130968896;
        public static final int layout_insetEdge = 2130968908;
        public static final int layout_keyline = 2130968909;
        public static final int reverseLayout = 2130969004;
        public static final int spanCount = 2130969049;
        public static final int stackFromEnd = 2130969070;
        public static final int statusBarBackground = 2130969074;
    }

}
