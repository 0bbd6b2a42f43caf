package com.common.core.ads;

/** Stand-in for the maker's shared library: the kinds of ads. */
public enum AdType { NATIVE }
