package com.example.android.bluetoothlegatt;

public final class R {
    public static final class attr {}
    
    public static final class drawable {
        public static int ic_launcher=0x7f020000;
        public static int tile=0x7f020001;
    }
    
    public static final class layout {
        public static int actionbar_indeterminate_progress=0x7f030000;
        public static int activity_custom=0x7f030001;
        public static int activity_main=0x7f030002;
        public static int fragment_custom=0x7f030003;
        public static int gatt_services_characteristics=0x7f030004;
        public static int listitem_device=0x7f030005;
    }
    
    public static final class string {
        public static int action_settings=0x7f040014;
        public static int app_name=0x7f040000;
        public static int ble_not_supported=0x7f040002;
        public static int connected=0x7f040007;
        public static int disconnected=0x7f040008;
        public static int error_bluetooth_not_supported=0x7f04000a;
        public static int hello_world=0x7f040013;
        public static int intro_message=0x7f040001;
        public static int label_data=0x7f040003;
        public static int label_device_address=0x7f040004;
        public static int label_state=0x7f040005;
        public static int menu_connect=0x7f04000e;
        public static int menu_disconnect=0x7f04000f;
        public static int menu_scan=0x7f040010;
        public static int menu_stop=0x7f040011;
        public static int no_data=0x7f040006;
        public static int title_activity_custom=0x7f040012;
        public static int title_devices=0x7f040009;
        public static int unknown_characteristic=0x7f04000c;
        public static int unknown_device=0x7f04000b;
        public static int unknown_service=0x7f04000d;
    }
    
    public static final class dimen {
        public static int activity_horizontal_margin=0x7f050000;
        public static int activity_vertical_margin=0x7f050001;
        public static int horizontal_page_margin=0x7f050007;
        public static int margin_huge=0x7f050006;
        public static int margin_large=0x7f050005;
        public static int margin_medium=0x7f050004;
        public static int margin_small=0x7f050003;
        public static int margin_tiny=0x7f050002;
        public static int vertical_page_margin=0x7f050008;
    }
    
    public static final class style {
        public static int AppTheme=0x7f060002;
        public static int Theme_Base=0x7f060000;
        public static int Theme_Sample=0x7f060001;
        public static int Widget=0x7f060003;
        public static int Widget_SampleMessage=0x7f060004;
        public static int Widget_SampleMessageTile=0x7f060005;
    }
    
    public static final class menu {
        public static int custom=0x7f070000;
        public static int gatt_services=0x7f070001;
        public static int main=0x7f070002;
    }
    
    public static final class id {
        public static int action_settings=0x7f080008;
        public static int connection_state=0x7f080004;
        public static int container=0x7f080000;
        public static int data_value=0x7f080005;
        public static int device_address=0x7f080003;
        public static int device_name=0x7f080007;
        public static int gatt_services_list=0x7f080006;
        public static int menu_connect=0x7f08000a;
        public static int menu_disconnect=0x7f08000b;
        public static int menu_refresh=0x7f080009;
        public static int menu_scan=0x7f08000c;
        public static int menu_stop=0x7f08000d;
        public static int textView1=0x7f080001;
        public static int textView2=0x7f080002;
    }
}
