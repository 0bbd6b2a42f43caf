package shared.common.core;

/**
 * Stand-in for the maker's shared library: the store a build is distributed through, with the
 * package name of that store's app on the device.
 */
public enum Platform {
    GOOGLE_PLAY("com.android.vending"),
    AMAZON("com.amazon.venezia");

    private final String packageName;

    Platform(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
