/*
 * Implements PurchaseManager with empty bodies; the Activity passed to the constructor is not
 * kept.
 */
package com.calrator.callbreak.billing;

import android.app.Activity;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;

/**
 * Purchase manager that does nothing: no product information is available and
 * purchases are ignored.
 */
public final class NoOpStore implements PurchaseManager {
    public NoOpStore(Activity activity) {
    }

    @Override
    public Information getInformation(String identifier) {
        // Every identifier, known or not, gets Information.UNAVAILABLE.
        return Information.UNAVAILABLE;
    }

    @Override
    public boolean installed() {
        // Stays false even after install, which records nothing, so callers that check installed
        // never see a ready store.
        return false;
    }

    @Override
    public void install(PurchaseObserver purchaseObserver, PurchaseManagerConfig config, boolean autoRestore) {
    }

    @Override
    public void purchase(String identifier) {
    }

    @Override
    public void purchaseRestore() {
    }

    @Override
    public String storeName() {
        return "NoOp";
    }

    @Override
    public void dispose() {
    }
}
