/*
 * Lists files under the host activity's path in a three-column grid, filtered by the search box
 * text, and shows llEmpty when nothing matches. lazyLoadData and the text watcher follow the same
 * steps: clear the adapter, refill it from FileBrowserManage.getFileList with path and lastSearch,
 * notify, then toggle llEmpty. Tapping an item opens MusicPlayActivity with that item's path, and
 * tapping the empty view closes the activity. The casts of mActivity require this fragment to be
 * hosted by MySpiltImageActivity, whose path must be set before data loads.
 */
package company.szkj.musiccut.splitimage;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.yljt.platform.view.OnClick;
import com.yljt.platform.view.ViewInject;
import com.yljt.platform.widget.recyclerview.PtrRecyclerView;

import company.szkj.core.ABaseFragment;
import company.szkj.core.FileBrowserManage;
import company.szkj.musiccut.MusicPlayActivity;
import company.szkj.musiccut.R;

public class MySpiltImageFragment extends ABaseFragment {

	@ViewInject(R.id.llEmpty)
	private LinearLayout llEmpty;

	@ViewInject(R.id.etSearchMusic)
	private EditText etSearchMusic;

	@Override
	public int getContentView() {
		return R.layout.fragment_my_making_music;
	}

	@ViewInject(R.id.ptrRecyclerView)
	private PtrRecyclerView ptrRecyclerView;
	private SplitImageAdapter mAdapter;

	@Override
	public void initContentView(View contentView) {
		super.initContentView(contentView);
		initHeaderView(contentView);
		enableBack();
		setTitleBg(resources.getColor(R.color.theme_color));
		setTitle(resources.getString(R.string.image_maker_split));
		RecyclerView refreshableView = ptrRecyclerView.getRefreshableView();
		// Three columns, scrolling vertically.
		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(
				3, StaggeredGridLayoutManager.VERTICAL);
		refreshableView.setLayoutManager(layoutManager);
		mAdapter = new SplitImageAdapter(this);
		// With manage mode off, the adapter hides the selection icon and items only open on tap.
		mAdapter.setManageMode(false);
		mAdapter.setMode(PtrRecyclerView.Mode.DISABLED);
		ptrRecyclerView.setAdapter(mAdapter);
		etSearchMusic.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Reloads only when the text differs from the last query, so setting the same text
				// again does no file scan; clearing the box after a search still differs and
				// reloads with an empty filter.
				if (s != null && !lastSearch.equals(s.toString())) {
					lastSearch = s.toString();
					mAdapter.clear();
					mAdapter.appendList(FileBrowserManage.getFileList(
							((MySpiltImageActivity) mActivity).path, lastSearch, false));
					mAdapter.notifyDataSetChanged();
					if (mAdapter.getList().size() < 1) {
						llEmpty.setVisibility(View.VISIBLE);
					} else {
						llEmpty.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	/**
	 * Last query applied; starting empty means the first load uses no filter and an initially
	 * empty box triggers no extra load.
	 */
	private String lastSearch = "";

	@Override
	public void lazyLoadData() {
		super.lazyLoadData();
		mAdapter.clear();
		// Passes lastSearch so a lazy reload keeps whatever filter the search box last applied.
		mAdapter.appendList(FileBrowserManage.getFileList(((MySpiltImageActivity) mActivity).path, lastSearch, false));
		mAdapter.notifyDataSetChanged();
		if (mAdapter.getList().size() < 1) {
			llEmpty.setVisibility(View.VISIBLE);
		} else {
			llEmpty.setVisibility(View.GONE);
		}
	}

	/**
	 * Called by the adapter's click listeners with the item's path, forwarded under the same
	 * "music_path" key the host activity reads.
	 */
	public void clickOneImage(String path) {
		Intent intent = new Intent(mActivity, MusicPlayActivity.class);
		intent.putExtra("music_path", path);
		startActivity(intent);
	}

	@OnClick({R.id.llEmpty})
	private void onClick(View v) {
		switch (v.getId()) {
			case R.id.llEmpty:
				// The empty view doubles as a back button that closes the host activity.
				mActivity.finish();
				break;
		}

	}
}
