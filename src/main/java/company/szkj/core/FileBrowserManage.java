/*
 * Collects MaterialBean entries (name, path and modification time) for the files in a directory
 * whose names contain a key. It can optionally descend into subfolders through the recursive
 * addFiles, which appends everything into one shared list.
 */
package company.szkj.core;

import company.szkj.musiccut.mine.MaterialBean;

import java.io.File;
import java.util.ArrayList;

/**
 * 列出目录里文件名包含关键字的文件（"" 为全部）
 */
public class FileBrowserManage {

    public static ArrayList<MaterialBean> getFileList(String dir, String key) {
        // This overload stays in the top folder.
        return getFileList(dir, key, false);
    }

    public static ArrayList<MaterialBean> getFileList(String dir, String key, boolean intoSubFolders) {
        ArrayList<MaterialBean> list = new ArrayList<>();
        addFiles(new File(dir), key, intoSubFolders, list);
        return list;
    }

    private static void addFiles(File dir, String key, boolean intoSubFolders, ArrayList<MaterialBean> list) {
        File[] files = dir.listFiles();
        // listFiles gives null when the path is not a readable directory, which leaves that branch
        // empty instead of failing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (intoSubFolders) {
                    addFiles(file, key, true, list);
                }
            } else if (file.getName().contains(key)) {
                MaterialBean bean = new MaterialBean();
                bean.name = file.getName();
                bean.path = file.getPath();
                bean.time = file.lastModified();
                list.add(bean);
            }
        }
    }
}
