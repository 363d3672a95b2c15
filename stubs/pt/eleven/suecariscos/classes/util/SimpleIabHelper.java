// Stand-in for the Google Play in-app billing helper, which can't be had here. It talks to no
// store: setup succeeds, every purchase answers unpaid, and it owns only the purchases that a
// test's own call to addOwnedPurchase gives it. The key handed to it is neither read nor kept.
// Results are posted to the main thread, as the store's are, and none arrive after dispose().
package pt.eleven.suecariscos.classes.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class SimpleIabHelper {

    public interface OnIabOperationFinishedListener {
        void onIabSetupFinished(IabResult result);
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
        void onQueryPurchasesFinished(IabResult result, List<Purchase> purchases);
        void onQueryProductsFinished(IabResult result, SkuDetails details);
        void onConsumePurchasesFinished(IabResult result, List<Purchase> purchases);
    }

    static final int RESULT_OK = 0;
    static final int RESULT_ITEM_UNAVAILABLE = 4;
    static final int RESULT_ITEM_NOT_OWNED = 8;

    private static final List<Purchase> ownedPurchases = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnIabOperationFinishedListener listener;

    public SimpleIabHelper(Context context, String key, OnIabOperationFinishedListener listener) {
        this.listener = listener;
    }

    /** For tests only: the stand-in owns this purchase from now on. */
    public static void addOwnedPurchase(Purchase purchase) {
        ownedPurchases.add(purchase);
    }

    /** For tests only: the stand-in owns nothing. */
    public static void clearOwnedPurchases() {
        ownedPurchases.clear();
    }

    public void startSetup() {
        post(new Runnable() {
            public void run() {
                listener.onIabSetupFinished(new IabResult(RESULT_OK, "Setup successful."));
            }
        });
    }

    public void queryPurchases() {
        final List<Purchase> purchases = new ArrayList<>(ownedPurchases);
        post(new Runnable() {
            public void run() {
                listener.onQueryPurchasesFinished(new IabResult(RESULT_OK, "Inventory refreshed."), purchases);
            }
        });
    }

    public void purchasePremium(Activity activity, String developerPayload) {
        post(new Runnable() {
            public void run() {
                listener.onIabPurchaseFinished(new IabResult(RESULT_ITEM_UNAVAILABLE, "No store to buy from."), null);
            }
        });
    }

    public void consumePremium(Purchase purchase) {
        final boolean owned = ownedPurchases.remove(purchase);
        final List<Purchase> consumed = new ArrayList<>();
        if (owned) consumed.add(purchase);
        post(new Runnable() {
            public void run() {
                listener.onConsumePurchasesFinished(owned ? new IabResult(RESULT_OK, "Consumed.")
                        : new IabResult(RESULT_ITEM_NOT_OWNED, "Item not owned."), consumed);
            }
        });
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        listener = null;
    }

    private void post(final Runnable callback) {
        handler.post(new Runnable() {
            public void run() {
                if (listener != null) callback.run();
            }
        });
    }
}
