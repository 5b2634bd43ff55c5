package com.renridex.wealth;

import androidx.appcompat.app.AppCompatActivity;

/**
 * NativeCommon.startBHActivity 打开的页面；返回键关闭
 */
public class BHActivity extends AppCompatActivity {
}
