/*
 * Lists the in-app products the store knows. Each has a fixed title, store identifier and offer
 * type, plus a price, availability and bought flag that change at run time. Because enum constants
 * are single shared instances, those setters change state seen by every screen. StoreManager fills
 * in price and availability from the store and marks items bought.
 */
package com.calrator.callbreak.panels;

import com.badlogic.gdx.pay.OfferType;

public enum InAppItem
{
    REMOVE_ADS("REMOVE ADS", "150", "com.calrator.callbreak.removeads", false, OfferType.ENTITLEMENT, false),
    /**
     * Fallback returned when a store identifier matches no product; StoreManager.handlePurchase
     * takes no action for it.
     */
    INVALID("INVALID", "150", "com.calrator", false, OfferType.ENTITLEMENT, false);

    private final String title;
    private final String identifier;
    private final OfferType productType;
    /**
     * Starts as the placeholder given here and is replaced by the store's formatted price once
     * product information loads.
     */
    private String price;
    private boolean available;
    private boolean bought;

    InAppItem(String title, String price, String identifier, boolean available, OfferType productType, boolean bought) {
        this.title = title;
        this.price = price;
        this.identifier = identifier;
        this.available = available;
        this.productType = productType;
        this.bought = bought;
    }

    public final String getIdentifier() {
        return this.identifier;
    }

    public final String getTitle() {
        return this.title;
    }

    public final OfferType getProductType() {
        return this.productType;
    }

    public final String getPrice() {
        return this.price;
    }

    public final boolean getBought() {
        return this.bought;
    }

    public final boolean getAvailable() {
        return this.available;
    }

    public final void setBought(boolean bought) {
        this.bought = bought;
    }

    public final void setPrice(String price) {
        this.price = price;
    }

    public final void setAvailable(boolean available) {
        this.available = available;
    }
}
