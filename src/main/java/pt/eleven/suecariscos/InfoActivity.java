/*
 * Shows the activity_info layout and closes the screen with finish when onClickHome is called from
 * a view click.
 */
package pt.eleven.suecariscos;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class InfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
    }

    public void onClickHome(View view) {
        finish();
    }
}
