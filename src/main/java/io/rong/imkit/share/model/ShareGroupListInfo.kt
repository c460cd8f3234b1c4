/*
 * Mutable group record whose id, name and avatar each start as an empty string.
 */
package io.rong.imkit.share.model

class ShareGroupListInfo {

    var groupId = ""
    var groupName = ""
    var avatar = ""
}
