package cold.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cold.app.view.activity.HomeActivity;
import cold.app.view.activity.LoginActivity;
import cold.app.view.activity.PublishActivity;
import cold.app.view.activity.RegularRouteActivity;
import cold.app.view.app.CApp;
import cold.app.view.fragment.MenuFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The start from the manifest, and the side menu. */
public class HomeScreenTest extends AppTestBase {

    @Test
    public void startsFromTheManifestAndTogglesTheSideMenu() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof CApp);
        assertTrue(home.findViewById(R.id.edit_home_search).isShown());
        assertTrue(home.findViewById(R.id.stretch_common_list).getParent() != null);

        MenuFragment menu = (MenuFragment) home.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        assertTrue(menu.isAdded());
        View menuView = menu.getRootView();
        assertFalse(menuView.isShown());

        click(home, "菜单");
        assertTrue(menuView.isShown());
        menuView.findViewById(R.id.tv_menu_route).performClick();
        next(home, RegularRouteActivity.class);
        menuView.findViewById(R.id.tv_menu_login).performClick();
        next(home, LoginActivity.class);
        menuView.findViewById(R.id.tv_menu_publish).performClick();
        next(home, PublishActivity.class);

        home.btnToggle(null);
        assertFalse(menuView.isShown());
    }
}
