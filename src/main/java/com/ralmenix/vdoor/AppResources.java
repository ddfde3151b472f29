package com.ralmenix.vdoor;

/**
 * The intercom's resources under the names its code uses; each field is the R id.
 */
public final class AppResources {

    public static final class Drawable {
        public static final int noti_large_icon = R.drawable.noti_large_icon;
        public static final int noti_small_icon = R.drawable.noti_small_icon;
    }

    public static final class Layout {
        public static final int activity_sip_call = R.layout.activity_sip_call;
        public static final int fragment_calling_video = R.layout.fragment_calling_video;
        public static final int fragment_calling_voice = R.layout.fragment_calling_voice;
        public static final int fragment_callout = R.layout.fragment_callout;
        public static final int popup_call_incoming_layout = R.layout.popup_call_incoming_layout;
    }

    public static final class Raw {
        public static final int canon = R.raw.canon;
        public static final int doorbell = R.raw.doorbell;
        public static final int ringback = R.raw.ringback;
    }

    public static final class Strings {
        public static final int notification_audio_callin = R.string.notification_audio_callin;
        public static final int notification_audio_talking = R.string.notification_audio_talking;
        public static final int notification_dialing = R.string.notification_dialing;
        public static final int notification_monitoring = R.string.notification_monitoring;
        public static final int notification_video_callin = R.string.notification_video_callin;
        public static final int notification_video_talking = R.string.notification_video_talking;
    }

    public static final class Id {
        public static final int btn_answer_audio = R.id.btn_answer_audio;
        public static final int btn_answer_video = R.id.btn_answer_video;
        public static final int btn_hangup = R.id.btn_hangup;
        public static final int call_name_textview = R.id.call_name_textview;
        public static final int ch_talk_time = R.id.ch_talk_time;
        public static final int close_button = R.id.close_button;
        public static final int sfvr_local_video_view = R.id.sfvr_local_video_view;
        public static final int sfvr_remote_video_view = R.id.sfvr_remote_video_view;
        public static final int sip_call_container = R.id.sip_call_container;
        public static final int sip_call_incoming = R.id.sip_call_incoming;
        public static final int tv_call_name = R.id.tv_call_name;
        public static final int tv_earphone = R.id.tv_earphone;
        public static final int tv_hands_free = R.id.tv_hands_free;
        public static final int tv_hang_up = R.id.tv_hang_up;
        public static final int tv_open_door = R.id.tv_open_door;
        public static final int tv_sip_caller = R.id.tv_sip_caller;
        public static final int vs_door_talking_handle_layout = R.id.vs_door_talking_handle_layout;
        public static final int vs_monitor_handle_layout = R.id.vs_monitor_handle_layout;
        public static final int vs_talking_handle_layout = R.id.vs_talking_handle_layout;
    }
}
