package com.xuexiang.xui.widget.dialog.materialdialog;

/** Stand-in for XUI's DialogAction (not the library's code): which button of a MaterialDialog was tapped. */
public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
