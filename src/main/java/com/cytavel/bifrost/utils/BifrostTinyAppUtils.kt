/*
 * Applies the permission JSON from a page's start params to its title bar buttons. It also offers
 * stateless checks for the release environment, a URL's host, and whether a page is a home or
 * first page.
 */
package com.cytavel.bifrost.utils

import android.text.TextUtils
import com.alibaba.ariver.app.api.Page
import com.alibaba.ariver.kernel.common.utils.BundleUtils
import com.alibaba.ariver.resource.api.snapshot.RVSnapshotUtils
import com.alibaba.fastjson.JSONObject
import com.cytavel.gateway.EnvironmentManger
import com.mpaas.mriver.base.view.title.ITitleView
import com.mpaas.mriver.integration.view.titlebar.NebulaTitleBar
import java.net.URI

object BifrostTinyAppUtils {
    /**
     * 控制小程序导航部分显影
     * [page] 用户操作的 page
     */
    @JvmStatic
    fun checkTitleView(page: Page) {
        val permission: String? = BundleUtils.getString(page.startParams, "permission")
        // A missing or empty permission string leaves the title bar as it is.
        if (permission != null && !TextUtils.isEmpty(permission)) {
            // Malformed JSON skips all title changes.
            val permissionPojo: JSONObject = try {
                JSONObject.parseObject(permission)
            } catch (e: Exception) {
                return
            }
            val customShowBack = permissionPojo["customShowBack"]
            val customShowNavOption = permissionPojo["customShowNavOption"]
            val customShowHome = permissionPojo["customShowHome"]
            // Without a title bar, titleView is null and every button change below is skipped.
            val titleBar: NebulaTitleBar? = if (page.pageContext?.titleBar != null) page.pageContext?.titleBar as NebulaTitleBar else null
            val titleView: ITitleView? = titleBar?.titleView
            // The back button is shown first so that a later "false" customShowBack can still hide
            // it.
            if (!page.app.isTinyApp) {
                if (titleView != null) {
                    titleView.showBackButton(true)
                }
            }
            // Only the strings "true" and "false" act, and a missing key or any other value keeps
            // the button as it is; for example, {"customShowBack":"false"} hides only the back
            // button.
            if ("false" == customShowBack) {
                if (titleView != null) {
                    titleView.showBackButton(false)
                }
            } else if ("true" == customShowBack) {
                if (titleView != null) {
                    titleView.showBackButton(true)
                }
            }
            if ("false" == customShowNavOption) {
                if (titleView != null) {
                    titleView.showOptionMenu(false)
                }
            } else if ("true" == customShowNavOption) {
                if (titleView != null) {
                    titleView.showOptionMenu(true)
                }
            }
            if ("false" == customShowHome) {
                if (titleView != null) {
                    titleView.showHomeButton(false)
                }
            } else if ("true" == customShowHome) {
                if (titleView != null) {
                    titleView.showHomeButton(true)
                }
            }
        }
    }

    @JvmStatic
    fun isRelease(): Boolean {
        // Every environment name other than "pro" counts as non-release.
        return EnvironmentManger.getInstance().getEnvironmentName() == "pro"
    }

    fun containTargetUrl(url: String, targetUrl: String): Boolean {
        if (url.isEmpty() || targetUrl.isEmpty()) return false
        return try {
            val uri: URI = URI.create(url)
            // This is a substring match on the host only, so target "b.com" matches both "a.b.com"
            // and "xb.com".
            val host: String = uri.host
            host.contains(other = targetUrl)
        } catch (e: Exception) {
            false
        }
    }

    fun isHomePage(page: Page): Boolean {
        val isTabPage = page.app.appContext != null && page.app.appContext.tabBar != null &&
                page.app.appContext.tabBar.isTabPage(page)
        // A page is home if the snapshot home page check passes or if it is a tab page, and the
        // tab check needs both the app context and the tab bar.
        return RVSnapshotUtils.isHomePage(page.app, page.pageURI) || isTabPage
    }

    fun isFirstPage(page: Page?): Boolean {
        // Null is never first; otherwise the only alive page in its app, or any tab page whatever
        // the page count, is first.
        return page != null && (
                page.app.alivePageCount == 1 || (
                        page.app.appContext != null && (
                                // 当前页面为 tab 页时也视为首页
                                page.app.appContext.tabBar != null && page.app.appContext.tabBar.isTabPage(page)
                                )
                        )
                )
    }
}
