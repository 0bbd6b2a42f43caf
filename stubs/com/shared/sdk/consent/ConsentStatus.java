package com.shared.sdk.consent;

/** Stand-in for the maker's consent SDK: CHECK_CONSENT while the answer is pending. */
public enum ConsentStatus { CHECK_CONSENT, SHOW_CONSENT, DO_NOT_SHOW }
