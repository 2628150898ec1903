package com.mycompany.app.setting;

public class SettingActivity {
}
