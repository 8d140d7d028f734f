package com.chaos.engine.js;

public final class R {

	public static final class attr {


		public static final int font = 2130969059;


		public static final int fontProviderAuthority = 2130969061;


		public static final int fontProviderCerts = 2130969062;


		public static final int fontProviderFetchStrategy = 2130969063;


		public static final int fontProviderFetchTimeout = 2130969064;


		public static final int fontProviderPackage = 2130969065;


		public static final int fontProviderQuery = 2130969066;


		public static final int fontStyle = 2130969068;


		public static final int fontWeight = 2130969070;
	}


	public static final class bool {

		public static final int abc_action_bar_embed_tabs = 2131034112;
	}

	public static final class color {

		public static final int notification_action_color_filter = 2131100313;

		public static final int notification_icon_bg_color = 2131100314;

		public static final int ripple_material_light = 2131100373;

		public static final int secondary_text_default_material_light = 2131100375;
	}


	public static final class dimen {


		public static final int compat_button_inset_horizontal_material = 2131165280;


		public static final int compat_button_inset_vertical_material = 2131165281;


		public static final int compat_button_padding_horizontal_material = 2131165282;


		public static final int compat_button_padding_vertical_material = 2131165283;


		public static final int compat_control_corner_material = 2131165284;


		public static final int notification_action_icon_size = 2131165780;


		public static final int notification_action_text_size = 2131165781;


		public static final int notification_big_circle_margin = 2131165782;


		public static final int notification_content_margin_start = 2131165783;


		public static final int notification_large_icon_height = 2131165784;


		public static final int notification_large_icon_width = 2131165785;


		public static final int notification_main_column_padding_top = 2131165786;


		public static final int notification_media_narrow_margin = 2131165787;


		public static final int notification_right_icon_size = 2131165788;


		public static final int notification_right_side_padding_top = 2131165789;


		public static final int notification_small_icon_background_padding = 2131165790;


		public static final int notification_small_icon_size_as_large = 2131165791;


		public static final int notification_subtext_size = 2131165792;


		public static final int notification_top_pad = 2131165793;


		public static final int notification_top_pad_large_text = 2131165794;
	}


	public static final class drawable {


		public static final int notification_action_background = 2131231120;


		public static final int notification_bg = 2131231121;


		public static final int notification_bg_low = 2131231122;


		public static final int notification_bg_low_normal = 2131231123;


		public static final int notification_bg_low_pressed = 2131231124;


		public static final int notification_bg_normal = 2131231125;


		public static final int notification_bg_normal_pressed = 2131231126;


		public static final int notification_icon_background = 2131231127;


		public static final int notification_template_icon_bg = 2131231128;


		public static final int notification_template_icon_low_bg = 2131231129;


		public static final int notification_tile_bg = 2131231130;


		public static final int notify_panel_notification_icon_bg = 2131231131;
	}


	public static final class id {


		public static final int action_container = 2131361857;


		public static final int action_divider = 2131361859;


		public static final int action_image = 2131361860;


		public static final int action_text = 2131361866;


		public static final int actions = 2131361867;


		public static final int async = 2131361891;


		public static final int blocking = 2131361913;


		public static final int chronometer = 2131361959;


		public static final int forever = 2131362162;


		public static final int icon = 2131362205;


		public static final int icon_group = 2131362207;


		public static final int info = 2131362232;


		public static final int italic = 2131362235;


		public static final int line1 = 2131362317;


		public static final int line3 = 2131362318;


		public static final int normal = 2131362431;


		public static final int notification_background = 2131362433;


		public static final int notification_main_column = 2131362434;


		public static final int notification_main_column_container = 2131362435;


		public static final int right_icon = 2131362517;


		public static final int right_side = 2131362518;


		public static final int text = 2131362647;


		public static final int text2 = 2131362648;


		public static final int time = 2131362665;


		public static final int title = 2131362667;
	}


	public static final class integer {


		public static final int status_bar_notification_info_maxnum = 2131427378;
	}


	public static final class layout {


		public static final int notification_action = 2131558605;


		public static final int notification_action_tombstone = 2131558606;


		public static final int notification_template_custom_big = 2131558616;


		public static final int notification_template_icon_group = 2131558617;


		public static final int notification_template_part_chronometer = 2131558621;


		public static final int notification_template_part_time = 2131558622;
	}


	public static final class string {


		public static final int status_bar_notification_info_overflow = 2131821079;
	}


	public static final class style {


		public static final int TextAppearance_Compat_Notification = 2131886630;


		public static final int TextAppearance_Compat_Notification_Info = 2131886631;


		public static final int TextAppearance_Compat_Notification_Line2 = 2131886633;


		public static final int TextAppearance_Compat_Notification_Time = 2131886636;


		public static final int TextAppearance_Compat_Notification_Title = 2131886638;


		public static final int Widget_Compat_NotificationActionContainer = 2131886969;


		public static final int Widget_Compat_NotificationActionText = 2131886970;
	}


	public static final class styleable {


		public static final int[] FontFamily = {2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067};


		public static final int[] FontFamilyFont = {};


		public static final int FontFamilyFont_android_font = 0;


		public static final int FontFamilyFont_android_fontStyle = 2;


		public static final int FontFamilyFont_android_fontVariationSettings = 4;


		public static final int FontFamilyFont_android_fontWeight = 1;


		public static final int FontFamilyFont_android_ttcIndex = 3;


		public static final int FontFamilyFont_font = 5;


		public static final int FontFamilyFont_fontStyle = 6;


		public static final int FontFamilyFont_fontVariationSettings = 7;


		public static final int FontFamilyFont_fontWeight = 8;


		public static final int FontFamilyFont_ttcIndex = 9;


		public static final int FontFamily_fontProviderAuthority = 0;


		public static final int FontFamily_fontProviderCerts = 1;


		public static final int FontFamily_fontProviderFetchStrategy = 2;


		public static final int FontFamily_fontProviderFetchTimeout = 3;


		public static final int FontFamily_fontProviderPackage = 4;


		public static final int FontFamily_fontProviderQuery = 5;


		public static final int FontFamily_fontProviderSystemFontFamily = 6;
	}


	public static final class xml {


		public static final int ind_file_paths = 2132017154;
	}
}
