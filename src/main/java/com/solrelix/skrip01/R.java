package com.solrelix.skrip01;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class array {
        public static final int c_pic_item=0x7f070003;
        public static final int c_pic_value=0x7f070004;
        public static final int pilihan=0x7f070000;
        public static final int res_item=0x7f070005;
        public static final int res_value=0x7f070006;
        public static final int rfs_item=0x7f070001;
        public static final int rfs_value=0x7f070002;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int themes=0x7f090000;
    }
    public static final class drawable {
        public static final int ic_capture=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int ic_next=0x7f020002;
        public static final int ic_prev=0x7f020003;
        public static final int ic_settings=0x7f020004;
        public static final int ic_shot=0x7f020005;
        public static final int ic_splash=0x7f020006;
        public static final int ic_tutor=0x7f020007;
    }
    public static final class id {
        public static final int androidip=0x7f0b0009;
        public static final int gallery=0x7f0b0001;
        public static final int imageButton1=0x7f0b0003;
        public static final int imageButton2=0x7f0b0002;
        public static final int imageView1=0x7f0b000b;
        public static final int menu_settings=0x7f0b000c;
        public static final int menu_utama=0x7f0b0004;
        public static final int picture=0x7f0b0000;
        public static final int pilihan=0x7f0b000a;
        public static final int preView=0x7f0b0005;
        public static final int startButton=0x7f0b0007;
        public static final int stopButton=0x7f0b0008;
        public static final int surface_overlay=0x7f0b0006;
    }
    public static final class layout {
        public static final int gallery=0x7f030000;
        public static final int main=0x7f030001;
        public static final int splash=0x7f030002;
    }
    public static final class menu {
        public static final int main=0x7f0a0000;
    }
    public static final class raw {
        public static final int tes=0x7f050000;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f060001;
        public static final int menu_settings=0x7f060002;
        public static final int menu_utama=0x7f060003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
        public static final int Theme_WhiteText=0x7f080002;
    }
    public static final class styleable {
        public static final int[] PicGallery={
            0x0101014c
        };
        public static final int PicGallery_android_galleryItemBackground=0;
    }
    public static final class xml {
        public static final int pref=0x7f040000;
    }
}
