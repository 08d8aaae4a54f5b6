/*
 * Callback pair a loader invokes to report success or failure.
 */
package company.szkj.musiccut.user;

public interface OnLoadDataNewListener {

	public void loadSuccess();

	public void loadFailed();

}
