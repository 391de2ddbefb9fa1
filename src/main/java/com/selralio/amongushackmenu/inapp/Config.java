/*
 * Product ids and billing settings read by BaseActivity's processor setup and by the paywall
 * screens' purchase and ownership checks.
 */
package com.selralio.amongushackmenu.inapp;

public class Config {
    //    ánh xạ product ID
    public static final String PRODUCT_ID_IAP = "iap.amongso.1";

    public static final String PRODUCT_ID_IAP_2 = "iap.amongso.2";

    public static final String PRODUCT_ID_IAP_3 = "iap.amongso.3";

    public static final String LICENSE_KEY = "YOUR_LICENSE_KEY";

    public static final String MERCHANT_ID = null;

}
