package shared.common.core;

/**
 * Stand-in for the maker's shared library: the UI theme a build reports.
 */
public enum Theme {
    DEFAULT,
    LIGHT,
    DARK
}
