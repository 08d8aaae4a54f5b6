/*
 * Shows the tutorial layout under a themed header that has a back button and the tutorial title.
 */
package company.szkj.musiccut;

import company.szkj.core.ABaseActivity;

public class TeachUsActivity extends ABaseActivity {

    @Override
    public void addViewIntoContent() {
        addView(R.layout.activity_teach_us);
        initHeaderView();
        setTitleBg(resources.getColor(R.color.theme_color));
        enableBack();
        setTitle(resources.getString(R.string.gif_teach_title));
    }
}
