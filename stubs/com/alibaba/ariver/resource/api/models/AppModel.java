// Stand-in for the Ariver app model (not served): an app's info plus its extended settings
// (fastjson bean, passed between screens as a Parcelable).
package com.alibaba.ariver.resource.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.ariver.resource.api.RVResourceUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.Comparator;

public class AppModel implements Serializable, Parcelable {
    /** Lower app versions first. */
    public static final Comparator<AppModel> COMPARATOR = new Comparator<AppModel>() {
        @Override
        public int compare(AppModel o1, AppModel o2) {
            return RVResourceUtils.compareVersion(o1.getAppVersion(), o2.getAppVersion());
        }
    };

    private AppInfoModel appInfoModel;
    private ContainerModel containerInfo;
    private PermissionModel permissionModel;
    private JSONObject extendInfos;

    public AppModel() {
    }

    public String getAppId() {
        return appInfoModel == null ? null : appInfoModel.getAppId();
    }

    public String getAppVersion() {
        return appInfoModel == null ? null : appInfoModel.getVersion();
    }

    public AppInfoModel getAppInfoModel() { return appInfoModel; }
    public void setAppInfoModel(AppInfoModel appInfoModel) { this.appInfoModel = appInfoModel; }
    public JSONObject getExtendInfos() { return extendInfos; }
    public void setExtendInfos(JSONObject extendInfos) { this.extendInfos = extendInfos; }

    public ContainerModel getContainerInfo() { return containerInfo; }
    public void setContainerInfo(ContainerModel containerInfo) { this.containerInfo = containerInfo; }
    public PermissionModel getPermissionModel() { return permissionModel; }
    public void setPermissionModel(PermissionModel permissionModel) { this.permissionModel = permissionModel; }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JSON.toJSONString(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppModel> CREATOR = new Creator<AppModel>() {
        @Override
        public AppModel createFromParcel(Parcel in) {
            return JSON.parseObject(in.readString(), AppModel.class);
        }

        @Override
        public AppModel[] newArray(int size) {
            return new AppModel[size];
        }
    };
}
