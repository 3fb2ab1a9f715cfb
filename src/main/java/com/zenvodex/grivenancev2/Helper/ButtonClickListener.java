package com.zenvodex.grivenancev2.Helper;

/**
 * Stands in for the project's Helper.ButtonClickListener, which the first commit uses but does not
 * hold. Adapters report a tap on a row's button with the row's position.
 */
public interface ButtonClickListener {
    void onBtnClick(int position);
}
