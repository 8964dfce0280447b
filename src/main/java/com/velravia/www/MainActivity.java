package com.velravia.www;

import android.app.Activity;

/** The launcher's entry: R holds no layout, so it shows the theme alone. */
public class MainActivity extends Activity {
}
