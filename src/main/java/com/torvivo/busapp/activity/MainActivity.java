package com.torvivo.busapp.activity;

/**
 * The home screen (route home/home); SecondActivity holds its code.
 */
public class MainActivity extends SecondActivity {
}
