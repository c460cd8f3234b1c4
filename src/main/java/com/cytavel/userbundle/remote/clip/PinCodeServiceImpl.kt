package com.cytavel.userbundle.remote.clip

import androidx.appcompat.app.AppCompatActivity
import com.cytavel.user.service.services.clip.IPinCodeService
import com.cytavel.userbundle.business.clip.PinCodeDelegate

/**
 * The pin code service: checks for a pin code match for the activity it is given and shows the pin
 * code dialog there, through the activity's home dialog chain. The activity's onStop cancels the
 * checks in flight and tells the chain the page is hidden; its onDestroy ends both.
 */
class PinCodeServiceImpl : IPinCodeService {

    private var delegate: PinCodeDelegate? = null

    override fun checkPinCode(activity: AppCompatActivity, isRestart: Boolean) {
        val current = delegate?.takeIf { it.context === activity }
            ?: PinCodeDelegate(activity).also { delegate = it }
        current.checkPinCode(isRestart)
    }

    override fun onStop() {
        delegate?.stopCoroutine()
        delegate?.homeDialogChain?.onPageHide()
    }

    override fun onDestroy() {
        delegate?.coroutine?.cancel()
        delegate?.homeDialogChain?.destroy()
        delegate = null
    }
}
