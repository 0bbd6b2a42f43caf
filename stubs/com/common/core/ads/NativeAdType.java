package com.common.core.ads;

/** Stand-in for the maker's shared library: the sizes of native ads. */
public enum NativeAdType { MEDIUM }
