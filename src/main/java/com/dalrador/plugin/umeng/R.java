package com.dalrador.plugin.umeng;

public final class R {
	public static final class drawable {

		public static final int umeng_common_gradient_green = 0x7f020456;

		public static final int umeng_common_gradient_orange = 0x7f020457;

		public static final int umeng_common_gradient_red = 0x7f020458;
        public static final int simple_notification_icon = 0x7f020454;

		public static final int bpush_gray_logo = 0x7f020099;

		public static final int bpush_list_item_bg = 0x7f02009a;

		public static final int bpush_message_prompt = 0x7f02009b;

		public static final int bpush_return_btn = 0x7f02009c;

		public static final int bpush_top_bg = 0x7f02009d;
	}
	public static final class layout {
		public static final int umeng_common_download_notification = 0x7f04005f;

		public static final int bpush_download_progress = 0x7f040031;

		public static final int bpush_media_list = 0x7f040032;

		public static final int bpush_media_list_item = 0x7f040033;

		public static final int notification_custom_builder = 0x7f040051;
	}

	public static final class string {
		public static final int umeng_common_action_cancel = 0x7f0900ae;

		public static final int umeng_common_action_continue = 0x7f0900ad;

		public static final int umeng_common_action_info_exist = 0x7f0900aa;

		public static final int umeng_common_action_pause = 0x7f0900ac;

		public static final int umeng_common_download_failed = 0x7f0900b4;

		public static final int umeng_common_download_finish = 0x7f0900b5;

		public static final int umeng_common_download_notification_prefix = 0x7f0900af;

		public static final int umeng_common_icon = 0x7f0900b8;

		public static final int umeng_common_info_interrupt = 0x7f0900ab;

		public static final int umeng_common_network_break_alert = 0x7f0900b3;

		public static final int umeng_common_patch_finish = 0x7f0900b6;

		public static final int umeng_common_pause_notification_prefix = 0x7f0900b0;

		public static final int umeng_common_silent_download_finish = 0x7f0900b7;

		public static final int umeng_common_start_download_notification = 0x7f0900b1;

		public static final int umeng_common_start_patch_notification = 0x7f0900b2;

	}
	public static final class id {
		public static final int umeng_common_icon_view = 0x7f070182;

		public static final int umeng_common_notification = 0x7f070186;

		public static final int umeng_common_notification_controller = 0x7f070183;

		public static final int umeng_common_progress_bar = 0x7f070189;

		public static final int umeng_common_progress_text = 0x7f070188;

		public static final int umeng_common_rich_notification_cancel = 0x7f070185;

		public static final int umeng_common_rich_notification_continue = 0x7f070184;

		public static final int umeng_common_title = 0x7f070187;
        public static final int notification_title = 2131165553; /*0x7f070171*/

        public static final int notification_icon = 2131165552; /*0x7f070170*/

        public static final int notification_time = 2131165555; /*0x7f070173*/

        public static final int notification_text = 2131165554; /*0x7f070172*/

		public static final int bpush_download_icon = 0x7f070103;

		public static final int bpush_download_progress = 0x7f070107;

		public static final int bpush_media_list_from_text = 0x7f07010d;

		public static final int bpush_media_list_img = 0x7f07010b;

		public static final int bpush_media_list_return_btn = 0x7f070108;

		public static final int bpush_media_list_time_text = 0x7f07010e;

		public static final int bpush_media_list_title = 0x7f07010c;

		public static final int bpush_media_none_layout = 0x7f070109;

		public static final int bpush_progress_percent = 0x7f070104;

		public static final int bpush_progress_text = 0x7f070106;

		public static final int bpush_progress_title = 0x7f070105;

		public static final int bpush_type_listview = 0x7f07010a;
	}
}
