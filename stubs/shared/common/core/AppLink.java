package shared.common.core;

/**
 * Stand-in for the maker's shared library: the store links of one app, as built by LinkFactory.
 */
public final class AppLink {
    private final String rateUrl;
    private final String shareUrl;
    private final String moreGamesUrl;

    public AppLink(String rateUrl, String shareUrl, String moreGamesUrl) {
        this.rateUrl = rateUrl;
        this.shareUrl = shareUrl;
        this.moreGamesUrl = moreGamesUrl;
    }

    public String getRateUrl() {
        return rateUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getMoreGamesUrl() {
        return moreGamesUrl;
    }
}
