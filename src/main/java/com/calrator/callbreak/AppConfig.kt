package com.calrator.callbreak

import com.common.core.Card
import com.common.core.ads.AdType
import com.shared.sdk.consent.ConsentStatus
import common.platform.core.StoreType
import shared.common.core.Platform
import shared.common.core.PolicyLinks
import shared.common.core.Theme

/**
 * The app's settings: build flags, the start-up gates and what the platform start fills in.
 */
class AppConfig {
    /** The developer's pages. Every example.com address is a placeholder. */
    class AppInfo(
        private val developerName: String,
        private val developerInfo: String,
        private val websiteUrl: String,
        private val privacyUrl: String,
        private val feedbackEmail: String,
        private val socialTargets: List<Card>,
    ) {
        fun getDeveloperName() = developerName
        fun getDeveloperInfo() = developerInfo
        fun getWebsiteUrl() = websiteUrl
        fun getPrivacyUrl() = privacyUrl
        fun getFeedbackEmail() = feedbackEmail
        fun getSocialTargets() = socialTargets
    }

    enum class BuildVariant(val value: String) { DEBUG("debug"), RELEASE("release") }

    companion object {
        @JvmField var buildVariant = BuildVariant.DEBUG
        @JvmField var ageGateEnabled = true
        @JvmField var consentEnabled = true
        @JvmField var storeEnabled = true
        @JvmField var inHouseAdsEnabled = true
        /** The QA cheats; the Android start turns them off. */
        @JvmField var qaCheatsEnabled = true
        @JvmField var hasCheat = true

        @JvmField var consentStatus = ConsentStatus.CHECK_CONSENT
        private var adType = AdType.NATIVE

        @JvmField var appName = "Call Break"
        @JvmField var appVersion = "1.0.2"
        @JvmField var loadingText = "Loading..."
        @JvmField var osVersion = ""
        @JvmField var platformVersion = ""
        @JvmField var locale = ""
        @JvmField var country = ""
        @JvmField var countryCode = ""
        @JvmField var language = ""

        @JvmField var defaultPlatform = Platform.values()[0]
        @JvmField var store = StoreType.PLAY_STORE
        @JvmField var theme = Theme.values()[0]
        @JvmField val policyLinks = PolicyLinks("https://example.com/privacy-policy")
        @JvmField var appInfo = AppInfo(
            "Brightleaf", "example.com", "https://example.com",
            "https://example.com/privacy-policy", "feedback@example.com",
            listOf(
                Card(Card.Type.FACEBOOK, "0", "brightleaf", "https://example.com/facebook"),
                Card(Card.Type.TWITTER, "0", "brightleaf", "https://example.com/twitter"),
                Card(Card.Type.INSTAGRAM, "0", "brightleaf", "https://example.com/instagram"),
            ),
        )

        fun isRelease() = buildVariant == BuildVariant.RELEASE
        fun isDebug() = !isRelease()

        fun isAdEnabled(type: AdType) = adType == type
        fun setAdType(type: AdType) {
            adType = type
        }

        /** Shown while no age is stored. */
        fun needsAgeGate(prefs: GameSettings) = ageGateEnabled && prefs.getAge() <= 0

        /** The start waits on the consent screen until the platform's consent needs nothing more. */
        fun shouldDeferStartup() = consentEnabled && consentStatus != ConsentStatus.DO_NOT_SHOW

        /** Shown until the privacy policy is accepted. */
        fun needsGenericConsent(prefs: GameSettings) = !prefs.isPrivacyAccepted()

        /** GameMain calls these around building its settings; nothing here needs the game. */
        fun attach(game: GameMain) {}
        fun detach(game: GameMain) {}
    }
}
