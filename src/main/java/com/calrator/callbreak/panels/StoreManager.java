/*
 * Connects the game to the gdx-pay PurchaseManager. install registers an offer for each InAppItem,
 * plus an observer that, once the store is ready, copies prices and availability into the items
 * and may restore earlier purchases. purchase and restore forward to the store only after
 * installation. Each completed or restored transaction is mapped back to an InAppItem by
 * identifier and handed to handlePurchase, which reports analytics and applies the product's
 * effect.
 */
package com.calrator.callbreak.panels;

import com.common.core.AnalyticsEvent;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import com.calrator.callbreak.AppConfig;
import com.calrator.callbreak.GameMain;

public final class StoreManager
{
    private final PurchaseManager purchaseManager;
    private final String tag = StoreManager.class.getSimpleName();
    private boolean initialized;

    public StoreManager(PurchaseManager purchaseManager) {
        this.purchaseManager = purchaseManager;
    }

    /**
     * Amazon and unrecognised stores show only the local price; Play Store and App Store append a
     * space and the currency code to it.
     */
    public final String formatPrice(Information information) {
        switch (AppConfig.store) {
            case AMAZON:
                return information.getLocalPricing();
            case PLAY_STORE:
            case APP_STORE:
                return information.getLocalPricing() + " " + information.getPriceCurrencyCode();
            default:
                return information.getLocalPricing();
        }
    }

    /**
     * Linear match on identifier; unknown identifiers yield INVALID rather than null, so callers
     * need no null check.
     */
    public final InAppItem findItem(String identifier) {
        for (InAppItem inAppItem : InAppItem.values()) {
            if (inAppItem.getIdentifier().equals(identifier)) {
                return inAppItem;
            }
        }
        return InAppItem.INVALID;
    }

    public final PurchaseManager getPurchaseManager() {
        return this.purchaseManager;
    }

    public final void handlePurchase(GameMain main, InAppItem inAppItem, boolean restored) {
        // This log line runs only when the debug flag is off.
        if (!AppConfig.Companion.isDebug()) {
            Gdx.app.log(tag, "handlePurchase " + inAppItem.getIdentifier());
        }

        // INVALID is not reported to analytics.
        if (inAppItem != InAppItem.INVALID) {
            if (restored) {
                main.trackEvent(AnalyticsEvent.PURCHASE_RESTORE, "identifier", inAppItem.getIdentifier());
            } else {
                main.trackEvent(AnalyticsEvent.PURCHASE_SUCCESS, "identifier", inAppItem.getIdentifier());

            }
        }

        // Only REMOVE_ADS has an effect; any other item, INVALID included, passes through without
        // action.
        switch (inAppItem) {
            case REMOVE_ADS:
                main.removeAds();
                // Marking the item bought before the refresh lets the rebuilt store rows show
                // BOUGHT instead of a BUY button.
                inAppItem.setBought(true);
                main.getSettingsScreen().getStorePanel().refresh();
                if (restored) {
                    main.showToast("Purchase restored successfully.");
                } else {
                    main.showToast("Successfully purchased.");
                }
                break;
        }
    }

    public final void install(final GameMain main) {
        initialized = true;
        PurchaseObserver purchaseObserver = new PurchaseObserver() {
            @Override
            public void handleInstall() {
                for (InAppItem inAppItem : InAppItem.values()) {
                    Information information = getPurchaseManager().getInformation(inAppItem.getIdentifier());
                    // A missing or UNAVAILABLE entry marks the item unavailable and leaves its
                    // previous price in place.
                    if (information != null && !information.equals(Information.UNAVAILABLE)) {
                        inAppItem.setPrice(formatPrice(information));
                        inAppItem.setAvailable(true);
                    } else {
                        inAppItem.setAvailable(false);
                    }
                }

                // On non-iOS platforms a restore starts automatically unless the prefs say one
                // already happened; on iOS only restore() starts one.
                if (Gdx.app.getType() != Application.ApplicationType.iOS) {
                    if (!main.getPrefs().wasRestored()) {
                        getPurchaseManager().purchaseRestore();
                    }
                }
            }

            @Override
            public void handleInstallError(Throwable e) {
                main.logException(e);
                if (!AppConfig.Companion.isDebug()) {
                    Gdx.app.log("handleInstallError ", e.getMessage());
                }
            }

            @Override
            public void handlePurchase(Transaction transaction) {
                InAppItem inAppItem = findItem(transaction.getIdentifier());
                StoreManager.this.handlePurchase(main, inAppItem, false);
            }

            @Override
            public void handlePurchaseError(Throwable e) {
                main.logException(e);
                if (!AppConfig.Companion.isDebug()) {
                    Gdx.app.log("HandlePurchase Error", e.getMessage());
                }
            }

            @Override
            public void handlePurchaseCanceled() {
                main.showToast("Purchase cancelled.");
            }

            @Override
            public void handleRestore(Transaction[] transactions) {
                // Each restored transaction is applied on its own, so every REMOVE_ADS transaction
                // shows its own toast.
                for (int i = 0, lastIndex = transactions.length - 1; i <= lastIndex; i++) {
                    InAppItem inAppItem = findItem(transactions[i].getIdentifier());
                    StoreManager.this.handlePurchase(main, inAppItem, true);
                }
            }

            @Override
            public void handleRestoreError(Throwable e) {
                main.logException(e);
                if (!AppConfig.Companion.isDebug()) {
                    Gdx.app.log("Error during restore:", e.getMessage());
                }
            }
        };

        PurchaseManagerConfig pmc = new PurchaseManagerConfig();

        // Every enum value, INVALID included, is registered as an offer with its type and
        // identifier.
        for (InAppItem inAppItem : InAppItem.values()) {
            pmc.addOffer(new Offer().setType(inAppItem.getProductType()).setIdentifier(inAppItem.getIdentifier()));
        }

        // The third argument asks the store to fetch product information during install, which
        // handleInstall then reads.
        purchaseManager.install(purchaseObserver, pmc, true);
    }

    public final void purchase(InAppItem inAppItem) {
        // Before installation completes, the call is dropped without notice.
        if (purchaseManager.installed()) {
            purchaseManager.purchase(inAppItem.getIdentifier());
        }
    }

    public final void restore() {
        if (purchaseManager.installed()) {
            purchaseManager.purchaseRestore();
        }
    }
}
