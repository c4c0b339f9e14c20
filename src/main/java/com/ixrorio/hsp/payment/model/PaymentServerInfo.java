/*
 * Holds three server URL strings (shop, billing and store gateway) as a mutable bean. It can be
 * built empty and filled through setters, or set all at once through the three-argument
 * constructor.
 */
package com.ixrorio.hsp.payment.model;

public class PaymentServerInfo {
    private String shopServerUrl;
    private String billingServerUrl;
    private String storeGatewayServerUrl;

    public PaymentServerInfo() {
        super();
    }

    /**
     * Arguments are taken in the order shop, billing, gateway. All three are Strings, so swapping
     * two of them compiles and silently stores the wrong URLs.
     */
    public PaymentServerInfo(String shopServerUrl, String BillingServerUrl, String storeGatewayServerUrl) {
        super();
        this.shopServerUrl = shopServerUrl;
        this.billingServerUrl = BillingServerUrl;
        this.storeGatewayServerUrl = storeGatewayServerUrl;
    }

    public String getShopServerUrl() {
        return shopServerUrl;
    }

    public void setShopServerUrl(String shopServerUrl) {
        this.shopServerUrl = shopServerUrl;
    }

    public String getBillingServerUrl() {
        return billingServerUrl;
    }

    public void setBillingServerUrl(String BillingServerUrl) {
        this.billingServerUrl = BillingServerUrl;
    }

    public String getStoreGatewayServerUrl() {
        return storeGatewayServerUrl;
    }

    public void setStoreGatewayServerUrl(String storeGatewayServerUrl) {
        this.storeGatewayServerUrl = storeGatewayServerUrl;
    }

    @Override
    public String toString() {
        // Only the shop and billing URLs appear in this text.
        return "BillingServerInfo [shopServerUrl=" + shopServerUrl + ", BillingServerUrl=" + billingServerUrl + "]";
    }
}
