package com.dalsaria.flames.ui.base;

import android.app.Activity;

/**
 * The base of the message center's screens.
 */
public class BaseActivity extends Activity {
}
