/*
 * Lets a user edit a nickname, an introduction and an avatar, then sends the changes to the pet
 * profile service. Tapping the avatar opens a camera/gallery popup. After the permission check,
 * either source returns through REQUEST_PHOTO into handleActivityResult, which resolves a file
 * path and passes it to the Crop library. The crop result triggers Luban compression and a local
 * preview. On submit, the compressed file (if any) is uploaded through the router's postcard
 * service, and then saveUserInfo posts only the fields that changed and writes the current values
 * into the "sp_miaowa_shareinfo" preferences. headImgPath is the shared thread through all of
 * this: it starts as the stored avatar, becomes the local crop output, and ends as the uploaded
 * path.
 */
package com.pet.business.login

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.core.content.FileProvider

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.talrelia.cropimage.Crop
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.bundlelibrary.permission.PermissionRationaleHelper
import com.cytavel.bundlelibrary.util.GetImagePathUtil
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ExposeEvent
import com.cytavel.imageloader.loadImageUrl
import com.cytavel.networking.http.core.await
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.publicbundle.utils.FileUtils
import com.cytavel.router.HelloRouter
import com.cytavel.routerprotocol.service.postcard.service.IPostcardPublishService
import com.cytavel.routerprotocol.service.postcard.service.UploadStateListener
import com.cytavel.userbundle.business.certificatephone.listener.UserCameraPopListener
import com.cytavel.userbundle.business.certificatephone.view.UserCameraPopup
import com.cytavel.userbundle.utils.UserUtils
import com.pet.business.repo.PetNetClient
import com.pet.business.repo.request.UpdateProfileRequest
import com.yanzhenjie.permission.AndPermission

import java.io.File
import java.util.UUID

import kotlinx.android.synthetic.main.login_new_user_info.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class LoginUserAvatarActivity : BaseActivity() {

    /**
     * Initial nickname from the intent or preferences; saveUserInfo compares the edit box against
     * it to decide whether to send a nickname at all.
     */
    private var nickName: String? = null
    private var userIntroduction: String? = null
    /**
     * Avatar location whose meaning shifts over the flow: initial stored avatar, then the local
     * crop output file, then the path returned by the upload.
     */
    private var headImgPath: String? = null
    /**
     * Snapshot of headImgPath taken in initData; if headImgPath still equals it at save time, no
     * avatar is sent.
     */
    private var tempHeadImgPath: String? = null
    /**
     * Set only after Luban compression succeeds; while null, submit skips the upload and saves
     * text fields only.
     */
    private var compressFilePath: String? = null

    private var headImgUrl: String? = null


    /**
     * File the camera was asked to write into, kept as a fallback when the returned Uri cannot be
     * resolved to a path.
     */
    private var currentPhotoPath: String? = null
    /**
     * First the camera output Uri, later overwritten in toCropPhoto with the crop source Uri.
     */
    private var imageUri: Uri? = null

    companion object {
        /**
         * Only nickname and avatar are passed; USER_DESCRIPTION is never set here, so initData
         * falls back to the stored description.
         */
        fun openActivity(context: Context, nickName: String?, avatar: String?) {
            val intent = Intent(context, LoginUserAvatarActivity::class.java)
            intent.putExtra(USER_NICKNAME, nickName)
            intent.putExtra(USER_AVATAR, avatar)
            context.startActivity(intent)
        }

        /**
         * Preference flag written as true after a successful profile update.
         */
        const val UPDATE_AVATAR_INFO = "key_miaowa_update_avatar_info"
        const val URL_USER_AVATAR = "/login/userAvatar"
        const val USER_NICKNAME = "USER_NICKNAME"
        const val USER_AVATAR = "USER_AVATAR"
        const val USER_DESCRIPTION = "USER_DESCRIPTION"
    }

    private val cameraNecessaryPermissions = Manifest.permission.CAMERA

    private val photoNecessaryPermissions = Manifest.permission.READ_EXTERNAL_STORAGE

    /**
     * Camera and gallery share this request code, so both results go through the same
     * handleActivityResult path.
     */
    private val REQUEST_PHOTO = 9329

    /**
     * File-name prefix for crop output; a random UUID and ".png" are appended so each crop gets a
     * new file.
     */
    private val USER_IMAGE_NAME = "headImg"

    private val CAMERA_IMAGE_NAME = "cameraImg"

    override fun getContentView(): Int = R.layout.login_new_user_info

    /**
     * initView runs first so the TextWatchers are attached before initData calls setText, which
     * makes the clear icons appear for prefilled text.
     */
    override fun init() {
        initView()
        initData()

    }


    private fun onCameraPermissionSuccess() {
        startSystemCameraView()
    }

    /**
     * Denial is silently ignored; the popup just closes with nothing opened.
     */
    private fun onCameraPermissionFailed() {

    }

    /**
     * Skips the request entirely when the camera permission is already held. When the user has
     * denied it permanently, a settings dialog is shown, and the permission is re-checked after
     * the user returns.
     */
    fun cameraPermission() {
        if (!AndPermission.hasPermissions(this, cameraNecessaryPermissions)) {
            AndPermission.with(this)
                    .runtime()
                    .permission(cameraNecessaryPermissions)
                    .onGranted {
                        // 用户给予了权限
                        onCameraPermissionSuccess()
                    }
                    .onDenied {
                        // 用户拒绝了权限或关闭了权限
                        if (AndPermission.hasAlwaysDeniedPermission(this, cameraNecessaryPermissions)) {
                            // 前往系统配置
                            PermissionRationaleHelper.showSettingDialog(this, it) {
                                // Re-checked here because the user may leave settings without
                                // granting.
                                if (AndPermission.hasPermissions(this, cameraNecessaryPermissions)) {
                                    // 授权成功
                                    onCameraPermissionSuccess()

                                } else {
                                    // 授权失败
                                    onCameraPermissionFailed()

                                }
                            }
                        } else {
                            onCameraPermissionFailed()

                        }
                    }
                    .start()
        } else {
            onCameraPermissionSuccess()
        }
    }

    /**
     * The compression callback uses this because it can arrive after the screen has been closed.
     */
    private fun checkActivityClose(): Boolean {
        return isDestroyed || isFinishing
    }

    /**
     * 转换File 为Uri
     */
    private fun getUriForFile(context: Context, file: File?): Uri? {
        var fileUri: Uri? = null
        if (file == null) {
            return null
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = getUriForFile24(context, file)
            } else {
                fileUri = Uri.fromFile(file)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return fileUri
    }

    private fun getUriForFile24(context: Context, file: File): Uri {
        // The authority is the package name, so a FileProvider must be declared with exactly that
        // authority.
        return FileProvider.getUriForFile(context, context.applicationInfo.packageName, file)
    }

    /**
     * Cancelled or failed results are ignored. A finished crop shows the loading text and moves on
     * to compression.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                REQUEST_PHOTO -> handleActivityResult(requestCode, resultCode, data)

                // 裁剪完成
                Crop.REQUEST_CROP -> {
                    showLoading(getString(R.string.update_person_head_image))
                    updateUserAvatar()
                }
            }
        }
    }

    /**
     * Each of nickname, introduction and avatar falls back to its preference value when the intent
     * extra is empty.
     */
    private fun initData() {
        nickName = intent.getStringExtra(USER_NICKNAME)
        userIntroduction = intent.getStringExtra(USER_DESCRIPTION)

        if (TextUtils.isEmpty(nickName)) {
            nickName = SPHandle.getInstance(this, "sp_miaowa_shareinfo").getString("key_miaowa_nickname_info")
        }
        userNickName.setText(nickName)

        if (TextUtils.isEmpty(userIntroduction)) {

            userIntroduction = SPHandle.getInstance(this, "sp_miaowa_shareinfo").getString("key_miaowa_discription_info", "")
        }
        etUserIntroduction.setText(userIntroduction)
        headImgPath = intent.getStringExtra(USER_AVATAR)
        if (TextUtils.isEmpty(headImgPath)) {
            headImgPath = SPHandle.getInstance(this, "sp_miaowa_shareinfo").getString("key_miaowa_avatar_info")
        }
        headImgPath?.let { userHeadImg.loadImageUrl(it) }
        // Baseline for detecting an avatar change in saveUserInfo.
        tempHeadImgPath = headImgPath

    }

    private fun initView() {
        val submit = login_submit
        submit.paint.setFakeBoldText(true)
        submit.setOnClickListener {
            uploadAvatarFile()
        }
        login_cancel.setOnClickListener {
            finish()
        }
        // The popup offers camera or gallery; each choice goes through its own permission check
        // before the system screen opens.
        userHeadImg.setOnClickListener {
            UserCameraPopup(this)
                    .setTitle("请选择")
                    .setUserCameraPopClickListener(object : UserCameraPopListener {

                        override fun onPopCameraClick() {
                            cameraPermission()
                        }

                        override fun onPopPhotoClick() {
                            photoPermission()
                        }
                    }).showPopupWindow()
        }
        nicknameClose.setOnClickListener {
            userNickName.setText("")
            nicknameClose.visibility = View.GONE
        }
        introductionClose.setOnClickListener {
            etUserIntroduction.setText("")
            introductionClose.visibility = View.GONE
        }
        userNickName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Shows the clear icon only while the field has text; it also fires for programmatic
            // setText, including clearing.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val nickname = userNickName.text
                if (nickname != null && nickname.isNotEmpty()) {
                    nicknameClose.visibility = View.VISIBLE
                } else {
                    nicknameClose.visibility = View.GONE
                }
            }

        })
        etUserIntroduction.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val introduction = etUserIntroduction.text
                if (introduction != null && introduction.isNotEmpty()) {
                    introductionClose.visibility = View.VISIBLE
                } else {
                    introductionClose.visibility = View.GONE
                }
            }

        })
        // 返回
        backIv.setOnClickListener {
            finish()
        }
    }

    private fun onPhotoPermissionSuccess() {
        startSystemImageCaptureView()
    }

    private fun onPhotoPermissionFailed() {

    }

    /**
     * Unlike cameraPermission, there is no up-front check: AndPermission is asked every time, and
     * onGranted still leads to the gallery.
     */
    fun photoPermission() {
        AndPermission.with(this)
                .runtime()
                .permission(photoNecessaryPermissions)
                .onGranted {
                    // 用户给予了权限
                    onPhotoPermissionSuccess()
                }
                .onDenied {
                    // 用户拒绝了权限或关闭了权限
                    if (AndPermission.hasAlwaysDeniedPermission(this, photoNecessaryPermissions)) {
                        // 前往系统配置
                        PermissionRationaleHelper.showSettingDialog(this, it) {
                            if (AndPermission.hasPermissions(this, photoNecessaryPermissions)) {
                                // 授权成功
                                onPhotoPermissionSuccess()

                            } else {
                                // 授权失败
                                onPhotoPermissionFailed()

                            }
                        }
                    } else {
                        onPhotoPermissionFailed()

                    }
                }
                .start()
    }

    /**
     * Unchanged fields are sent as null. Example: the nickname stays "Tom" and the introduction
     * goes from "" to "hi", so the request carries nickname=null and description="hi". The avatar
     * is sent only when headImgPath differs from the initial snapshot.
     */
    private fun saveUserInfo() {
        // A blank nickname is rejected before any request is made.
        if (TextUtils.isEmpty(userNickName.text.toString())) {
            toast("昵称不能为空")
            return
        }

        val imgPath = if (tempHeadImgPath == headImgPath) null else headImgPath

        Logger.debug("login--> imgPath=$imgPath")

        val nickname = if (nickName == userNickName.text.toString()) null else userNickName.text.toString()

        Logger.debug("login--> nickName=$nickname")

        Logger.debug("login--> userIntroduction=$userIntroduction")

        val desc = if (userIntroduction == etUserIntroduction.text.toString()) null else etUserIntroduction.text.toString()

        Logger.debug("login--> desc=$desc")

        coroutine.launch {
            val res = PetNetClient.fetchPetService().updateProfile(UpdateProfileRequest().apply {
                avatar = imgPath
                this.nickname = nickname
                description = desc
            }).await()

            // UI updates and finish run on the main thread, whatever dispatcher the network call
            // resumed on.
            withContext(Dispatchers.Main) {
                if (res.isSuccess) {
                    // Full current values are stored, not just the changed ones, so the next visit
                    // can prefill from preferences.
                    SPHandle.getInstance(this@LoginUserAvatarActivity, "sp_miaowa_shareinfo")
                            .putString2("key_miaowa_nickname_info", userNickName.text.toString())
                    SPHandle.getInstance(this@LoginUserAvatarActivity, "sp_miaowa_shareinfo")
                            .putString2("key_miaowa_avatar_info", headImgPath)
                    SPHandle.getInstance(this@LoginUserAvatarActivity, "sp_miaowa_shareinfo")
                            .putString2("key_miaowa_discription_info", etUserIntroduction.text.toString())
                    SPHandle.getInstance(this@LoginUserAvatarActivity, "sp_miaowa_shareinfo")
                            .putBoolean2(UPDATE_AVATAR_INFO, true)
                    finish()
                } else {
                    toast(res.msg)
                }
            }
        }
    }


    private fun startSystemCameraView() {
        try {
            // The camera output goes to the external cache as "cameraImg" + random UUID + ".png",
            // so repeated shots never overwrite each other.
            val imageFilePath = FileUtils.getExternalCachePath(this) + CAMERA_IMAGE_NAME + UUID.randomUUID() + ".png"
            val imageFile = File(imageFilePath)
            imageUri = getUriForFile(this, imageFile)
            // Kept because a camera given EXTRA_OUTPUT usually returns no data Uri;
            // handleActivityResult then relies on imageUri or this path.
            currentPhotoPath = imageFilePath
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // These grants let the camera app write into the content Uri built by FileProvider.
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            startActivityForResult(takePictureIntent, REQUEST_PHOTO)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 启动相册
     */
    private fun startSystemImageCaptureView() {
        // ACTION_PICK on the external images collection returns the chosen image's Uri in
        // data.data.
        val intent = Intent(Intent.ACTION_PICK)
        intent.data = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        intent.type = "image/*"
        try {
            startActivityForResult(intent, REQUEST_PHOTO)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    private fun toCropPhoto(path: String?) {
        try {
            // A null path makes File() throw; the catch then only records a tracking event, and no
            // crop starts.
            imageUri = Uri.fromFile(File(path))
            // headImgPath is switched to the crop output before the crop runs; updateUserAvatar
            // later compresses this file.
            headImgPath = FileUtils.getExternalCachePath(this) + USER_IMAGE_NAME + UUID.randomUUID() + ".png"

            val outUri = Uri.fromFile(File(headImgPath))
            Crop.getInstance().with(imageUri).output(outUri).start(this)
        } catch (e: Exception) {
            HiUBT.getInstance().trackEvent(ExposeEvent("usr", "usr_info", "usr_crop_image", "usr_crop_image", 1))
        }

    }

    /**
     * Gallery results arrive in data.data. Camera results usually arrive with no data, so imageUri
     * is resolved instead. Either way, an empty resolved path falls back to currentPhotoPath.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_PHOTO) {
            return
        }
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        var photoPath: String? = null
        if (data != null && data.data != null) {
            photoPath = GetImagePathUtil.getImagePath(this, data.data)
            if (TextUtils.isEmpty(photoPath)) {
                photoPath = currentPhotoPath
            }
        } else if (imageUri != null) {
            photoPath = GetImagePathUtil.getImagePath(this, imageUri)
            if (TextUtils.isEmpty(photoPath)) {
                photoPath = currentPhotoPath
            }
        } else {
            // No data Uri and no camera Uri means there is nothing to crop.
            return
        }

        toCropPhoto(photoPath)
    }

    /**
     * Compresses the cropped file into the cache directory. On success it previews the compressed
     * file and records its path for upload. On error it only hides the loading, so
     * compressFilePath keeps its previous value.
     */
    private fun updateUserAvatar() {

        try {
            Luban.with(this).load(headImgPath)
                    .setTargetDir(FileUtils.getExternalCachePath(this))
                    .setCompressListener(object : OnCompressListener {
                        override fun onStart() {


                        }

                        override fun onSuccess(index: Int, compressFile: File?) {
                            // The callback is dropped if the activity is already finishing or
                            // destroyed, so views are not touched after close.
                            if (checkActivityClose()) {
                                return
                            }

                            hideLoading()
                            UserUtils.fileToBase64(compressFile?.path)
                            userHeadImg.loadImageUrl(compressFile?.path)
                            compressFilePath = compressFile?.path
                        }

                        override fun onError(index: Int, e: Throwable?) {
                            e?.printStackTrace()
                            hideLoading()
                        }
                    }).launch()
        } catch (e: Exception) {
            HiUBT.getInstance().trackEvent(ExposeEvent("usr", "usr_info", "usr_head_image", "usr_head_image", 1))
            hideLoading()
        }

    }

    /**
     * 上传头像
     */
    private fun uploadAvatarFile() {
        // Copied into a local val so the null check smart-casts; the property itself is a mutable
        // var.
        val compressFilePath = this.compressFilePath //头像
        // No compressed avatar exists, so only the text fields are saved.
        if (compressFilePath == null) {
            saveUserInfo()
            return
        }

        //上传压缩后的头像
        uploadUserAvatarFile(compressFilePath, success = {
            saveUserInfo()
        }, error = {
            toast("头像上传失败")
        })
    }

    /**
     * Uploads through the router-provided publish service into the "moments_covers" folder. If the
     * router returns no service, neither callback runs.
     */
    private fun uploadUserAvatarFile(originFilePath: String?, success: () -> Unit = {}, error: () -> Unit = {}) {
        if (originFilePath == null) {
            error()
            return
        }
        var postcardService = HelloRouter.getService(IPostcardPublishService::class.java)
        postcardService?.apply {
            this.uploadFileToOSS(this@LoginUserAvatarActivity, "moments_covers", originFilePath, object : UploadStateListener {
                override fun asyncTaskLaunched(task: OSSAsyncTask<PutObjectResult>?) {

                }

                override fun onUploadProgress(currentSize: Long, totalSize: Long, progress: Int) {

                }

                override fun uploadFailure(e: Exception) {
                    error()
                }

                override fun uploadSuccess(path: String) {
                    // Replacing headImgPath with the uploaded path makes saveUserInfo see a change
                    // and send that path as the avatar.
                    headImgPath = path
                    success()
                }
            })
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops a pending profile update from touching views or preferences after the
        // screen is gone.
        coroutine.cancel()
    }

}
