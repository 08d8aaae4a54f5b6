/*
 * Screen that hosts MyMakeImageFragment: it inflates a container layout without a title and places
 * the fragment into R.id.container with a replace transaction.
 */
package company.szkj.musiccut.mine;

import com.yljt.platform.common.BaseFragment;

import company.szkj.core.ABaseActivity;
import company.szkj.musiccut.R;

public class MyMakeImageActivity extends ABaseActivity {


    @Override
    public void addViewIntoContent() {
        addView(R.layout.activity_fragment_no_title);
        showTypeContent(new MyMakeImageFragment());
    }

    private void showTypeContent(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

}
