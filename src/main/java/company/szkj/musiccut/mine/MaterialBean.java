/*
 * Serializable data for one listed image: source ids, a millisecond time shown as a date, a local
 * path or visit_url, and a selection flag.
 */
package company.szkj.musiccut.mine;

import java.io.Serializable;

public class MaterialBean  implements Serializable{
    private static final long serialVersionUID = -114425485072630639L;


    public String source_meta_id;
    public long time;
    public String name;
    public String path;
    public String visit_url;
    public String photo_id;
    public int is_recommend;
    public boolean isSelected = false;
}
