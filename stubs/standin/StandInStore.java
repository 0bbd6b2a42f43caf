package standin;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

/**
 * Stand-in for a platform store, which cannot be had here. It lists the configured offers with no
 * known price and answers unpaid: every purchase is cancelled and a restore finds nothing.
 */
public final class StandInStore implements PurchaseManager {
    private PurchaseObserver observer;
    private PurchaseManagerConfig config;

    @Override
    public String storeName() {
        return "StandIn";
    }

    @Override
    public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoRestore) {
        this.observer = observer;
        this.config = config;
        observer.handleInstall();
    }

    @Override
    public boolean installed() {
        return observer != null;
    }

    @Override
    public Information getInformation(String identifier) {
        Offer offer = config == null ? null : config.getOffer(identifier);
        if (offer == null) {
            return Information.UNAVAILABLE;
        }
        return Information.newBuilder().localName(identifier).localPricing("n/a").priceCurrencyCode("").build();
    }

    @Override
    public void purchase(String identifier) {
        observer.handlePurchaseCanceled();
    }

    @Override
    public void purchaseRestore() {
        observer.handleRestore(new Transaction[0]);
    }

    @Override
    public void dispose() {
        observer = null;
    }
}
