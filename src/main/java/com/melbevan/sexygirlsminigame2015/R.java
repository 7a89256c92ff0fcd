package com.melbevan.sexygirlsminigame2015;

public final class R {
    public static final class attr {
        public static final int refresh_time=0x7f010000;
        public static final int test_mode=0x7f010001;
        public static final int banner_type=0x7f010002;
        public static final int animation=0x7f010003;
        public static final int placementType=0x7f010004;
        public static final int canShowMR=0x7f010005;
    }
    public static final class layout {
        public static final int adview=0x7f030000;
        public static final int gallery=0x7f030001;
        public static final int main=0x7f030002;
        public static final int menu=0x7f030003;
        public static final int menu_checkbox=0x7f030004;
        public static final int menu_screen=0x7f030005;
        public static final int menu_text=0x7f030006;
    }
    public static final class drawable {
        public static final int bg=0x7f020000;
        public static final int black_screen=0x7f020001;
        public static final int button_exit_preview=0x7f020002;
        public static final int button_gallery=0x7f020003;
        public static final int button_menu=0x7f020004;
        public static final int button_next=0x7f020005;
        public static final int button_preview=0x7f020006;
        public static final int button_restart=0x7f020007;
        public static final int close=0x7f020008;
        public static final int exit=0x7f020009;
        public static final int frame=0x7f02000a;
        public static final int gallery=0x7f02000b;
        public static final int icon=0x7f02000c;
        public static final int more_games=0x7f02000d;
        public static final int moves=0x7f02000e;
        public static final int num0=0x7f02000f;
        public static final int num1=0x7f020010;
        public static final int num2=0x7f020011;
        public static final int num3=0x7f020012;
        public static final int num4=0x7f020013;
        public static final int num5=0x7f020014;
        public static final int num6=0x7f020015;
        public static final int num7=0x7f020016;
        public static final int num8=0x7f020017;
        public static final int num9=0x7f020018;
        public static final int oblic=0x7f020019;
        public static final int play=0x7f02001a;
        public static final int restart=0x7f02001b;
        public static final int save_image=0x7f02001c;
        public static final int score_card=0x7f02001d;
        public static final int settings=0x7f02001e;
        public static final int star=0x7f02001f;
        public static final int wallpaper=0x7f020020;
    }
    public static final class id {
        public static final int adview_container=0x7f0a0000;
        public static final int my_adview=0x7f0a0001;
        public static final int ButtonGallerySaveToGallery=0x7f0a0002;
        public static final int ButtonGallerySetToWallpaper=0x7f0a0003;
        public static final int GalleryViewContainer=0x7f0a0004;
        public static final int galleryView=0x7f0a0005;
        public static final int exampleGallery=0x7f0a0006;
        public static final int ButtonGalleryPlay=0x7f0a0007;
        public static final int CurrentLevel10=0x7f0a0008;
        public static final int CurrentLevel1=0x7f0a0009;
        public static final int MaxLevel10=0x7f0a000a;
        public static final int MaxLevel1=0x7f0a000b;
        public static final int BlockMovement100=0x7f0a000c;
        public static final int BlockMovement10=0x7f0a000d;
        public static final int BlockMovement1=0x7f0a000e;
        public static final int btnGameRestart=0x7f0a000f;
        public static final int GameViewContainer=0x7f0a0010;
        public static final int GameView=0x7f0a0011;
        public static final int btnMenuGameCompleted=0x7f0a0012;
        public static final int btnGamePlayPreview=0x7f0a0013;
        public static final int btnNextGameCompleted=0x7f0a0014;
        public static final int title=0x7f0a0015;
        public static final int TextView01=0x7f0a0016;
        public static final int description=0x7f0a0017;
        public static final int check=0x7f0a0018;
        public static final int txtTitle=0x7f0a0019;
        public static final int scrollView1=0x7f0a001a;
        public static final int btnPlay=0x7f0a001b;
        public static final int btnSettings=0x7f0a001c;
        public static final int btnGallery=0x7f0a001d;
        public static final int btnMoreGames=0x7f0a001e;
        public static final int btnExit=0x7f0a001f;
    }
    public static final class style {
        public static final int app_theme=0x7f090000;
    }
    public static final class anim {
        public static final int tween=0x7f040000;
    }
    public static final class styleable {
        public static final int[] GalleryTheme = {
            android.R.attr.galleryItemBackground
        };
        public static final int GalleryTheme_android_galleryItemBackground = 0;
        public static final int[] AdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005
        };
        public static final int AdView_animation = 3;
        public static final int AdView_banner_type = 2;
        public static final int AdView_canShowMR = 5;
        public static final int AdView_placementType = 4;
        public static final int AdView_refresh_time = 0;
        public static final int AdView_test_mode = 1;
    };
    public static final class string {
        public static final int app_name=0x7f080000;
        public static final int hello=0x7f080001;
        public static final int peek=0x7f080002;
        public static final int next=0x7f080003;
        public static final int Level=0x7f080004;
        public static final int Of=0x7f080005;
        public static final int menu_settings=0x7f080006;
        public static final int menu_more_puzzle=0x7f080007;
        public static final int menu_quit=0x7f080008;
        public static final int menu_gallery=0x7f080009;
        public static final int settings_complexity=0x7f08000a;
        public static final int settings_sound=0x7f08000b;
        public static final int settings_download=0x7f08000c;
        public static final int settings_move=0x7f08000d;
        public static final int settings_rotation=0x7f08000e;
        public static final int moving=0x7f08000f;
        public static final int Orientation=0x7f080010;
        public static final int questionExit=0x7f080011;
        public static final int yes=0x7f080012;
        public static final int no=0x7f080013;
        public static final int auto=0x7f080014;
        public static final int easy=0x7f080015;
        public static final int normal=0x7f080016;
        public static final int hard=0x7f080017;
        public static final int very_hard=0x7f080018;
        public static final int expert=0x7f080019;
        public static final int landscape=0x7f08001a;
        public static final int portrait=0x7f08001b;
        public static final int Drag=0x7f08001c;
        public static final int Touch=0x7f08001d;
        public static final int on=0x7f08001e;
        public static final int off=0x7f08001f;
        public static final int select=0x7f080020;
        public static final int select_move=0x7f080021;
        public static final int ButtonGallery=0x7f080022;
        public static final int ButtonGallerySave=0x7f080023;
        public static final int ButtonGallerySet=0x7f080024;
        public static final int Upgrade=0x7f080025;
        public static final int AccountName=0x7f080026;
        public static final int airpush_apikey=0x7f080027;
        public static final int airpush_appid=0x7f080028;
    };
    public static final class bool {
        public static final int sdk_airpush=0x7f060000;
    };
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
    };
    public static final class raw {
        public static final int sound=0x7f050000;
        public static final int sound2=0x7f050001;
        public static final int sound_1=0x7f050002;
        public static final int sound_2=0x7f050003;
        public static final int sound_3=0x7f050004;
        public static final int sound_4=0x7f050005;
        public static final int sound_5=0x7f050006;
        public static final int win=0x7f050007;
    };
}
