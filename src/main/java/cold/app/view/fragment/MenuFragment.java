/*
 * Side menu whose three entries each open one screen: login, publishing, or regular routes.
 * findView attaches this fragment as the click listener, and onClick chooses the target by view
 * id, then passes the target class to AbsFragment.gotoActivity.
 */
package cold.app.view.fragment;

import android.view.View;

import cold.app.R;
import cold.app.view.activity.LoginActivity;
import cold.app.view.activity.PublishActivity;
import cold.app.view.activity.RegularRouteActivity;
import cold.app.view.core.AbsFragment;

/**
 * 侧滑菜单
 */
public class MenuFragment extends AbsFragment implements View.OnClickListener {

    @Override
    public void findView(View rootView) {
        // fragment_menu must contain all three ids, or findViewById returns null and this line
        // throws.
        rootView.findViewById(R.id.tv_menu_login).setOnClickListener(this);
        rootView.findViewById(R.id.tv_menu_publish).setOnClickListener(this);
        rootView.findViewById(R.id.tv_menu_route).setOnClickListener(this);
    }

    @Override
    public int getRootViewID() {
        return R.layout.fragment_menu;
    }

    @Override
    public void onClick(View view) {
        // Any other view id matches no case, so the click does nothing.
        switch (view.getId()) {
            case R.id.tv_menu_login:
                gotoActivity(LoginActivity.class);
                break;
            case R.id.tv_menu_publish:
                gotoActivity(PublishActivity.class);
                break;
            case R.id.tv_menu_route:
                gotoActivity(RegularRouteActivity.class);
                break;
        }
    }
}
