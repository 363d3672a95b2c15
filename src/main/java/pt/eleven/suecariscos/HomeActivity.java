/*
 * Serves as the main menu screen. On creation it goes full screen, touches AppState's database
 * helper, applies the preference defaults, restores the match id stored under "current_match" on a
 * background thread, and starts an in-app billing helper. The billing key is built at runtime: two
 * Base64 strings are decoded, XOR-ed byte by byte, and the result is re-encoded. The callbacks in
 * mIABListener turn AppState's pro flag on only for a "suecariscos.pro" purchase whose developer
 * payload contains the name of a device account of type "com.google". The buy flow passes the
 * concatenated account names to purchasePremium. The game mode screen opens only when the pro flag
 * is set.
 */
package pt.eleven.suecariscos;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.Toast;

import java.util.List;

import pt.eleven.suecariscos.classes.AppState;
import pt.eleven.suecariscos.classes.Match;
import pt.eleven.suecariscos.classes.util.Base64;
import pt.eleven.suecariscos.classes.util.Base64DecoderException;
import pt.eleven.suecariscos.classes.util.IabResult;
import pt.eleven.suecariscos.classes.util.Purchase;
import pt.eleven.suecariscos.classes.util.SimpleIabHelper;
import pt.eleven.suecariscos.classes.util.SkuDetails;

public final class HomeActivity extends Activity {

    /**
     * When true, an owned pro purchase also shows a consume button, and consume results are
     * handled. When false, onConsumePurchasesFinished throws.
     */
    boolean isDebug = false;

    ProgressDialog progressDialog;

    SimpleIabHelper mHelper;
    /**
     * Reassigned in onCreate before it is used as the XOR pad for the key.
     */
    String name = "SuecaRiscos";
    /**
     * Decoded and XOR-ed with the decoded name to form the key passed to SimpleIabHelper. This
     * text is not passed on by itself.
     */
    String base64EncodedPublicKey = "reCDpTSqcZ6T/FZ3k7EyiNsURKU6Dj3UoGrbo82AwiV/I8FCEP/x7IecsyR3txmnkfPZbAZwgEA+/eHnM3Cm5jas90UN/dJdWqtjK1iM1OUjFElFubCe49z38tiT093tu2MkKfbvZvf1/j331dnty1wV2EZcLzvf/g7dJo2+xg8OxxkSTu+WBBEj6UqHIUVXVQvpj2xkE7ryNbAPoy3v2bVKn2lBg0W7vKy4eAJdtVdtBY7MvxdN0fwSeYiSsoP9weH3wYa+pr8t0GWsSCsWZkSEHndwNvCe6Fpz7XpNSr9EHrf9BbM8MJzxp+t1GmCtgHQ9YVhXIedjXn0qT+o2MMQWUEDfJyfyKnJ5sUaDIr22Mab1HgW+uBG0nlEJUgcFpmCBhgSm";
    Button continueButton;

    /**
     * Combines a with key byte by byte, cycling through key when it is shorter. Byte i uses key[i
     * % key.length], so with a 3-byte key a[3] pairs with key[0]. The output has a's length, and
     * an empty key with a non-empty a throws ArithmeticException.
     */
    private byte[] xorWithKey(byte[] a, byte[] key) {
        byte[] out = new byte[a.length];
        for (int i = 0; i < a.length; i++) {
            out[i] = (byte) (a[i] ^ key[i % key.length]);
        }
        return out;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, otherwise it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);

		/* Set up the application's user interface */
        setContentView(R.layout.activity_home);

        // Called only for its effect on AppState, using the application context rather than this
        // activity.
        AppState.getDbHelper(getApplicationContext());
        // With false, the defaults are applied only on the first run, so values the user has
        // changed are kept.
        PreferenceManager.setDefaultValues(HomeActivity.this, R.xml.preferences, false);

		/* Buttons */
        Button gameButton = (Button) findViewById(R.id.button_game);
        Button gameModeButton = (Button) findViewById(R.id.button_gameMode);
        Button historyButton = (Button) findViewById(R.id.button_history);
        continueButton = (Button) findViewById(R.id.button_continue);

        Typeface font = AppState.getFont();
        gameButton.setTypeface(font);
        continueButton.setTypeface(font);
        gameModeButton.setTypeface(font);
        historyButton.setTypeface(font);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // The default of -1 means nothing is stored, and only a positive id triggers a restore.
        final long matchId = settings.getLong("current_match", -1L);

        if (matchId > 0) {
            // Created here on the UI thread, so runnables posted to it from the worker thread run
            // on the UI thread.
            final Handler handler = new Handler();
            new Thread(new Runnable() {

                @Override
                public void run() {

                    // Constructing the Match runs on the worker thread. Only setMatch and the
                    // button update are posted back.
                    final Match currentMatch = new Match(matchId);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            boolean success = AppState.setMatch(currentMatch);
                            // The button is enabled only if AppState accepts the restored match.
                            // onResume also sets it from AppState.
                            if (success && HomeActivity.this != null) continueButton.setEnabled(true);
                        }
                    });
                }
            }).start();

        }

        // This value, not the field's initial one, is the pad used below.
        name = "nWKChwSnd5e5eh7xZLwzidoRRKa4DzLUkOjaqc8CwyR/5uUAdR989Q5Ao+F5nvYX";
        try {
            byte[] basekey = Base64.decode(base64EncodedPublicKey);
            byte[] baserandom = Base64.decode(name);
            // Each decoded key byte i is XOR-ed with pad byte i % padLength, and the bytes are
            // re-encoded to Base64 before reaching the helper.
            String key = Base64.encode(xorWithKey(basekey, baserandom));
            mHelper = new SimpleIabHelper(this, key, mIABListener);
            mHelper.startSetup();
        } catch (Base64DecoderException e) {
            AppState.makeProVersion(false);
            Toast.makeText(this, R.string.free_version_toast, Toast.LENGTH_LONG).show();
        }
    }

    // Launch Info Screen
    public void onClickInfo(View view) {
        Intent i = new Intent(this, InfoActivity.class);
        startActivity(i);
    }

    // Launch Game Config Screen
    public void startGame(View view) {
        Intent i = new Intent(this, GameConfigActivity.class);
        startActivity(i);
    }

    // Launch Game
    public void continueGame(View view) {
        // Does nothing when AppState holds no match. Each game type opens its own board, and any
        // other type goes back to game configuration.
        Match mMatch = AppState.getMatch();
        if (mMatch != null) {
            Intent i;
            switch (mMatch.gameType) {
                case GAME_TYPE_SUECA_4:
                    i = new Intent(this, Board4Activity.class);break;
                case GAME_TYPE_SUECA_10:
                    i = new Intent(this, Board10Activity.class);break;
                default:
                    i = new Intent(this, GameConfigActivity.class);break;
            }
            startActivity(i);
        }
    }

    // Launch Game Mode Screen
    public void showGameMode(View view) {
        // Only the pro flag set by the billing callbacks opens this screen. Otherwise a buy/cancel
        // dialog is shown.
        if (AppState.isPro()) {
            Intent i = new Intent(this, GameModeActivity.class);
            startActivity(i);
        } else {
            AlertDialog.Builder bld = new AlertDialog.Builder(this);
            bld.setMessage(R.string.free_version_feature);
            bld.setPositiveButton(R.string.buy, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mHelper != null) {
                        // This dialog is not cancelable. It is dismissed by hideWaitUI in
                        // onIabPurchaseFinished, on both success and failure.
                        showWaitUI();

                        // Names are joined with no separator, so "a@x" and "b@y" give "a@xb@y".
                        // The check later uses contains, so any single account name found in the
                        // payload matches.
                        String idString = "";
                        AccountManager manager = AccountManager.get(HomeActivity.this);
                        Account[] accounts = manager.getAccountsByType("com.google");
                        for (Account account : accounts) {
                            idString += account.name;
                        }
                        mHelper.purchasePremium(HomeActivity.this, idString);
                    }
                }
            });
            bld.setNegativeButton(R.string.cancel, null);
            AlertDialog alert = bld.create();
            alert.show();
        }
    }

    // Launch History Screen
    public void showHistory(View view) {
        Intent i = new Intent(this, HistoryActivity.class);
        startActivity(i);
    }

    // Launch Settings Screen
    public void showSettings(View view) {
        Intent i = new Intent(this, PreferencesActivity.class);
        startActivity(i);
    }

    /**
     * Each call replaces progressDialog, so hideWaitUI dismisses only the most recent dialog.
     */
    private void showWaitUI() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Processing...");
        progressDialog.setMessage("Please wait.");
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    private void hideWaitUI() {
        if (progressDialog != null) progressDialog.dismiss();
    }

    SimpleIabHelper.OnIabOperationFinishedListener mIABListener =
            new SimpleIabHelper.OnIabOperationFinishedListener() {

                @Override
                public void onIabSetupFinished(IabResult result) {
                    // Owned purchases are queried only after setup succeeds. A failed setup leaves
                    // the pro flag untouched here.
                    if (result.isSuccess() && mHelper != null) {
                        mHelper.queryPurchases();
                    }
                }

                @Override
                public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                    if (mHelper != null) {
                        if (result.isFailure()) {
                            hideWaitUI();
                            Toast.makeText(HomeActivity.this, R.string.the_purchase_failed, Toast.LENGTH_LONG).show();
                        } else {
                            // A successful result still counts as a failure unless the SKU matches
                            // and the payload contains a current account name. The early return
                            // skips the failure toast below.
                            if (purchase.getSku().contentEquals("suecariscos.pro")) {
                                String tmpString = purchase.getDeveloperPayload();
                                AccountManager manager = AccountManager.get(HomeActivity.this);
                                Account[] accounts = manager.getAccountsByType("com.google");
                                for (Account account : accounts) {
                                    if (tmpString.contains(account.name)) {
                                        AppState.makeProVersion(true);

                                        hideWaitUI();
                                        Toast.makeText(HomeActivity.this, R.string.the_purchase_completed, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                            }
                            hideWaitUI();
                            Toast.makeText(HomeActivity.this, R.string.the_purchase_failed, Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onQueryPurchasesFinished(IabResult result, List<Purchase> inv) {
                    if (mHelper != null) {
                        if (result.isFailure()) {
                            // A failed query turns pro off, as does finding no match below.
                            AppState.makeProVersion(false);
                            Toast.makeText(HomeActivity.this, R.string.free_version_toast, Toast.LENGTH_LONG).show();
                        } else {
                            boolean found = false;
                            // The inner break stops at the first matching account, and the found
                            // check then stops the outer loop over purchases.
                            if (inv.size() > 0) {
                                for (final Purchase purchase : inv) {
                                    if (purchase.getSku().contentEquals("suecariscos.pro")) {
                                        String tmpString = purchase.getDeveloperPayload();
                                        AccountManager manager = AccountManager.get(HomeActivity.this);
                                        Account[] accounts = manager.getAccountsByType("com.google");
                                        for (Account account : accounts) {
                                            if (tmpString.contains(account.name)) {
                                                AppState.makeProVersion(true);
                                                Toast.makeText(HomeActivity.this, R.string.pro_version_toast, Toast.LENGTH_LONG).show();

                                                found = true;
                                                if (isDebug) {
                                                    Button button_consume = ((Button) findViewById(R.id.button_consume));
                                                    button_consume.setVisibility(View.VISIBLE);
                                                    button_consume.setOnClickListener(new View.OnClickListener() {
                                                        public void onClick(View arg0) {
                                                            mHelper.consumePremium(purchase);
                                                        }
                                                    });
                                                }
                                                break;
                                            }
                                        }
                                        if (found) break;
                                    }
                                }
                            }
                            // An empty inventory, or one with no matching pro purchase, turns pro
                            // off.
                            if (!found) {
                                AppState.makeProVersion(false);
                                Toast.makeText(HomeActivity.this, R.string.free_version_toast, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }

                @Override
                public void onQueryProductsFinished(IabResult result, SkuDetails inv) {
                    // No method in this class requests product details, so this callback throws if
                    // it is ever reached.
                    throw new IllegalStateException("Operation Not Allowed");
                }

                @Override
                public void onConsumePurchasesFinished(IabResult result, List<Purchase> inv) {
                    // In debug mode, consuming hides the consume button and clears the pro flag so
                    // the purchase can be repeated.
                    if (isDebug) {
                        ((Button) findViewById(R.id.button_consume)).setVisibility(View.INVISIBLE);

                        AppState.makeProVersion(false);
                        Toast.makeText(HomeActivity.this, "Debug Consume finished", Toast.LENGTH_LONG).show();
                    } else {
                        throw new IllegalStateException("Operation Not Allowed");
                    }
                }

            };

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on every resume from whatever match AppState holds at that moment.
        continueButton.setEnabled(AppState.getMatch() != null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling mHelper after dispose makes every billing callback, which checks mHelper, do
        // nothing if it arrives after destruction.
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
    }

}
