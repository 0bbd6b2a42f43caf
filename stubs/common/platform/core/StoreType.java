package common.platform.core;

/** Stand-in for the maker's shared library: the store the game was installed from. */
public enum StoreType { APP_STORE, PLAY_STORE, AMAZON }
