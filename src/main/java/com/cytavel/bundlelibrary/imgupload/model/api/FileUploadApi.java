/*
 * Builds a logged-in upload request that sends an image as a Base64 string. Callers chain the
 * setters, giving either a ready encoded string via setFile or a path via setFilePath plus an
 * image kind via setImage. When the command is built, the kind picks a size, a missing string is
 * produced from the path, and the request is then handed to the parent class to build.
 */
package com.cytavel.bundlelibrary.imgupload.model.api;

import android.content.Context;
import android.text.TextUtils;

import com.cytavel.bundlelibrary.business.command.MustLoginApiCallback;
import com.cytavel.bundlelibrary.business.command.error.ErrorCommandImpl;
import com.cytavel.bundlelibrary.business.command.model.api.MustLoginApiRequest;
import com.cytavel.bundlelibrary.imgupload.model.entity.FileUploadResult;
import com.cytavel.bundlelibrary.util.Base64;
import com.cytavel.corebundle.net.command.inter.ICommand;

import java.io.IOException;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@EqualsAndHashCode(callSuper = true)
public class FileUploadApi extends MustLoginApiRequest<FileUploadResult> {
    public static final int IMAGE_TYPE_FAULT = 1;
    public static final int IMAGE_TYPE_AVATAR = 2;
    public static final int IMAGE_TYPE_FRONTCARNO = 3;
    public static final int IMAGE_TYPE_HANDCARNO = 4;
    public static final int IMAGE_TYPE_STUDENT_FRONTCARNO = 5;
    public static final int IMAGE_TYPE_STUDENT_HANDCARNO = 6;
    public static final int IMAGE_TYPE_ABNORMAL_REPORT=7;

    /**
     * Size values passed to Base64.encodeFile: 400 for avatars and unknown kinds, 800 for fault
     * images, 600 for the card and abnormal-report kinds.
     */
    private static final int AVATARSIZE = 400;
    private static final int FAULTSIZE = 800;
    private static final int CARNOSIZE = 600;
    private String file;
    /**
     * Defaults to 0, which matches no IMAGE_TYPE constant and so falls to the 400 size.
     */
    private int image;

    /**
     * A separate field from image that defaults to 1 and plays no part in choosing the size.
     */
    private int type = 1;
    private String filePath;

    public FileUploadApi(String userToken) {
        super("user.account.upload", userToken);
        this.setSystemCode("62");
    }

    @Override
    public ICommand buildCmd(Context context, boolean showProgress, MustLoginApiCallback<FileUploadResult> mustLoginApiCallback) {
        // 根据图片类型选择压缩尺寸
        int compressSize = AVATARSIZE;
        switch (image) {
            case IMAGE_TYPE_FAULT:
                compressSize = FAULTSIZE;
                break;
            case IMAGE_TYPE_AVATAR:
                //头像
                compressSize = AVATARSIZE;
                break;
            case IMAGE_TYPE_FRONTCARNO:
            case IMAGE_TYPE_HANDCARNO:
                compressSize = CARNOSIZE;
                break;
            case IMAGE_TYPE_STUDENT_FRONTCARNO:
            case IMAGE_TYPE_STUDENT_HANDCARNO:
            case IMAGE_TYPE_ABNORMAL_REPORT:
                compressSize = CARNOSIZE;
                break;
            // Includes the unset value 0; compressSize keeps its initial AVATARSIZE.
            default:
                break;
        }

        try {
            // An already set, non-empty file wins and the size goes unused; otherwise the encoded
            // path is stored back into file, so building the command again reuses it without
            // re-encoding.
            setFile(TextUtils.isEmpty(file) ? Base64.encodeFile(filePath, compressSize) : file);
        } catch (IOException e) {
            e.printStackTrace();
            // On a read or encode failure the caller gets an error command with code -1 and an
            // empty message instead of the upload.
            return new ErrorCommandImpl(context, -1, "", mustLoginApiCallback);
        }

        return super.buildCmd(context, showProgress, mustLoginApiCallback);
    }

    @Override
    public Class<FileUploadResult> getDataClazz() {
        return FileUploadResult.class;
    }


    /**
     * 设置图片文件的base64字符串
     */
    public FileUploadApi setFile(String file) {
        this.file = file;
        return this;
    }

    /**
     * 设置图片类型，取值见 IMAGE_TYPE_* 常量，决定压缩尺寸
     */
    public FileUploadApi setImage(int image) {
        this.image = image;
        return this;
    }

    /**
     * 设置文件类型
     */
    public FileUploadApi setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * 设置文件路径，未设置 file 时据此压缩并编码
     */
    public FileUploadApi setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }
}
