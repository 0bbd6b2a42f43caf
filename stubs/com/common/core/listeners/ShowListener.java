package com.common.core.listeners;

/** Stand-in for the maker's shared library: told when an ad is shown. */
public interface ShowListener {
    void onShow();
}
