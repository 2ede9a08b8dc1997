/*
 * Holds one purchase request as plain String fields with getters and setters, and does no checking
 * of its own. MKGooglePayGetOrderMethod copies all eight fields into the map it passes to
 * MKHttpUtil.makePostGoogleData, keyed by the same names as the fields. A field left unset is put
 * into that map as null.
 */
package com.mk.overseas.sdk.entity;

/**
 * A purchase that the game asks for: the product, its price and the game's own order.
 */
public class MKGoogleOrderInfo {

    private String product_id;
    private String product_name;
    /**
     * Kept as text, so the price is passed on exactly as the game gave it, with no number parsing
     * or formatting.
     */
    private String price;
    /**
     * The game's own order id, sent next to the product so the server can tie its order back to
     * the game.
     */
    private String game_order_id;
    private String server_id;
    private String role_id;
    private String role_name;
    private String notify_url;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGame_order_id() {
        return game_order_id;
    }

    public void setGame_order_id(String game_order_id) {
        this.game_order_id = game_order_id;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }
}
