package com.sysaren.linkme.app.login;

public final class R {
    public static final class drawable {
        public static final int free_register=0x21020000;
        public static final int ic_wechat=0x21020001;
        public static final int ic_yzt=0x21020002;
        public static final int identity_get_selector=0x21020003;
        public static final int login_bg_logo=0x21020004;
        public static final int login_checkbox_checked=0x21020005;
        public static final int login_logo=0x21020006;
        public static final int login_selector_checkbox_bg=0x21020007;
        public static final int login_shape_checkbox_normal=0x21020008;
        public static final int password_h=0x21020009;
        public static final int password_n=0x2102000a;
        public static final int selector_btn_blue=0x2102000b;
        public static final int selector_btn_login=0x2102000c;
        public static final int shape_btn_login_normal=0x2102000d;
        public static final int shape_btn_login_pressed=0x2102000e;
        public static final int shape_get_code_n=0x2102000f;
        public static final int shape_get_code_p=0x21020010;
    }
    public static final class layout {
        public static final int activity_login=0x21030000;
        public static final int activity_main=0x21030001;
        public static final int activity_umc_login=0x21030002;
    }
    public static final class id {
        public static final int btn_login=0x21070009;
        public static final int btn_login_left=0x21070000;
        public static final int btn_umc_login=0x21070016;
        public static final int btn_umc_login_left=0x2107000e;
        public static final int btn_umc_login_right=0x2107000f;
        public static final int checkbox_umc_login_auth=0x21070014;
        public static final int edit_login_code=0x21070007;
        public static final int edit_login_phone=0x21070005;
        public static final int iv_login_by_wechat=0x2107000b;
        public static final int iv_umc_login_logo=0x21070011;
        public static final int ll_checkbox_umc_login=0x21070013;
        public static final int ll_login_by_wechat=0x2107000c;
        public static final int login_reason_tv=0x21070004;
        public static final int login_root_view=0x21070002;
        public static final int rl_umc_login_title=0x2107000d;
        public static final int tv_dx_user_login=0x21070003;
        public static final int tv_login_get_code_tips=0x21070008;
        public static final int tv_login_getcode=0x21070006;
        public static final int tv_login_protocol=0x2107000a;
        public static final int tv_login_title=0x21070001;
        public static final int tv_umc_login_protocol=0x21070012;
        public static final int tv_umc_login_protocol_sms=0x21070015;
        public static final int tv_umc_login_title=0x21070010;
    }
    public static final class color {
        public static final int btn_bg_normal=0x21060000;
        public static final int common_divider_bold_line_color=0x21060001;
        public static final int edit_hint=0x21060002;
        public static final int edit_text=0x21060003;
        public static final int edit_text_content=0x21060004;
        public static final int find_code=0x21060005;
        public static final int has_account_blue=0x21060006;
        public static final int has_account_blue_shadow=0x21060007;
        public static final int login_btn_bg=0x21060008;
        public static final int login_btn_pressed_bg_color=0x21060009;
        public static final int login_common_text_dark=0x2106000a;
        public static final int login_protocol=0x2106000b;
        public static final int login_protocol_clickable_text=0x2106000c;
        public static final int login_white=0x2106000d;
        public static final int text_btn_dark_gray=0x2106000e;
        public static final int text_normal_color=0x2106000f;
        public static final int white=0x21060010;
        public static final int color_login_btn=0x21060011;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x21050000;
        public static final int activity_vertical_margin=0x21050001;
        public static final int btn_margin=0x21050002;
        public static final int button_margin=0x21050003;
        public static final int code_input_padding_bottom=0x21050004;
        public static final int code_input_padding_top=0x21050005;
        public static final int edit_text_margin_right=0x21050006;
        public static final int image_show_pwd_height=0x21050007;
        public static final int image_show_pwd_width=0x21050008;
        public static final int input_padding=0x21050009;
        public static final int input_padding_bottom=0x2105000a;
        public static final int input_padding_top=0x2105000b;
        public static final int login_btn_height=0x2105000c;
        public static final int login_btn_text_middle=0x2105000d;
        public static final int main_footer_height=0x2105000e;
        public static final int new_button_long_text=0x2105000f;
        public static final int protocol_text_margin=0x21050010;
    }
    public static final class string {
        public static final int code_gets_in=0x21040000;
        public static final int get_code=0x21040001;
        public static final int login=0x21040002;
        public static final int login_by_yzt=0x21040003;
        public static final int login_cancel_bt=0x21040004;
        public static final int login_dialog_notify=0x21040005;
        public static final int login_dialog_notify_cancel=0x21040006;
        public static final int login_dialog_notify_confirm=0x21040007;
        public static final int login_dialog_notify_desc=0x21040008;
        public static final int login_fail=0x21040009;
        public static final int login_fail_dialog_cancel=0x2104000a;
        public static final int login_fail_dialog_ok=0x2104000b;
        public static final int login_other_device=0x2104000c;
        public static final int login_otp_sms_tip=0x2104000d;
        public static final int login_protocol=0x2104000e;
        public static final int login_reason_tip1=0x2104000f;
        public static final int login_reason_tip2=0x21040010;
        public static final int login_title=0x21040011;
        public static final int login_token_expire=0x21040012;
        public static final int login_verify_mobile_title=0x21040013;
        public static final int no_thanks=0x21040014;
        public static final int other_login=0x21040015;
        public static final int protocol_title=0x21040016;
        public static final int recapture=0x21040017;
        public static final int share_txt_wx=0x21040018;
        public static final int to_login=0x21040019;
        public static final int umc_login_cmcc_protocol_tip=0x2104001a;
        public static final int umc_login_fail_tip=0x2104001b;
        public static final int umc_login_loading_text=0x2104001c;
        public static final int umc_login_navigation_bar_right_text=0x2104001d;
        public static final int umc_login_network_error_tip=0x2104001e;
        public static final int umc_login_permission_read_phone_tip=0x2104001f;
        public static final int umc_login_permission_storage_tip=0x21040020;
        public static final int umc_login_protocol_send_sms=0x21040021;
        public static final int umc_login_title=0x21040022;
    }
    public static final class styleable {

        public static final int[] CircleLoadingView = {
            0x7f0100a2, 0x7f0100a3, 0x7f0100a4, 0x7f0100a5,
            0x7f0100a6
        };
        public static final int CircleLoadingView_cl_circleRadius = 0;
        public static final int CircleLoadingView_cl_fillAnimationDuration = 1;
        public static final int CircleLoadingView_cl_circleStrokeSize = 2;
        public static final int CircleLoadingView_cl_bg_corner_radius = 3;
        public static final int CircleLoadingView_cl_src = 4;

        public static final int[] CirclePageIndicator = {
            0x010100c4, 0x010100d4, 0x7f010000, 0x7f010005,
            0x7f0100a7, 0x7f0100a8, 0x7f0100a9, 0x7f0100aa
        };
        public static final int CirclePageIndicator_android_orientation = 0;
        public static final int CirclePageIndicator_android_background = 1;
        public static final int CirclePageIndicator_centered = 2;
        public static final int CirclePageIndicator_strokeWidth = 3;
        public static final int CirclePageIndicator_fillColor = 4;
        public static final int CirclePageIndicator_pageColor = 5;
        public static final int CirclePageIndicator_snap = 6;
        public static final int CirclePageIndicator_strokeColor = 7;

        public static final int[] ClearEditText = {
            0x7f0100ab, 0x7f0100ac, 0x7f0100ad, 0x7f0100ae,
            0x7f0100af
        };
        public static final int ClearEditText_isCardNumber = 0;
        public static final int ClearEditText_splitNumber = 1;
        public static final int ClearEditText_isMoneyNumber = 2;
        public static final int ClearEditText_isNumber = 3;
        public static final int ClearEditText_hintText = 4;

        public static final int[] ClipSquareImageView = {
            0x7f0100b0
        };
        public static final int ClipSquareImageView_whRatio = 0;

        public static final int[] LinePageIndicator = {
            0x010100d4, 0x7f010000, 0x7f010004, 0x7f010005,
            0x7f010007, 0x7f0100bf, 0x7f0100c0
        };
        public static final int LinePageIndicator_android_background = 0;
        public static final int LinePageIndicator_centered = 1;
        public static final int LinePageIndicator_selectedColor = 2;
        public static final int LinePageIndicator_strokeWidth = 3;
        public static final int LinePageIndicator_unselectedColor = 4;
        public static final int LinePageIndicator_lineWidth = 5;
        public static final int LinePageIndicator_gapWidth = 6;

        public static final int[] NavBar = {
            0x7f010006, 0x7f01002a, 0x7f0100ca, 0x7f0100cb,
            0x7f0100cc, 0x7f0100cd, 0x7f0100ce, 0x7f0100cf,
            0x7f0100d0, 0x7f0100d1, 0x7f0100d2, 0x7f0100d3,
            0x7f0100d4, 0x7f0100d5, 0x7f0100d6
        };
        public static final int NavBar_title = 0;
        public static final int NavBar_showTitle = 1;
        public static final int NavBar_showLeftIcon = 2;
        public static final int NavBar_showSenLeftIcon = 3;
        public static final int NavBar_showRightText = 4;
        public static final int NavBar_showRightIcon = 5;
        public static final int NavBar_leftIcon = 6;
        public static final int NavBar_leftSenIcon = 7;
        public static final int NavBar_rightIcon = 8;
        public static final int NavBar_backgroundColor = 9;
        public static final int NavBar_titleColor = 10;
        public static final int NavBar_titleSize = 11;
        public static final int NavBar_rightText = 12;
        public static final int NavBar_rightTextSize = 13;
        public static final int NavBar_rightTxtColor = 14;

        public static final int[] ProgressWheel = {
            0x7f0100d9, 0x7f0100da, 0x7f0100db, 0x7f0100dc,
            0x7f0100dd, 0x7f0100de, 0x7f0100df, 0x7f0100e0,
            0x7f0100e1, 0x7f0100e2, 0x7f0100e3
        };
        public static final int ProgressWheel_barColor = 0;
        public static final int ProgressWheel_rimColor = 1;
        public static final int ProgressWheel_rimWidth = 2;
        public static final int ProgressWheel_spinSpeed = 3;
        public static final int ProgressWheel_delayMillis = 4;
        public static final int ProgressWheel_circleColor = 5;
        public static final int ProgressWheel_radius = 6;
        public static final int ProgressWheel_barWidth = 7;
        public static final int ProgressWheel_barLength2 = 8;
        public static final int ProgressWheel_contourColor = 9;
        public static final int ProgressWheel_contourSize = 10;

        public static final int[] RatioLayout = {
            0x7f0100e4, 0x7f0100e5
        };
        public static final int RatioLayout_picRatio = 0;
        public static final int RatioLayout_relative = 1;

        public static final int[] RoundedImageView = {
            0x0101011d, 0x7f0100e8, 0x7f0100e9, 0x7f0100ea,
            0x7f0100eb, 0x7f0100ec, 0x7f0100ed, 0x7f0100ee,
            0x7f0100ef, 0x7f0100f0, 0x7f0100f1, 0x7f0100f2,
            0x7f0100f3
        };
        public static final int RoundedImageView_android_scaleType = 0;
        public static final int RoundedImageView_riv_corner_radius = 1;
        public static final int RoundedImageView_riv_corner_radius_top_left = 2;
        public static final int RoundedImageView_riv_corner_radius_top_right = 3;
        public static final int RoundedImageView_riv_corner_radius_bottom_left = 4;
        public static final int RoundedImageView_riv_corner_radius_bottom_right = 5;
        public static final int RoundedImageView_riv_border_width = 6;
        public static final int RoundedImageView_riv_border_color = 7;
        public static final int RoundedImageView_riv_mutate_background = 8;
        public static final int RoundedImageView_riv_oval = 9;
        public static final int RoundedImageView_riv_tile_mode = 10;
        public static final int RoundedImageView_riv_tile_mode_x = 11;
        public static final int RoundedImageView_riv_tile_mode_y = 12;

        public static final int[] StateButton = {
            0x7f010101, 0x7f010102, 0x7f010103, 0x7f010104,
            0x7f010105, 0x7f010106, 0x7f010107, 0x7f010108,
            0x7f010109, 0x7f01010a, 0x7f01010b, 0x7f01010c,
            0x7f01010d, 0x7f01010e, 0x7f01010f, 0x7f010110,
            0x7f010111
        };
        public static final int StateButton_normalTextColor = 0;
        public static final int StateButton_pressedTextColor = 1;
        public static final int StateButton_unableTextColor = 2;
        public static final int StateButton_strokeDashWidth = 3;
        public static final int StateButton_strokeDashGap = 4;
        public static final int StateButton_normalStrokeWidth = 5;
        public static final int StateButton_pressedStrokeWidth = 6;
        public static final int StateButton_unableStrokeWidth = 7;
        public static final int StateButton_normalStrokeColor = 8;
        public static final int StateButton_pressedStrokeColor = 9;
        public static final int StateButton_unableStrokeColor = 10;
        public static final int StateButton_normalBackgroundColor = 11;
        public static final int StateButton_pressedBackgroundColor = 12;
        public static final int StateButton_unableBackgroundColor = 13;
        public static final int StateButton_backgroundRadius = 14;
        public static final int StateButton_backgroundRound = 15;
        public static final int StateButton_animationDuration = 16;

        public static final int[] StateImageView = {
            0x7f010112, 0x7f010113, 0x7f010114, 0x7f010115
        };
        public static final int StateImageView_normalBackground = 0;
        public static final int StateImageView_pressedBackground = 1;
        public static final int StateImageView_unableBackground = 2;
        public static final int StateImageView_AnimationDuration = 3;

        public static final int[] TitlePageIndicator = {
            0x01010095, 0x01010098, 0x010100d4, 0x7f010004,
            0x7f010121, 0x7f010122, 0x7f010123, 0x7f010124,
            0x7f010125, 0x7f010126, 0x7f010127, 0x7f010128,
            0x7f010129, 0x7f01012a, 0x7f01012b
        };
        public static final int TitlePageIndicator_android_textSize = 0;
        public static final int TitlePageIndicator_android_textColor = 1;
        public static final int TitlePageIndicator_android_background = 2;
        public static final int TitlePageIndicator_selectedColor = 3;
        public static final int TitlePageIndicator_clipPadding = 4;
        public static final int TitlePageIndicator_footerColor = 5;
        public static final int TitlePageIndicator_footerLineHeight = 6;
        public static final int TitlePageIndicator_footerIndicatorStyle = 7;
        public static final int TitlePageIndicator_footerIndicatorHeight = 8;
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 9;
        public static final int TitlePageIndicator_footerPadding = 10;
        public static final int TitlePageIndicator_linePosition = 11;
        public static final int TitlePageIndicator_selectedBold = 12;
        public static final int TitlePageIndicator_titlePadding = 13;
        public static final int TitlePageIndicator_topPadding = 14;

        public static final int[] ToggleButton = {
            0x7f01012c, 0x7f01012d, 0x7f01012e, 0x7f01012f,
            0x7f010130, 0x7f010131, 0x7f010132, 0x7f010133
        };
        public static final int ToggleButton_borderWidth = 0;
        public static final int ToggleButton_offBorderColor = 1;
        public static final int ToggleButton_offColor = 2;
        public static final int ToggleButton_onColor = 3;
        public static final int ToggleButton_spotColor = 4;
        public static final int ToggleButton_animate = 5;
        public static final int ToggleButton_isDefaultOn = 6;
        public static final int ToggleButton_showLoading = 7;

        public static final int[] UnderlinePageIndicator = {
            0x010100d4, 0x7f010004, 0x7f010145, 0x7f010146,
            0x7f010147
        };
        public static final int UnderlinePageIndicator_android_background = 0;
        public static final int UnderlinePageIndicator_selectedColor = 1;
        public static final int UnderlinePageIndicator_fades = 2;
        public static final int UnderlinePageIndicator_fadeDelay = 3;
        public static final int UnderlinePageIndicator_fadeLength = 4;

        public static final int[] ViewPagerIndicator = {
            0x7f01014d, 0x7f01014e, 0x7f01014f, 0x7f010150,
            0x7f010151, 0x7f010152
        };
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;

        public static final int[] VpnSwitchView = {
            0x7f010153, 0x7f010154, 0x7f010155, 0x7f010156,
            0x7f010157, 0x7f010158, 0x7f010159
        };
        public static final int VpnSwitchView_rb_color = 0;
        public static final int VpnSwitchView_rb_strokeWidth = 1;
        public static final int VpnSwitchView_rb_radius = 2;
        public static final int VpnSwitchView_rb_duration = 3;
        public static final int VpnSwitchView_rb_rippleAmount = 4;
        public static final int VpnSwitchView_rb_scale = 5;
        public static final int VpnSwitchView_rb_type = 6;

        public static final int[] topView = {
            0x7f01015a, 0x7f01015b, 0x7f01015c, 0x7f01015d,
            0x7f01015e, 0x7f01015f, 0x7f010160, 0x7f010161
        };
        public static final int topView_showLeftBtn = 0;
        public static final int topView_showCenterTitle = 1;
        public static final int topView_showRightBtn = 2;
        public static final int topView_centerText = 3;
        public static final int topView_leftBtnBackgound = 4;
        public static final int topView_rightBtnBackgound = 5;
        public static final int topView_rightBtnText = 6;
        public static final int topView_textGravity = 7;

        public static final int[] verificationCodeInput = {
            0x7f010162, 0x7f010163, 0x7f010164, 0x7f010165,
            0x7f010166, 0x7f010167, 0x7f010168
        };
        public static final int verificationCodeInput_box = 0;
        public static final int verificationCodeInput_child_h_padding = 1;
        public static final int verificationCodeInput_child_v_padding = 2;
        public static final int verificationCodeInput_padding = 3;
        public static final int verificationCodeInput_box_bg_focus = 4;
        public static final int verificationCodeInput_box_bg_normal = 5;
        public static final int verificationCodeInput_inputType = 6;
    }
}
