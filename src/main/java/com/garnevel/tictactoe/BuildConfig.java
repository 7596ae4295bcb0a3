package com.garnevel.tictactoe;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
