package com.calrator.callbreak.tracking.data.product;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

/**
 * One of the developer's own games offered in the native ad icons. The icon texture is made on
 * first use, on the render thread.
 */
public final class InHouseProduct {
    private final String name;
    private final String url;
    private final String icon;
    private boolean clicked;
    private Texture texture;

    public InHouseProduct(String name, String url, String icon) {
        this.name = name;
        this.url = url;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean getClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public Texture getTexture() {
        if (texture == null) {
            texture = new Texture(Gdx.files.internal(icon));
        }
        return texture;
    }
}
