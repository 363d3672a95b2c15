/*
 * Shows a yes/no confirmation for one entry, identified by a team and an index. The yes button
 * hands both values back to the delegate and then closes the dialog, while the no button only
 * closes it.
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

public class ConfirmDeleteDialog extends Dialog implements android.view.View.OnClickListener {

	public interface ConfirmDeleteDialogDelegate {
		public void delete(int team, int index);
	}
	private ConfirmDeleteDialogDelegate delegate = null;
	private int team;
	private int index;
	
	public ConfirmDeleteDialog(Context context, ConfirmDeleteDialogDelegate delegate, int team, int index) {
		
		super(context);
		this.team = team;
		this.index = index;
		this.delegate = delegate;
	}
	
	@Override
	public void onCreate(Bundle savedInstance) {
		
		// The no-title feature must be requested before setContentView. The transparent window
		// background leaves only the layout's own drawing visible instead of the default dialog
		// background.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_delete);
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
		
		// The delegate runs before dismiss and receives the team and index given to the
		// constructor, so the delegate passed in must not be null.
		delegate.delete(this.team, this.index);
		dismiss();
	}
}
