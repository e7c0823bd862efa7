package com.peldatia.android.appcataloglibrary;

public final class R {
	public static final class anim {
		public static final int slide_bottom_to_top_a = 0x7f040014;
		public static final int slide_bottom_to_top_b = 0x7f040015;
		public static final int slide_left_to_right_a = 0x7f040016;
		public static final int slide_left_to_right_b = 0x7f040017;
		public static final int slide_right_to_left_a = 0x7f040018;
		public static final int slide_right_to_left_b = 0x7f040019;
		public static final int slide_top_to_bottom_a = 0x7f04001a;
		public static final int slide_top_to_bottom_b = 0x7f04001b;
	}

	public static final class attr {
		/**
		@attr name com.peldatia.android.appcataloglibrary:image_type
		*/
		public static final int image_type = 0x7f01003e;
	}

	public static final class drawable {
		public static final int bg_title = 0x7f02004f;
		public static final int btn_back_p = 0x7f020054;
		public static final int btn_blue_n = 0x7f020055;
		public static final int btn_blue_p = 0x7f020056;
		public static final int btn_catalogue2_n = 0x7f020057;
		public static final int btn_catalogue2_p = 0x7f020058;
		public static final int btn_catalogue_n_gray = 0x7f020059;
		public static final int btn_catalogue_p_gray = 0x7f02005a;
		public static final int btn_cataloguenew_n = 0x7f02005b;
		public static final int btn_cataloguenew_n_gray = 0x7f02005c;
		public static final int btn_cataloguenew_p = 0x7f02005d;
		public static final int btn_cataloguenew_p_gray = 0x7f02005e;
		public static final int btn_explorer_upper_buttons_press = 0x7f020062;
		public static final int btn_green_n = 0x7f020065;
		public static final int btn_green_p = 0x7f020066;
		public static final int btn_grey_n = 0x7f020067;
		public static final int btn_grey_p = 0x7f020068;
		public static final int btn_yellow_n = 0x7f02009d;
		public static final int btn_yellow_p = 0x7f02009e;
		public static final int ic_launcher = 0x7f0204c5;
		public static final int ico_back = 0x7f0204dd;
		public static final int ico_catalogue = 0x7f0204df;
		public static final int ico_event = 0x7f0204e8;
		public static final int ico_hot = 0x7f0204ec;
		public static final int ico_new = 0x7f0204f1;
		public static final int ico_neworange = 0x7f0204f2;
		public static final int ico_unable = 0x7f0204fb;
		public static final int ico_unablegrey = 0x7f0204fc;
		public static final int ico_upgrade = 0x7f0204fe;
		public static final int no_icon = 0x7f020546;
		public static final int selector_btn_back_black = 0x7f0205a4;
		public static final int selector_btn_blue = 0x7f0205a5;
		public static final int selector_btn_catalog = 0x7f0205a6;
		public static final int selector_btn_catalog_gray = 0x7f0205a7;
		public static final int selector_btn_catalog_new = 0x7f0205a8;
		public static final int selector_btn_catalog_new_gray = 0x7f0205a9;
		public static final int selector_btn_green = 0x7f0205aa;
		public static final int selector_btn_grey = 0x7f0205ab;
		public static final int selector_btn_yellow = 0x7f0205ad;
	}

	public static final class id {
		public static final int btn_back = 0x7f0e00af;
		public static final int item_badge = 0x7f0e0128;
		public static final int item_btn_event = 0x7f0e012a;
		public static final int item_btn_func = 0x7f0e012b;
		public static final int item_icon = 0x7f0e0127;
		public static final int item_text_desc = 0x7f0e012c;
		public static final int item_text_title = 0x7f0e0129;
		public static final int layout_fail = 0x7f0e00b7;
		public static final int layout_title_bar = 0x7f0e00ae;
		public static final int list_view = 0x7f0e00b6;
	}

	public static final class integer {
		public static final int animation_delay = 0x7f0b0004;
	}

	public static final class layout {
		public static final int activity_inven_main = 0x7f03001a;
		public static final int item_app = 0x7f03003f;
	}

	public static final class string {
		public static final int cancel_msg = 0x7f07007e;
		public static final int cannot_install_msg = 0x7f07007f;
		public static final int err_msg_1 = 0x7f07010e;
		public static final int err_msg_2 = 0x7f07010f;
		public static final int err_msg_3 = 0x7f070110;
		public static final int inventory_name = 0x7f070120;
		public static final int list_btn_cannot_install = 0x7f07013d;
		public static final int list_btn_event = 0x7f07013e;
		public static final int list_btn_home = 0x7f07013f;
		public static final int list_btn_install = 0x7f070140;
		public static final int list_btn_run = 0x7f070141;
		public static final int list_btn_update = 0x7f070142;
		public static final int loading_msg = 0x7f070143;
		public static final int title_activity_install_receiver = 0x7f07024e;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f090003;
		public static final int AppTheme = 0x7f090080;
	}

	public static final class styleable {
		/** Attributes that can be used with a CatalogButton.
		                           <p>Includes the following attributes:</p>
		                           <table>
		                           <colgroup align="left" />
		                           <colgroup align="left" />
		                           <tr><th>Attribute</th><th>Description</th></tr>
		                           <tr><td><code>{@link #CatalogButton_image_type com.peldatia.android.appcataloglibrary:image_type}</code></td><td></td></tr>
		                           </table>
		                           @see #CatalogButton_image_type
		                        */
		public static final int[] CatalogButton = {
			0x7f01003e
		};
		/**
		  <p>This symbol is the offset where the {@link com.peldatia.android.appcataloglibrary.R.attr#image_type}
		  attribute's value can be found in the {@link #CatalogButton} array.
		  @attr name com.peldatia.android.appcataloglibrary:image_type
		*/
		public static final int CatalogButton_image_type = 0;
	};
}
