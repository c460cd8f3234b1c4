/*
 * Appends OSS image-processing parameters to image URLs as plain strings, without parsing them:
 * every check is a substring test on the whole URL. buildResizedUrl either starts a new
 * x-oss-process chain or tops up an existing one. buildOssUrl starts a fixed-size chain or adds
 * only the format.
 */
package com.hello.pet.support.utils

class PetOssUtils {

    companion object {

        /**
         * 为 OSS 图片地址拼接处理参数。
         * gif：canNotProcessGifToJpg 为 true 时输出 jpg，否则输出 src 原格式；其他类型输出 webp。
         * url 中已有 x-oss-process 时，只补充缺少的 resize、quality、format 参数。
         */
        fun buildResizedUrl(url: String, width: Int = 0, height: Int = 0,canNotProcessGifToJpg: Boolean = false,): String {
            // Any ".gif" anywhere in the URL, query included, counts as a gif.
            val suffixName = if(url.contains(".gif")) if(canNotProcessGifToJpg)"jpg" else "src" else "webp"
            if(url.contains("x-oss-process")) {
                var sizeParam = ""
                if (!url.contains("resize")) {
                    sizeParam = if (width > 0 && height > 0) {
                        "/resize,w_$width,h_$height,f_mfit"
                    } else {
                        when {
                            width > 0 -> "/resize,w_$width,f_mfit"
                            height > 0 -> "/resize,h_$height,f_mfit"
                            else -> ""
                        }
                    }
                }
                if (!url.contains("quality")) {
                    sizeParam += "/quality,q_80"
                }
                // Example: "a.png?x-oss-process=image/resize,w_100" with width 50 keeps the
                // existing resize and becomes "…w_100/quality,q_80/format,webp".
                return "$url${if(!url.contains("format"))"$sizeParam/format,$suffixName" else sizeParam}"
            }
            // Example: "a.jpg" with width 200 and height 0 gives
            // "a.jpg?x-oss-process=image/resize,w_200,f_mfit/auto-orient,1/quality,q_80/format,webp";
            // with both sizes 0 the URL is returned unchanged.
            return if (width > 0 && height > 0) {
                "$url?x-oss-process=image/resize,w_$width,h_$height,f_mfit/auto-orient,1/quality,q_80/format,$suffixName"

            } else {
                when {
                    width > 0 -> "$url?x-oss-process=image/resize,w_$width,f_mfit/auto-orient,1/quality,q_80/format,$suffixName"
                    height > 0 -> "$url?x-oss-process=image/resize,h_$height,f_mfit/auto-orient,1/quality,q_80/format,$suffixName"
                    else -> url
                }
            }
        }

        /**
         * 为 OSS 图片地址拼接固定尺寸的处理参数；已有 x-oss-process 时只补充缺少的 format。
         */
        fun buildOssUrl(url: String = "", width: Int? = 80, height: Int? = 80, format: String? = "jpg"): String {
            if (url.contains("x-oss-process")) {

                // An existing chain gets only "/format,…", and only when no "format" text appears;
                // its size and quality stay as they are.
                return "$url${if(!url.contains("format"))"/format,$format" else ""}"
            }

            return "$url?x-oss-process=image/resize,w_$width,h_$height,f_mfit/auto-orient,1/quality,q_80/format,$format"
        }
    }
}
