package com.common.core;

/** Stand-in for the maker's shared library: one social page of the developer. */
public final class Card {
    public enum Type { FACEBOOK, TWITTER, INSTAGRAM }

    private final Type type;
    private final String id;
    private final String handle;
    private final String url;

    public Card(Type type, String id, String handle, String url) {
        this.type = type;
        this.id = id;
        this.handle = handle;
        this.url = url;
    }

    public Type getType() { return type; }

    public String getId() { return id; }

    public String getHandle() { return handle; }

    /** The web page, used when the social app is missing. */
    public String getUrl() { return url; }
}
