package com.cytavel.bifrost

import android.content.Context
import com.mpaas.mriver.integration.view.menu.TinyMenuPopupWindow
import com.mpaas.mriver.integration.view.menu.TinyMenuViewModel

/**
 * The app's mini-program menu window, which the menu proxy set in the Bifrost init builds for each menu.
 */
class CytaVelTinyMenuPopupWindow(context: Context, model: TinyMenuViewModel) : TinyMenuPopupWindow(context, model)
