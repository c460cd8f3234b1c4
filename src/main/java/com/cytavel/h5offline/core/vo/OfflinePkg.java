/*
 * Pairs a LocalOfflineInfo with the folder inside its local directory that holds index.html, found
 * by a depth-first search. create runs that search at once so the result is cached. getBaseDir and
 * getName fall back to an empty string when no info is set, and an empty base directory makes the
 * search return null.
 */
package com.cytavel.h5offline.core.vo;

import android.text.TextUtils;

import com.cytavel.h5offline.utils.AndroidFile;
import com.cytavel.h5offline.utils.Utils;
import com.cytavel.publicbundle.logger.Logger;

/**
 * 将upzip目录递归，找到存在index.html的文件夹路径
 */
public class OfflinePkg{
    private LocalOfflineInfo offlineInfo;
    //缓存条目=获取index.html的路径,可能为null
    private String indexPath;

    /**
     * 新建离线包对象
     * @param info 离线包信息，缓存基础路径
     */
    public static OfflinePkg create(LocalOfflineInfo info) {
        OfflinePkg pkg = new OfflinePkg();
        pkg.offlineInfo = info;
        // Called for its side effect of filling the indexPath cache.
        pkg.getIndexPath();
        return pkg;
    }

    public String getBaseDir(){
        return offlineInfo !=null? offlineInfo.getLocalPath() : "";
    }

    /**
     * 获取index.html的路径
     */
    public String getIndexPath(){
        // A null result is not cached, so every later call searches again and can find a directory
        // that appears later.
        if(TextUtils.isEmpty(indexPath)){
            indexPath = findIndexPath(getBaseDir(), "index.html");
            Logger.errorTagged("H5Offline", "build() dir=  "+ indexPath);
        }
        return indexPath;
    }

    /**
     * In each directory, entries are taken in the order list returns them: a name equal to
     * fileName ends the search at that directory, otherwise the entry is searched fully before the
     * next sibling. E.g. with base holding a then b, and index.html only in base/a, the result is
     * base/a and b is never visited. An entry whose list gives null ends that branch with null.
     */
    private static String findIndexPath(String targetDir, String fileName) {
        if(TextUtils.isEmpty(targetDir)){
            return null;
        }

        String resultDir = null;
        String[] list = AndroidFile.fromPath(targetDir).list();
        if(list !=null){
            for (String item : list) {
                if (TextUtils.equals(fileName, item)) {
                    return targetDir;
                }

                resultDir = findIndexPath(Utils.joinPath(targetDir,item), fileName);

                //查找到即返回
                if (!TextUtils.isEmpty(resultDir)) {
                    return resultDir;
                }
            }
        }
        return resultDir;
    }

    public LocalOfflineInfo getInfo(){
        return offlineInfo;
    }

    public String getName() {
        return offlineInfo !=null? offlineInfo.getOfflineName() : "";
    }
}
