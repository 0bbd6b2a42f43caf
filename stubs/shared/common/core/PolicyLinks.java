package shared.common.core;

/**
 * Stand-in for the maker's shared library: the privacy policy link of the app.
 */
public final class PolicyLinks {
    private final String policyUrl;

    public PolicyLinks(String policyUrl) {
        this.policyUrl = policyUrl;
    }

    public String policyUrl() {
        return policyUrl;
    }
}
