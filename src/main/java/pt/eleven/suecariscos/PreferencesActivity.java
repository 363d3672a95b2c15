/*
 * Settings screen that saves the screen-always-on toggle in the default shared preferences, wipes
 * the stored match history after the user confirms, and runs the in-app purchase and restore of
 * the pro upgrade. onCreate unmasks the billing public key, builds mHelper and starts its setup.
 * The button handlers then call purchasePremium or queryPurchases, and mHelper reports back
 * through mIABListener, which sets the pro flag in AppState. mHelper must also receive
 * onActivityResult to finish a purchase flow. onDestroy disposes of mHelper and sets it to null,
 * so every callback checks it for null first.
 */
package pt.eleven.suecariscos;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.List;

import pt.eleven.suecariscos.classes.AppState;
import pt.eleven.suecariscos.classes.util.Base64;
import pt.eleven.suecariscos.classes.util.Base64DecoderException;
import pt.eleven.suecariscos.classes.util.IabResult;
import pt.eleven.suecariscos.classes.util.Purchase;
import pt.eleven.suecariscos.classes.util.SimpleIabHelper;
import pt.eleven.suecariscos.classes.util.SkuDetails;
import pt.eleven.suecariscos.dialogs.ConfirmDeleteHistoryDialog;

public class PreferencesActivity extends Activity {
	/**
	 * Each showWaitUI call creates a new dialog here, and hideWaitUI dismisses whichever dialog
	 * was created last.
	 */
	ProgressDialog progressDialog;
	
	/**
	 * onCreate overwrites this with the mask text before decoding it, so the initial value is not
	 * what gets decoded there.
	 */
	String name = "SuecaRiscos";
    /**
     * XORs each data byte with the key byte at the same index modulo the key length, so a shorter
     * key repeats: with a 3-byte key, data byte 4 uses key byte 1. The output is as long as the
     * data, and applying the same key twice returns the input. The key must be non-empty whenever
     * the data is, or the modulo divides by zero.
     */
    private byte[] xorWithKey(byte[] data, byte[] key) {
        byte[] out = new byte[data.length];
 
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ key[i%key.length]);
        }
        return out;
    }	
	
	/**
	 * Base64 text of the masked key bytes; onCreate decodes it, XORs it with the decoded mask and
	 * re-encodes the result for SimpleIabHelper.
	 */
	String base64EncodedPublicKey = "reCDpTSqcZ6T/FZ3k7EyiNsURKU6Dj3UoGrbo82AwiV/I8FCEP/x7IecsyR3txmnkfPZbAZwgEA+/eHnM3Cm5jas90UN/dJdWqtjK1iM1OUjFElFubCe49z38tiT093tu2MkKfbvZvf1/j331dnty1wV2EZcLzvf/g7dJo2+xg8OxxkSTu+WBBEj6UqHIUVXVQvpj2xkE7ryNbAPoy3v2bVKn2lBg0W7vKy4eAJdtVdtBY7MvxdN0fwSeYiSsoP9weH3wYa+pr8t0GWsSCsWZkSEHndwNvCe6Fpz7XpNSr9EHrf9BbM8MJzxp+t1GmCtgHQ9YVhXIedjXn0qT+o2MMQWUEDfJyfyKnJ5sUaDIr22Mab1HgW+uBG0nlEJUgcFpmCBhgSm";
	
	SimpleIabHelper mHelper;
	/**
	 * Handles every billing callback from mHelper; only purchase and purchase-query results are
	 * acted on. The product-query and consume callbacks throw, and this activity never starts
	 * those operations.
	 */
	SimpleIabHelper.OnIabOperationFinishedListener mIABListener = new SimpleIabHelper.OnIabOperationFinishedListener() {
		@Override
		public void onIabSetupFinished(IabResult result) {
			// nothing to do here
		}

		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase info) {
			// mHelper is null after onDestroy, so a result that arrives late changes neither the
			// UI nor AppState.
			if (mHelper != null) {
				if (result.isFailure()) {
					// abort and show message
					hideWaitUI();
					Toast.makeText(PreferencesActivity.this, R.string.the_purchase_failed, Toast.LENGTH_LONG).show();
				} else if (info.getSku().contentEquals("suecariscos.pro")) {
					// check if developer payload we set while purchasing corresponds
					// with actual account on device
					String receivedPayload = info.getDeveloperPayload();
					boolean verified = false;
					// The purchase counts only if the returned payload contains the name of at
					// least one Google account now on the device; purchasePro built the payload by
					// joining those names.
					Account[] accounts = AccountManager.get(PreferencesActivity.this).getAccountsByType("com.google");
					for (Account account : accounts) {
						if (receivedPayload.contains(account.name)) {
							verified = true;
							break;
						}
					}
					// Only a verified pro purchase turns the pro flag on, and every outcome
					// dismisses the wait dialog before showing its toast.
					if (verified) {
						// allow features
						AppState.makeProVersion(true);
						hideWaitUI();
						Toast.makeText(PreferencesActivity.this, R.string.the_purchase_completed, Toast.LENGTH_LONG).show();
					} else {
						// payload does not match any account, abort and show message
						hideWaitUI();
						Toast.makeText(PreferencesActivity.this, R.string.the_purchase_failed, Toast.LENGTH_LONG).show();
					}
				} else {
					// unexpected sku, abort and show message
					hideWaitUI();
					Toast.makeText(PreferencesActivity.this, R.string.the_purchase_failed, Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public void onQueryProductsFinished(IabResult result, SkuDetails info) {
			// not supported by this activity
			throw new IllegalStateException("Operation Not Allowed");

		}

		@Override
		public void onQueryPurchasesFinished(IabResult result, List<Purchase> infos) {
			if (mHelper != null) {
				if (result.isFailure() ) {	
					// ask user to retry later
					hideWaitUI();
					Toast.makeText(PreferencesActivity.this, R.string.restore_premium_failed, Toast.LENGTH_LONG).show();
				} else {
					boolean foundPremium = false;
					boolean verified = false;
					// Takes the first purchase with the pro SKU and checks its payload against the
					// device accounts; because of the break, any later matching purchases are
					// never examined.
					if (infos.size() > 0) {
						for (Purchase info : infos) {
							if (info.getSku().contentEquals("suecariscos.pro")) {
								// check if developer payload we set while purchasing corresponds
								// with actual account on device
								String receivedPayload = info.getDeveloperPayload();
								Account[] accounts = AccountManager.get(PreferencesActivity.this).getAccountsByType("com.google");
								for (Account account : accounts) {
									if (receivedPayload.contains(account.name)) {
										verified = true;
										break;
									}
								}
								foundPremium = true;
								break;
							}
						}
					}
					// The message depends only on whether a pro purchase was found, while the flag
					// comes from verified; when none is found the flag is cleared, so a restore
					// can also turn pro off.
					if (foundPremium) {
						AppState.makeProVersion(verified);
						Toast.makeText(PreferencesActivity.this, R.string.restore_premium_completed, Toast.LENGTH_LONG).show();
					} else {
						AppState.makeProVersion(false);
						Toast.makeText(PreferencesActivity.this, R.string.restore_premium_failed, Toast.LENGTH_LONG).show();
					}
				}
			}			
		}
		
		@Override
		public void onConsumePurchasesFinished(IabResult result, List<Purchase> info) {
			// not supported by this activity
			throw new IllegalStateException("Operation Not Allowed");
		}		
	};	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preferences);
		final Button deleteButton = (Button)findViewById(R.id.button_delete);
		final Button restoreButton = (Button)findViewById(R.id.button_restore);
		final Button purchaseButton = (Button)findViewById(R.id.button_purchase);
		final ToggleButton displayButton = (ToggleButton)findViewById(R.id.button_display);

		// set custom font
		final Typeface font = AppState.getFont();
		deleteButton.setTypeface(font);
		restoreButton.setTypeface(font);
		purchaseButton.setTypeface(font);
		displayButton.setTypeface(font);
		
		// restore previous display setting
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		// Reads the key that toggleDisplaySetting writes, so the toggle shows off when nothing has
		// been saved yet.
		boolean checked = settings.getBoolean("screen_always_on", false);
		displayButton.setChecked(checked);
		
		
		// the public key is stored XOR-ed with a mask; recover it before use
		byte[] maskBytes = null;
		byte[] keyBytes = null; 
		// The mask text is shorter than the key text, so xorWithKey cycles the mask over the
		// longer key bytes.
		name = "nWKChwSnd5e5eh7xZLwzidoRRKa4DzLUkOjaqc8CwyR/5uUAdR989Q5Ao+F5nvYX";
        try {
        	keyBytes = Base64.decode(base64EncodedPublicKey);
        	maskBytes = Base64.decode(name);
        } catch (Base64DecoderException e ) {
        	e.printStackTrace();
        }
        // XORing the masked bytes with the same mask gives back the key bytes, which are
        // re-encoded as Base64 because the helper takes the key as a String.
        byte[] result = xorWithKey( keyBytes, maskBytes);
        String key = Base64.encode(result);			
		mHelper = new SimpleIabHelper(this, key, mIABListener);
		// The listener ignores the setup result, so nothing here waits for setup before the
		// buttons call into mHelper.
		mHelper.startSetup();
	}
	
	/**
	 * Click handler; the result arrives in onQueryPurchasesFinished, and no wait dialog is shown
	 * on this path.
	 */
	public void restorePurchases( View v ) {
		if( mHelper != null ) {
			mHelper.queryPurchases();
		}
	}
	
	/**
	 * Click handler that shows the wait dialog and starts the purchase. The payload joins all
	 * Google account names without separators. If the device has no such account, the check in
	 * onIabPurchaseFinished matches no name and the purchase is reported as failed.
	 */
	public void purchasePro( View v ) {
		if( mHelper != null ) {
			showWaitUI();
			// add the device accounts to payload, used to verify later
			String payload = "";
			Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
			for (Account account : accounts) {
				payload += account.name;
			}
			mHelper.purchasePremium(this, payload);
		}
	}

	// UI related stuff
	private void showWaitUI() {
		// The dialog cannot be cancelled, so it stays up until a purchase callback calls
		// hideWaitUI.
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("Processing...");
		progressDialog.setMessage("Please wait.");
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(true);
		progressDialog.show();		
	}
	
	private void hideWaitUI() {
		// Null only until the first showWaitUI call.
		if( progressDialog != null ) {
			progressDialog.dismiss();
		}
	}
	
	// IAB related stuff
	@Override
	public void onDestroy() {
		// Once mHelper is disposed and nulled, later billing callbacks and onActivityResult do
		// nothing.
		super.onDestroy();
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
	}	

	/**
	 * Shows the message in a dialog whose single OK button only closes it.
	 */
	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		bld.create().show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// mHelper consumes the results that belong to its purchase flow, and the rest get the
		// default handling; once mHelper is null, no result is passed on.
		if (mHelper != null) {
			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	
	public void toggleDisplaySetting( View v ) {
		 SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		 SharedPreferences.Editor editor = settings.edit();
		 // Stores the toggle's new state under the key onCreate reads; commit writes synchronously
		 // on the calling thread.
		 editor.putBoolean("screen_always_on", ((ToggleButton)v).isChecked());
		 editor.commit();
	}
	
    public void deleteHistory( View v ) {
		// show dialog box to confirm and delete if user accepts
    	Dialog dialog = new ConfirmDeleteHistoryDialog(this, new ConfirmDeleteHistoryDialog.ConfirmDeleteHistoryDialogDelegate() {
			
			@Override
			public void delete() {
				// getDbHelper() without a context throws NullPointerException unless the context
				// overload already created the helper; the three deletes clear every game, match
				// and team row.
				SQLiteDatabase db = AppState.getDbHelper().getWritableDatabase();
				
				db.delete("game", null, null);
				db.delete("match", null, null);
				db.delete("Team", null, null);
			
				db.close();
				
				Toast.makeText(PreferencesActivity.this, R.string.delete_all_history_toast, Toast.LENGTH_LONG).show();										
			} 
		});
    	
    	dialog.show();
    }	
	
    public void onClickInfo( View v ) {
    	Intent intent = new Intent( this, InfoActivity.class);
    	startActivity( intent );    	
    }
    
    /**
     * Finishing returns to the activity below this one in the back stack.
     */
    public void onClickHome( View v ) {
    	finish();
    }     	
}
