package com.shared.sdk.consent;

/**
 * Stand-in for the maker's consent SDK, which no registry serves. It cannot show a real form: the
 * form counts as answered once shown, and the status follows that for the rest of the process.
 */
public final class ConsentService {
    private static boolean answered;

    private ConsentService() {
    }

    public static ConsentStatus requestStatus() {
        return answered ? ConsentStatus.DO_NOT_SHOW : ConsentStatus.SHOW_CONSENT;
    }

    /** Shows the form, then closes it: onShown runs first, onClosed after. */
    public static void showForm(Runnable onShown, Runnable onClosed) {
        answered = true;
        onShown.run();
        onClosed.run();
    }
}
