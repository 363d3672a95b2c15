/*
 * Checks the first screen with a fresh AppState: the free version, nothing to continue, and the
 * info button opening InfoActivity.
 */
package pt.eleven.suecariscos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppDriver {

    @Test
    public void startsFreeWithNothingToContinueAndOpensInfo() {
        HomeActivity home = home();
        assertEquals("Free version", ShadowToast.getTextOfLatestToast());
        assertFalse(home.findViewById(R.id.button_continue).isEnabled());

        click(home, R.id.button_info);
        next(home, InfoActivity.class);
    }
}
