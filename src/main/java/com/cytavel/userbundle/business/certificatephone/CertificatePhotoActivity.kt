/*
 * Lets the user supply two photos, side 1 shown in the people card views and side 2 in the nation
 * card views, then hands both file paths to the presenter for upload. Tapping a card records the
 * side in the side field and starts a camera permission request, and showCameraChoice opens a
 * popup offering the in-app camera or the gallery. Both routes end in onActivityResult, which
 * resolves a file path and either shows the image on the current side or resets that side. The
 * confirm button is enabled only while frontReady and backReady are both true, and every method
 * that changes either flag recomputes it.
 */
package com.cytavel.userbundle.business.certificatephone

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity
import com.cytavel.imageloader.ImageLoaderManager
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener
import com.cytavel.userbundle.business.certificatephone.listener.UserCameraPermissionListener
import com.cytavel.userbundle.business.certificatephone.listener.UserCameraPopListener
import com.cytavel.userbundle.business.certificatephone.presenter.CertificatePhotoPresenter
import com.cytavel.userbundle.business.certificatephone.presenter.CertificatePhotoPresenterImpl
import com.cytavel.userbundle.business.certificatephone.utils.ImageUtils
import com.cytavel.userbundle.business.certificatephone.utils.UserCameraPermission
import com.cytavel.userbundle.business.certificatephone.view.UserCameraPopup

class CertificatePhotoActivity : BaseBackActivity(), UserCameraPermissionListener,
    CertificatePhotoPresenter.View {

  /**
   * Request code for the gallery pick. It must differ from UserBackCameraActivity.REQUEST_CODE and
   * CertificateResultReconfirmActivity.REQUEST_CODE, because onActivityResult branches on all
   * three with when, and the first matching branch wins.
   */
  val pickRequestCode = 18
  private var presenter: CertificatePhotoPresenter? = null
  /**
   * Which card the next image belongs to: 1 for the people card, 2 for the nation card, and 0
   * before any tap. It is read only when the popup title is built and when a result arrives, so a
   * result with side 0 changes neither card.
   */
  private var side = 0
  /**
   * Set when a side gets a non-empty image and cleared when that side is reset. Their conjunction
   * drives the confirm button's enabled state.
   */
  private var frontReady = false
  private var backReady = false
  private var realName = ""
  private var personalId = ""
  /**
   * Paths passed to uploadPhotos. They stay empty until that side is picked, and a reset of the
   * side does not clear them.
   */
  private var frontImagePath = ""
  private var backImagePath = ""

  override fun getContentView(): Int {
    return R.layout.user_activity_certificate_picture
  }

  override fun showLoading() {
    // no-op
  }

  fun dismissLoading() {
    // no-op
  }

  override fun getTopBarId(): Int {
    return R.id.top_bar
  }

  override fun isTintStatusBar(): Boolean {
    return true
  }

  override fun init() {
    super.init()
    // The presenter receives this activity twice, once as context and once as its view. submit
    // runs before any of the click listeners below are attached.
    presenter = CertificatePhotoPresenterImpl(this, this)
    setPresenter(presenter)
    presenter?.submit()

    val peopleImage = findViewById<ImageView>(R.id.id_picture_people)
    peopleImage?.let {
      ImageLoaderManager.loadImageFromUrl("https://cdn.example/user_id_card_people.png", it)
    }
    val nationImage = findViewById<ImageView>(R.id.id_picture_nation)
    nationImage?.let {
      ImageLoaderManager.loadImageFromUrl("https://cdn.example/user_id_card_nation.png", it)
    }

    // The !! makes init throw if the layout lacks these views, unlike the ?. lookups used
    // elsewhere.
    findViewById<RelativeLayout>(R.id.id_card_people)!!.setOnClickListener(object :
        NoDoubleClickListener() {
      override fun onNoDoubleClick(v: View) {
        side = 1
        requestCameraPermission()
      }
    })
    findViewById<RelativeLayout>(R.id.id_card_nation)!!.setOnClickListener(object :
        NoDoubleClickListener() {
      override fun onNoDoubleClick(v: View) {
        side = 2
        requestCameraPermission()
      }
    })

    // Android delivers no clicks to a disabled view, so the isEnabled updates elsewhere decide
    // when this upload can run.
    findViewById<TextView>(R.id.autonym_confirm_tv)!!.setOnClickListener(object :
        NoDoubleClickListener() {
      override fun onNoDoubleClick(v: View) {
        presenter?.uploadPhotos(frontImagePath, backImagePath)
      }
    })
  }

  companion object {
    @JvmStatic
    fun launch(context: Context, bundle: Bundle? = null) {
      // Starts this screen, copying the bundle's extras onto the intent when a bundle is given.
      val intent = Intent(context, CertificatePhotoActivity::class.java)
      if (bundle != null) {
        intent.putExtras(bundle)
      }
      context.startActivity(intent)
    }
  }

  /**
   * Puts the screen into its finished state. It hides the confirm button and edit markers, shows
   * ok_tv, and detaches both card listeners so no further photo can be chosen. After that, ok_tv
   * just finishes the activity.
   */
  override fun showUploadSuccess() {
    findViewById<TextView>(R.id.upload_exprss)?.visibility = View.INVISIBLE
    findViewById<TextView>(R.id.submit_success)?.visibility = View.VISIBLE
    findViewById<TextView>(R.id.upload_click)?.text = getString(R.string.person_autonym)
    findViewById<TextView>(R.id.upload_click_end)?.text = getString(R.string.personal_identity_information)
    findViewById<TextView>(R.id.autonym_confirm_tv)?.visibility = View.INVISIBLE
    findViewById<TextView>(R.id.ok_tv)?.visibility = View.VISIBLE
    findViewById<TextView>(R.id.id_card_warm_tip)?.visibility = View.INVISIBLE
    findViewById<TextView>(R.id.id_card_warm_tip_words)?.visibility = View.GONE
    findViewById<View>(R.id.id_nation_camera_edit)?.visibility = View.INVISIBLE
    findViewById<View>(R.id.id_picture_camera_edit)?.visibility = View.INVISIBLE
    findViewById<View>(R.id.id_picture_card_warning)?.visibility = View.GONE
    findViewById<View>(R.id.id_card_warning)?.visibility = View.GONE
    findViewById<RelativeLayout>(R.id.id_card_people)?.setOnClickListener(null)
    findViewById<RelativeLayout>(R.id.id_card_nation)?.setOnClickListener(null)
    findViewById<TextView>(R.id.ok_tv)?.setOnClickListener(object : NoDoubleClickListener() {
      override fun onNoDoubleClick(v: View) {
        finish()
      }
    })
  }

  /**
   * Resets the nation card (side 2) to its empty state. The bottom group goes away, the warning
   * shows, and backReady is cleared, which disables the confirm button. resetCurrentSide calls it
   * when a side-2 result has no path.
   */
  override fun showConfirmSuccess() {
    findViewById<Group>(R.id.id_card_nation_group_bottom)?.visibility = View.GONE
    findViewById<ImageView>(R.id.id_nation_camera)?.visibility = View.VISIBLE
    findViewById<View>(R.id.id_card_warning)?.visibility = View.VISIBLE
    findViewById<View>(R.id.id_nation_camera_edit)?.visibility = View.GONE
    backReady = false
    findViewById<TextView>(R.id.autonym_confirm_tv)?.isEnabled = frontReady && backReady
  }

  /**
   * Resets the people card (side 1) the same way and clears frontReady. resetCurrentSide calls it
   * for side 1.
   */
  override fun showUploadError() {
    findViewById<Group>(R.id.id_card_people_group_bottom)?.visibility = View.GONE
    findViewById<ImageView>(R.id.id_picture_camera)?.visibility = View.VISIBLE
    findViewById<View>(R.id.id_picture_card_warning)?.visibility = View.VISIBLE
    findViewById<View>(R.id.id_picture_camera_edit)?.visibility = View.GONE
    frontReady = false
    findViewById<TextView>(R.id.autonym_confirm_tv)?.isEnabled = frontReady && backReady
  }

  override fun showIdInfo(realName: String, personalId: String) {
    this.realName = realName
    this.personalId = personalId
    findViewById<TextView>(R.id.upload_click_mid)?.text = realName
    findViewById<TextView>(R.id.id_card_number)?.text = personalId
    // The information group is enabled when at least one of the two strings is non-empty; when
    // both are empty it is disabled.
    findViewById<Group>(R.id.id_card_infornation_group)?.isEnabled =
        !TextUtils.isEmpty(realName) || !TextUtils.isEmpty(personalId)
  }

  override fun showCameraChoice() {
    showCameraPopup()
  }

  private fun requestCameraPermission() {
    UserCameraPermission(this, this).request()
  }

  private fun showCameraPopup() {
    // The title follows the side: side 2 uses the back tip, for example, and side 0 gives an empty
    // title.
    val title = when (side) {
      1 -> getString(R.string.user_camera_pop_front_tip)
      2 -> getString(R.string.user_camera_pop_back_tip)
      else -> ""
    }
    UserCameraPopup(this)
        .setTitle(title)
        .setUserCameraPopClickListener(object : UserCameraPopListener {
          override fun onPopCameraClick() {
            // The in-app camera receives the current side, and its result arrives in
            // onActivityResult under UserBackCameraActivity.REQUEST_CODE.
            UserBackCameraActivity.start(this@CertificatePhotoActivity, side)
          }

          override fun onPopPhotoClick() {
            pickFromGallery()
          }
        })
        .showPopupWindow()
  }

  private fun pickFromGallery() {
    // Asks a gallery app for one image from external media. If no app handles ACTION_PICK, the
    // exception is printed and nothing else happens, so the current side stays as it was.
    val intent = Intent(Intent.ACTION_PICK)
    intent.data = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    intent.type = "image/*"
    try {
      startActivityForResult(intent, pickRequestCode)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Cancelled or failed results return here, so a cancelled pick leaves the current side as it
    // was instead of resetting it.
    if (resultCode != RESULT_OK) return

    var imagePath: String? = null
    when (requestCode) {
      // result of the in-app camera screen
      UserBackCameraActivity.REQUEST_CODE -> {
        imagePath = UserBackCameraActivity.getImagePath(data)
      }

      pickRequestCode -> {
        imagePath = getImagePath(data)
      }

      // A confirmed result from the reconfirm screen goes straight to the finished state. It
      // produces no path and does not match the check below.
      CertificateResultReconfirmActivity.REQUEST_CODE -> {
        showUploadSuccess()
      }
    }

    // Only the two image sources reach this step. A null path, such as a content URI with no DATA
    // column, resets the side, while a resolved path goes to onImagePicked.
    if (requestCode == UserBackCameraActivity.REQUEST_CODE || requestCode == pickRequestCode) {
      if (imagePath == null) {
        resetCurrentSide()
      } else {
        onImagePicked(imagePath)
      }
    }
  }

  private fun getImagePath(data: Intent?): String? {
    if (data == null) return null
    val uri = data.data ?: return null
    if ("file" == uri.scheme) return uri.path
    var filePath: String? = null
    val cursor = contentResolver.query(uri, null, null, null, null)
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        val idx = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
        if (idx != -1) {
          filePath = cursor.getString(idx)
        }
      }
      cursor.close()
    }
    return filePath
  }

  private fun onImagePicked(imagePath: String) {
    // An empty string returns before the button update, so it neither sets a flag nor resets the
    // side. Side 0 stores nothing, but the button state is still recomputed.
    if (TextUtils.isEmpty(imagePath)) return
    when (side) {
      1 -> {
        frontReady = true
        frontImagePath = imagePath
        showFrontImage(imagePath)
      }

      2 -> {
        backReady = true
        backImagePath = imagePath
        showBackImage(imagePath)
      }
    }
    findViewById<TextView>(R.id.autonym_confirm_tv)?.isEnabled = frontReady && backReady
  }

  private fun resetCurrentSide() {
    // Side 1 goes through showUploadError and side 2 through showConfirmSuccess, since each of
    // those clears its own card and flag. Side 0 does nothing.
    when (side) {
      1 -> showUploadError()
      2 -> showConfirmSuccess()
    }
  }

  private fun showFrontImage(imagePath: String) {
    if (TextUtils.isEmpty(imagePath)) return
    // ImageUtils.decodeBitmap is given 800 and 500 here and in showBackImage. The image view then
    // replaces the bottom group, and the edit marker replaces the warning.
    val imageBitmap = ImageUtils.decodeBitmap(imagePath, 800, 500)
    findViewById<ImageView>(R.id.id_picture_camera)?.setImageBitmap(imageBitmap)
    findViewById<Group>(R.id.id_card_people_group_bottom)?.visibility = View.GONE
    findViewById<ImageView>(R.id.id_picture_camera)?.visibility = View.VISIBLE
    findViewById<View>(R.id.id_picture_card_warning)?.visibility = View.GONE
    findViewById<View>(R.id.id_picture_camera_edit)?.visibility = View.VISIBLE
  }

  /**
   * Same steps as showFrontImage, applied to the nation card views.
   */
  private fun showBackImage(imagePath: String) {
    if (TextUtils.isEmpty(imagePath)) return
    val imageBitmap = ImageUtils.decodeBitmap(imagePath, 800, 500)
    findViewById<ImageView>(R.id.id_nation_camera)?.setImageBitmap(imageBitmap)
    findViewById<Group>(R.id.id_card_nation_group_bottom)?.visibility = View.GONE
    findViewById<ImageView>(R.id.id_nation_camera)?.visibility = View.VISIBLE
    findViewById<View>(R.id.id_card_warning)?.visibility = View.GONE
    findViewById<View>(R.id.id_nation_camera_edit)?.visibility = View.VISIBLE
  }
}
