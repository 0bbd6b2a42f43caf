package com.calrator.callbreak.config;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.calrator.callbreak.GameMain;
import com.calrator.callbreak.tracking.data.product.InHouseProduct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Reads the remote config: one JSON string stored under getConfigKey(). Its plainest form, with
 * every field optional (missing ones keep the defaults below):
 * <pre>
 * {"fetchTimeInSec": 3600,
 *  "update": {"show": true, "required": false, "message": "A new version is out."},
 *  "products": [{"name": "Solitaire", "url": "https://example.com/solitaire", "icon": "pixel.png"}]}
 * </pre>
 * "show" asks for the update dialog; "required" takes NOT NOW away; "icon" is an internal file.
 */
public final class ConfigManager {
    private static final String DEFAULT_CONFIG = "{\"fetchTimeInSec\": 3600}";

    private final GameMain main;
    private final GlobalProperty globalProperty = new GlobalProperty();
    private final PolicyState policyState = new PolicyState();
    private final List<InHouseProduct> products = new ArrayList<>();

    public ConfigManager(GameMain main) {
        this.main = main;
        setRemoteValue(DEFAULT_CONFIG);
    }

    public String getConfigKey() {
        return "callbreak_config";
    }

    public Map<String, Object> getDefaults() {
        return Collections.singletonMap(getConfigKey(), DEFAULT_CONFIG);
    }

    public void setRemoteValue(String value) {
        JsonValue root = new JsonReader().parse(value);
        globalProperty.fetchTimeInSec = root.getLong("fetchTimeInSec", globalProperty.fetchTimeInSec);
        JsonValue update = root.get("update");
        if (update != null) {
            policyState.show = update.getBoolean("show", false);
            policyState.required = update.getBoolean("required", false);
            policyState.message = update.getString("message", policyState.message);
        }
        JsonValue list = root.get("products");
        if (list != null) {
            products.clear();
            for (JsonValue product : list) {
                products.add(new InHouseProduct(product.getString("name"), product.getString("url"),
                        product.getString("icon")));
            }
        }
    }

    public GlobalProperty getGlobalProperty() {
        return globalProperty;
    }

    public PolicyState policyState() {
        return policyState;
    }

    /** The update dialog shows while an update is asked for and neither deferred nor optional. */
    public boolean isForceUpdate() {
        return policyState.show && (policyState.required || !policyState.isUpdateDeferred());
    }

    public boolean isUpdateRequired() {
        return policyState.required;
    }

    /** The products not clicked yet. */
    public List<InHouseProduct> getProducts() {
        List<InHouseProduct> left = new ArrayList<>();
        for (InHouseProduct product : products) {
            if (!product.getClicked()) {
                left.add(product);
            }
        }
        return left;
    }

    public boolean hasProducts(int atLeast) {
        return getProducts().size() >= atLeast;
    }

    public static final class GlobalProperty {
        private long fetchTimeInSec = 3600;

        public long getFetchTimeInSec() {
            return fetchTimeInSec;
        }
    }

    /** The update request, and the player's NOT NOW, which is stored with the settings. */
    public final class PolicyState {
        private boolean show;
        private boolean required;
        private String message = "A new version of the game is available. Please update to continue.";

        public String getMessage() {
            return message;
        }

        public boolean isUpdateDeferred() {
            return main.getPrefs().isUpdateDeferred();
        }

        public void setUpdateDeferred(boolean deferred) {
            main.getPrefs().setUpdateDeferred(deferred);
        }
    }
}
