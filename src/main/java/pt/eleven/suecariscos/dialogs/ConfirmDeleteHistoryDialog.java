/*
 * Shows a yes/no confirmation. Yes calls the delegate's argument-free delete and then dismisses,
 * while no only dismisses without calling the delegate.
 */
package pt.eleven.suecariscos.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import pt.eleven.suecariscos.R;
import pt.eleven.suecariscos.classes.AppState;

public class ConfirmDeleteHistoryDialog extends Dialog implements android.view.View.OnClickListener {

	public interface ConfirmDeleteHistoryDialogDelegate {
		public void delete();
	}
	private ConfirmDeleteHistoryDialogDelegate delegate = null;
	
	public ConfirmDeleteHistoryDialog(Context context, ConfirmDeleteHistoryDialogDelegate delegate) {
		
		super(context);
		this.delegate = delegate;
	}
	
	@Override
	public void onCreate(Bundle savedInstance) {
		
		// The no-title feature has to be requested before setContentView, and the transparent
		// window background hides the default dialog background behind the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_delete_history);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		Typeface font = AppState.getFont();
		
		Button buttonYes = (Button)findViewById(R.id.button_dialog_yes);
		buttonYes.setOnClickListener(this);
		buttonYes.setTypeface(font);
		
		Button buttonNo = (Button)findViewById(R.id.button_dialog_no);
		buttonNo.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		buttonNo.setTypeface(font);
	}

	@Override
	public void onClick(View v) {
		
		// Delete runs while the dialog is still showing and dismiss comes after, so the delegate
		// given to the constructor must be non-null.
		delegate.delete();
		dismiss();
	}
}
