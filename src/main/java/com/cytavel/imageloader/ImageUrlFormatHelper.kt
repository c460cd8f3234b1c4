package com.cytavel.imageloader

import android.net.Uri
import android.widget.ImageView

/**
 * OSS图片裁剪到指定大小
 * WEBP 格式的图片
 */
object ImageUrlFormatHelper {
    private fun isHttpScheme(scheme: String?): Boolean {
        return if (scheme == null) {
            false
        } else scheme.equals("http") || scheme.equals("https")
    }

    /**
     * Resize the image from aliyun OSS
     * width or height must be > 0
     * commonly, make one of width or height is enough
     *
     * @param url resource url
     * @param width  resize image's width
     * @param height resize image's height
     * @return if scheme is http/https then returns the new url else returns the original url
     * 使用阿里云裁剪图片
     *
     * 根据图片的宽高进行裁切 而在实际中, 我们往往是知道的是控件的大小而不是图片的大小
     *
     * 所以 :
     * 如果<em><strong>高度大于零, 就用高度</strong></em>
     * 如果<em><strong>高度小于或等于零, 且宽度大于零, 就用宽度</strong></em>
     * 如果上述皆不满足, 就用 300 乘以取整后的屏幕密度作为高度
     */
    fun formatResizeUrl(imageUri: String, width: Int, height: Int): String {

        // Non-http(s) strings, such as local paths or content URIs, are returned unchanged below.
        val uri = Uri.parse(imageUri)

        // 只处理 http/https 地址
        if (!isHttpScheme(uri.scheme)) {
            return imageUri
        }

        val builder = StringBuilder()

        val uriBuilder = uri.buildUpon()

        val targetSize: Int
        // 这里进行高如何应用的判定
        if (height > 0) {
            // 容器的高度大于0 就按照容器的高度进行检索
            builder.append("image/resize,h_")// 填制高度
            targetSize = height // 填入高
        } else if (width > 0) {
            // 当高 <= 0 且 宽 > 0 的时候, 生效
            builder.append("image/resize,w_")
            targetSize = width
        } else {
            // 无法获取容器高宽的时候, 填入默认值300并进行尺寸转换密度
            builder.append("image/resize,h_")
            // The density is truncated before multiplying. At 2.75 this gives 300*2 = 600, not
            // 825.
            targetSize = 300 * ImageUtils.getDensity().toInt()
        }
        // 构建新的尺寸参数, 以h为例为: image/resize,h_200
        uriBuilder.appendQueryParameter("x-oss-process", builder.toString() + targetSize)
        // 这里, 在经过修正之后, 就使用新的链接, 并返回
        return uriBuilder.build().toString()
    }

    /**
     * 外加模糊处理效果
     *
     * @param imageUri 默认资源
     * @param width 图片宽度
     * @param height 图片高度
     * @param alpha 模糊参数 r
     * @param radius 模糊参数 s
     */
    fun formatResizeUrlWithBlur(imageUri: String, width: Int, height: Int, alpha: Int, radius: Int): String {
        val uri = Uri.parse(imageUri)

        if (!isHttpScheme(uri.scheme)) {
            return imageUri
        }

        val builder = StringBuilder()

        val uriBuilder = uri.buildUpon()

        // Height wins over width when both are positive, as in formatResizeUrl.
        val targetSize = when {
            height > 0 -> "x-oss-process=image/resize,h_$height"// 填制高度
            width > 0 -> "x-oss-process=image/resize,w_$width"
            else -> "x-oss-process=image/resize,h_" + 300 * ImageUtils.getDensity().toInt()
        }


        // 补充
        builder.append(targetSize).append("/format,webp").append("/blur,r_$alpha,s_$radius")
        // 将图片资源转存为webp格式, 并构建成新的尺寸, 以h为例返回为: image/resize,h_200

        uriBuilder.encodedQuery(if (uri.encodedQuery.isNullOrEmpty()) builder.toString() else uri.encodedQuery + "&" + builder.toString())

        // 这里, 在经过修正之后, 就使用新的链接, 并返回
        return uriBuilder.build().toString()
    }

    /**
     * 根据不同的View容器, 裁减出不同的图片yo~
     */
    fun formatUrlForView(imageUri: String, view: ImageView?): String {
        return if (view == null) {
            // With no view, height is 0, so the width rule applies: w_ = 300 times the truncated
            // density.
            formatResizeUrl(imageUri, 300 * ImageUtils.getDensity().toInt(), 0)
        } else {

            val layoutParams = view.layoutParams

            val width = if (layoutParams != null && layoutParams.width > 0) layoutParams.width else ImageUtils.dpToPx(300f)

            // Both sizes are always positive here, so formatResizeUrl always resizes by height.
            val height = if (layoutParams != null && layoutParams.height > 0) layoutParams.height else ImageUtils.dpToPx(300f)

            formatResizeUrl(imageUri, width, height)
        }
    }

    /**
     * 格式化模糊化的原url; 借助于oss;
     */
    fun formatUrlWithDefaultBlur(imageUri: String, width: Int, height: Int): String {
        // Fixed blur values: r_2 and s_3.
        return formatResizeUrlWithBlur(imageUri, width, height, 2, 3)
    }
}
