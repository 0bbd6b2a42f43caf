package shared.common.core;

/**
 * Stand-in for the maker's shared library: builds the store links of an app from its platform and
 * package name. With the store's app installed the rate and more-games links use its URL scheme,
 * else the store's web page; the share link is always the web page.
 */
public final class LinkFactory {
    /** Placeholder: the developer's name on the store is not known here. */
    public static final String DEVELOPER_NAME = "YOUR_DEVELOPER_NAME";

    private LinkFactory() {
    }

    public static AppLink create(Platform platform, PolicyLinks policyLinks, boolean isAppInstalled, String packageName) {
        switch (platform) {
            case AMAZON: {
                String web = "https://www.amazon.com/gp/mas/dl/android?p=" + packageName;
                String app = "amzn://apps/android?p=" + packageName;
                return new AppLink(isAppInstalled ? app : web, web,
                        (isAppInstalled ? app : web) + "&showAll=1");
            }
            default: {
                String web = "https://play.google.com/store/apps/details?id=" + packageName;
                String app = "market://details?id=" + packageName;
                return new AppLink(isAppInstalled ? app : web, web, isAppInstalled
                        ? "market://search?q=pub:" + DEVELOPER_NAME
                        : "https://play.google.com/store/apps/developer?id=" + DEVELOPER_NAME);
            }
        }
    }
}
