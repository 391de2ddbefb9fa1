/*
 * Drives the intro screen and the MainPayment paywall under Robolectric against Store, an
 * in-process fake of the store's billing service that is bound in place of the real one. When
 * tapped, the intro opens the maker if a product is owned and the paywall if not. The paywall
 * shows its close button after a delay, opens the maker on close, and sends each buy button to the
 * store. Tests that create no Store expect the unpaid path.
 */
package com.selralio.amongushackmenu.inapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.vending.billing.IInAppBillingService;
import com.selralio.amongushackmenu.MainActivity;
import com.selralio.amongushackmenu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IntroAndPaywallTest {

    /** Stands in for the store's billing service: lists the owned products, refuses every purchase. */
    static class Store extends IInAppBillingService.Stub {
        /**
         * owned is what getPurchases returns; asked records every SKU a buy intent was requested
         * for, in call order.
         */
        final List<String> owned = new ArrayList<>();
        final List<String> asked = new ArrayList<>();

        Store(String... owned) {
            Collections.addAll(this.owned, owned);
            // Registers this stub as the service bound for the com.android.vending component, so
            // the app's bindService hands it back as the binder.
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                    new ComponentName("com.android.vending", "Store"), this);
            // AsyncTask work then runs at once on the calling thread, so billing calls made in
            // background tasks finish before the test moves on.
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        }

        @Override
        public Bundle getPurchases(int version, String packageName, String type, String token) {
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            // Only "inapp" queries list the owned products, and every other type gets empty lists;
            // each entry is a JSON object holding just productId, paired with an empty signature
            // so the two lists stay the same length.
            for (String product : type.equals("inapp") ? owned : Collections.<String>emptyList()) {
                data.add("{\"productId\":\"" + product + "\"}");
                signatures.add("");
            }
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return bundle;
        }

        @Override
        public Bundle getBuyIntent(int version, String packageName, String sku, String type, String payload) {
            asked.add(sku);
            Bundle bundle = new Bundle();
            // Every buy request gets response code 6 and no buy intent, which the paywall is
            // expected to report with its "Buy Error" toast.
            bundle.putInt("RESPONSE_CODE", 6);
            return bundle;
        }

        @Override
        public int isBillingSupported(int version, String packageName, String type) {
            // Reports 0 for every type; the remaining methods return null or 0 and record nothing.
            return 0;
        }

        @Override
        public Bundle getSkuDetails(int version, String packageName, String type, Bundle skus) {
            return null;
        }

        @Override
        public int consumePurchase(int version, String packageName, String token) {
            return 0;
        }

        @Override
        public int stub(int version, String packageName, String type) {
            return 0;
        }

        @Override
        public Bundle getBuyIntentToReplaceSkus(int version, String packageName, List<String> old,
                                                String sku, String type, String payload) {
            return null;
        }

        @Override
        public Bundle getBuyIntentExtraParams(int version, String packageName, String sku, String type,
                                              String payload, Bundle extra) {
            return null;
        }

        @Override
        public Bundle getPurchaseHistory(int version, String packageName, String type, String token,
                                         Bundle extra) {
            return null;
        }

        @Override
        public int isBillingSupportedExtraParams(int version, String packageName, String type, Bundle extra) {
            return 0;
        }
    }

    private static Intent tapToPlay() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Idling runs the main-thread work posted while the intro started, so its texts are set
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Tap to Play", intro.txtPlay.getText().toString());
        // rootView must be the layout root itself, so a tap anywhere on the content reaches its
        // click listener.
        assertSame(intro.rootView, ((ViewGroup) intro.findViewById(android.R.id.content)).getChildAt(0));
        // Back is ignored on the intro; only the tap finishes it and starts the next screen.
        intro.onBackPressed();
        assertFalse(intro.isFinishing());
        intro.rootView.performClick();
        assertTrue(intro.isFinishing());
        // The started intent decides which screen follows, and callers check only its component.
        return shadowOf(intro).getNextStartedActivity();
    }

    @Test
    public void unpaidTapOpensThePaywall() {
        assertEquals(MainPayment.class.getName(), tapToPlay().getComponent().getClassName());
    }

    @Test
    public void ownedProductTapOpensTheMaker() {
        // Owning PRODUCT_ID_IAP_2 alone is enough to skip the paywall.
        new Store(Config.PRODUCT_ID_IAP_2);
        assertEquals(MainActivity.class.getName(), tapToPlay().getComponent().getClassName());
    }

    @Test
    public void paywallCloseShowsAfterFourSecondsAndOpensTheMaker() {
        MainPayment paywall = Robolectric.buildActivity(MainPayment.class).setup().get();
        // On the default screen the paywall's banner has id_1; the tall-screen test below expects
        // id_11 from the other layout.
        assertEquals(R.id.id_1, paywall.bannerView.getId());
        assertEquals(View.INVISIBLE, paywall.btn_close.getVisibility());
        // Idling 3900 ms and then 100 ms more brackets the delay: the button is still hidden just
        // before 3.9 seconds and visible at 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertEquals(View.INVISIBLE, paywall.btn_close.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, paywall.btn_close.getVisibility());

        // Back does nothing on the paywall either; the close button is the only way through to the
        // maker.
        paywall.onBackPressed();
        assertFalse(paywall.isFinishing());
        paywall.btn_close.performClick();
        assertTrue(paywall.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(paywall).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachBuyButtonAsksTheStoreForItsProductAndAnErrorToasts() {
        Store store = new Store();
        MainPayment paywall = Robolectric.buildActivity(MainPayment.class).setup().get();
        // Idling lets the billing binding and setup posted at start run before the buttons are
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        paywall.btn_1.performClick();
        paywall.btn_2.performClick();
        paywall.btn_3.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Buttons 1 to 3 ask for PRODUCT_ID_IAP, PRODUCT_ID_IAP_2 and PRODUCT_ID_IAP_3 in that
        // order, and the toast check sees only the last error.
        assertEquals(List.of(Config.PRODUCT_ID_IAP, Config.PRODUCT_ID_IAP_2, Config.PRODUCT_ID_IAP_3), store.asked);
        assertEquals("Buy Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp-xxhdpi")
    public void tallScreenTakesTheLargerPaywall() {
        MainPayment paywall = Robolectric.buildActivity(MainPayment.class).setup().get();
        assertEquals(R.id.id_11, paywall.bannerView.getId());
        assertEquals(80 * 3, paywall.btn_1.getLayoutParams().height);
    }
}
