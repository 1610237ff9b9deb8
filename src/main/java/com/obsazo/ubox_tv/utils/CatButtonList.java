package com.obsazo.ubox_tv.utils;

import android.widget.Button;

import java.util.ArrayList;

/**
 * The buttons of one row of categories or channels.
 */
public class CatButtonList {

    private final ArrayList<Button> buttons;

    public CatButtonList(ArrayList<Button> buttons) {
        this.buttons = buttons;
    }
}
