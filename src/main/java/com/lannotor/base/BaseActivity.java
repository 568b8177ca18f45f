/*
 * An empty AppCompatActivity subclass that gives the app's activities one shared base type.
 */
package com.lannotor.base;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
