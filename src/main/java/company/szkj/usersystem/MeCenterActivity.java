/*
 * Hosts the profile fragment: it inflates a container layout with no title and replaces the
 * container view with a new FragmentMine in one committed transaction.
 */
package company.szkj.usersystem;

import com.yljt.platform.common.BaseFragment;

import company.szkj.core.ABaseActivity;
import company.szkj.musiccut.R;

/**
 * 个人中心 ( 头像，名字 )
 */
public class MeCenterActivity extends ABaseActivity {

    @Override
    public void addViewIntoContent() {
        addView(R.layout.activity_fragment_no_title);
        showTypeContent(new FragmentMine());
    }

    private void showTypeContent(BaseFragment baseFragment) {
        getSupportFragmentManager().beginTransaction().replace(com.yljt.platform.R.id.container, baseFragment).commit();
    }


}
