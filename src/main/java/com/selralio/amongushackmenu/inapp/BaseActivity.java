/*
 * Shared base for the purchase screens. onCreate builds one BillingProcessor per activity instance
 * and wires it to the anonymous handler below. Subclasses then call the check and payment helpers,
 * which all go through that processor. Purchase results come back through the handler, which sets
 * isPurchased or shows a short error toast. Subclasses must call super.onCreate before using any
 * helper, because billingProcessor is null until initBilling has run.
 */
package com.selralio.amongushackmenu.inapp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

public class BaseActivity extends Activity {
    protected Activity mActivity;
    private BillingProcessor billingProcessor;
    /**
     * Reset in onCreate and set to true only by the purchase callback.
     */
    protected boolean isPurchased = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mActivity = this;
        isPurchased = false;

        initBilling();
    }

    private void initBilling(){
        billingProcessor = new BillingProcessor(this,
                Config.LICENSE_KEY,
                Config.MERCHANT_ID,
                billingHandler);
    }

    /**
     * Field initializers run before onCreate, so this handler already exists when initBilling
     * passes it to the processor.
     */
    BillingProcessor.IBillingHandler billingHandler = new BillingProcessor.IBillingHandler() {
        @Override
        public void onProductPurchased(String productId, TransactionDetails details) {
            try{
                isPurchased = true;
            }catch (Exception e){
            }
        }

        @Override
        public void onPurchaseHistoryRestored() {
        }

        @Override
        public void onBillingError(int errorCode, Throwable error) {
            showToastMsg("Buy Error");
        }

        @Override
        public void onBillingInitialized() {

        }
    };

    /**
     * runOnUiThread runs the toast at once when already on the UI thread, and otherwise posts it
     * there.
     */
    private void showToastMsg(final String msg){
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    public boolean checkPayIAP(String productId) {
        return billingProcessor.isPurchased(productId);
    }

    public boolean checkPaySUB(String productId) {
        return billingProcessor.isSubscribed(productId);
    }

    public void paymentIAP(String productId) {
        billingProcessor.purchase(mActivity, productId);
    }

    public void paymentSUB(String productId) {
        billingProcessor.subscribe(mActivity, productId);
    }

    /**
     * Overloads the no-argument getClass with a String parameter. When no class has that name it
     * prints the stack trace and returns null, so callers must check the result.
     */
    public Class<?> getClass(String name) {
        Class<?>  classe = null;
        try
        {
            classe = Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace(); // Display the error on the console
        }
        return classe;
    }
    public void iAPFreeClick(){
        paymentIAP(Config.PRODUCT_ID_IAP);
    }

    public void iAPSubClick(){
        paymentIAP(Config.PRODUCT_ID_IAP_2);
    }
}
