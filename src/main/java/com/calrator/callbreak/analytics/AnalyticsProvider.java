/*
 * Holds the Flurry API key that AnalyticsTracker passes when it builds the Flurry agent.
 */
package com.calrator.callbreak.analytics;

public enum AnalyticsProvider {
    FLURRY("YOUR_FLURRY_API_KEY");

    private final String apiKey;

    private AnalyticsProvider(String apiKey) {
        this.apiKey = apiKey;
    }

    public final String getApiKey() {
        return apiKey;
    }
}
