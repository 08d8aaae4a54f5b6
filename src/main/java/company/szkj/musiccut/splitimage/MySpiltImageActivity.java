/*
 * Reads the "music_path" extra into the public path field, then shows a MySpiltImageFragment in
 * R.id.container; that fragment casts its activity back to this class to read path.
 */
package company.szkj.musiccut.splitimage;

import com.yljt.platform.common.BaseFragment;

import company.szkj.core.ABaseActivity;
import company.szkj.musiccut.R;

public class MySpiltImageActivity extends ABaseActivity {

	@Override
	public void addViewIntoContent() {
		addView(R.layout.activity_fragment_no_title);
		path = getIntent().getStringExtra("music_path");
		showTypeContent(new MySpiltImageFragment());
	}

	/**
	 * 切换显示内容
	 */
	private void showTypeContent(BaseFragment destFragment) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, destFragment).commit();
	}

	public String path;
}
