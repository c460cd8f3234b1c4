/*
 * Mutable share payload of five string fields, all starting empty; toString lists each field by
 * name in single quotes.
 */
package io.rong.imkit.share.model

class ShareMessageEntity {

    var content = ""
    var avatar = ""
    var linkUrl = ""
    var icon = ""
    var from=""

    override fun toString(): String {
        return "ShareMessageEntity(content='$content', avatar='$avatar', linkUrl='$linkUrl', icon='$icon', from='$from')"
    }


}
