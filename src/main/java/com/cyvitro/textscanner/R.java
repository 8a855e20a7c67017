package com.cyvitro.textscanner;

public final class R {

    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int black = 0x7f050021;
        public static final int ic_launcher_background = 0x7f05006e;
        public static final int purple_200 = 0x7f0500ce;
        public static final int purple_500 = 0x7f0500cf;
        public static final int purple_700 = 0x7f0500d0;
        public static final int teal_200 = 0x7f0500de;
        public static final int teal_700 = 0x7f0500df;
        public static final int white = 0x7f0500e4;
    }


    public static final class drawable {
        private drawable() {
        }

        public static final int ic_camera_alt_black_24dp = 0x7f07007a;
        public static final int ic_collections_black_24dp = 0x7f07007c;
        public static final int ic_delete_black_24dp = 0x7f07007d;
        public static final int ic_edit_black_24dp = 0x7f07007e;
        public static final int ic_flash_off_black_24dp = 0x7f07007f;
        public static final int ic_flash_on_black_24dp = 0x7f070080;
        public static final int ic_launcher_foreground = 0x7f070082;
        public static final int ic_list_black_24dp = 0x7f070083;
        public static final int ic_save_black_24dp = 0x7f070088;
        public static final int ic_settings_black_24dp = 0x7f070089;
        public static final int ic_share_black_24dp = 0x7f07008a;
        public static final int ic_volume_up_black_24dp = 0x7f07008b;
    }


    public static final class id {
        private id() {
        }

        public static final int adView = 0x7f080046;
        public static final int cameraShutterSoundSwitch = 0x7f08006d;
        public static final int captureImageView = 0x7f08006f;
        public static final int dateTextView = 0x7f080095;
        public static final int deleteItem = 0x7f08009b;
        public static final int editItem = 0x7f0800b8;
        public static final int editText = 0x7f0800b9;
        public static final int flashlightImageView = 0x7f0800d0;
        public static final int galleryImageView = 0x7f0800d7;
        public static final int linearLayout = 0x7f080100;
        public static final int listImageView = 0x7f080101;
        public static final int previewView = 0x7f080161;
        public static final int progressBar = 0x7f080162;
        public static final int recyclerView = 0x7f080168;
        public static final int saveItem = 0x7f080170;
        public static final int settingImageView = 0x7f080188;
        public static final int shareItem = 0x7f080189;
        public static final int speakAfterScanSwitch = 0x7f08019a;
        public static final int speakItem = 0x7f08019b;
        public static final int textTextView = 0x7f0801ca;
        public static final int toolbar = 0x7f0801da;
    }


    public static final class layout {
        private layout() {
        }

        public static final int activity_edit = 0x7f0b001c;
        public static final int activity_list = 0x7f0b001d;
        public static final int activity_main = 0x7f0b001e;
        public static final int activity_result = 0x7f0b001f;
        public static final int activity_setting = 0x7f0b0020;
        public static final int document = 0x7f0b0033;
    }


    public static final class menu {
        private menu() {
        }

        public static final int edit_menu = 0x7f0c0000;
        public static final int result_menu = 0x7f0c0001;

    }


    public static final class mipmap {
        private mipmap() {
        }

        public static final int ic_launcher = 0x7f0d0000;
        public static final int ic_launcher_foreground = 0x7f0d0001;
        public static final int ic_launcher_round = 0x7f0d0002;
    }


    public static final class raw {
        private raw() {
        }

        public static final int camera_shutter_click = 0x7f0f0000;
    }


    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f10001c;
        public static final int camera_shutter_sound = 0x7f100020;
        public static final int cancel = 0x7f100021;
        public static final int default_web_client_id = 0x7f100039;
        public static final int do_you_want_to_delete = 0x7f10003a;
        public static final int edit = 0x7f10003b;
        public static final int gcm_defaultSenderId = 0x7f100040;
        public static final int google_api_key = 0x7f100041;
        public static final int google_app_id = 0x7f100042;
        public static final int google_crash_reporting_api_key = 0x7f100043;
        public static final int google_storage_bucket = 0x7f100044;
        public static final int list = 0x7f100048;
        public static final int ok = 0x7f100087;
        public static final int project_id = 0x7f10008d;
        public static final int result = 0x7f10008e;
        public static final int save_done = 0x7f100096;
        public static final int setting = 0x7f100098;
        public static final int share = 0x7f100099;
        public static final int speak_after_scan = 0x7f10009a;
    }


    public static final class style {
        private style() {
        }

        public static final int Theme_Textscanner = 0x7f1101d3;
    }
}
