package com.ralleren.qichekz.activity;

import android.app.Activity;

/**
 * 选择小区
 */
public class CitySelector extends Activity {
}
