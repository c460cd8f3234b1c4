/*
 * Describes one node of a resource tree: its own attributes and children are nested ResourceData
 * maps or a list of maps, while leaf data sits in a fixed string, map or list. It also records the
 * widgets, rich text, container and placeholder view bound to the node.
 */
package com.cytavel.magiccube.model

import android.view.View
import com.cytavel.magiccube.model.contractmodel.BaseViewModel
import com.cytavel.magiccube.model.contractmodel.RichTextModel
import com.cytavel.magiccube.parser.widget.ContainerWidget
import com.cytavel.magiccube.parser.widget.IWidget

/**
 * 带映射的资源类
 */
open class ResourceData {
    /**
     * Kind of resource a node carries; stored in type, which stays null until set.
     */
    enum class ResourceType {
        IMAGE,
        TEXT_CONTENT,
        JUMPURL,
        BACKGROUND,
        BACKGROUNDIMAGE,
        BORDER_STYLE,
        BORDER_WIDTH,
        BORDER_COLOR,
        BORDER_RADIUS,
        IMAGE_FIT,
        FONT_SIZE,
        FONT_WEIGHT,
        TEXT_COLOR,
        MAX_ROWS,
        CID,
        EID,
        PID,
        BUTTON_NAME,
        BUSINFO,
        BUSINFO_ITEM,
        FOR_EACH,
        MIF,
        CUSTOMER,
        LOTTIE,
        PROGRESS,
        MAX_PROGRESS,
        PROGRESS_COLOR,
        OPACITY
    }

    var resourceMap: HashMap<String, ResourceData?>?=null // 该节点自身的属性map 譬如：{textcontent : {} }
    var childrenMap: HashMap<String, ResourceData?>?=null //子控件map
    /**
     * Each element is a separate name-to-node map, unlike the single keyed childrenMap.
     */
    var childrenList: ArrayList<HashMap<String, ResourceData?>>?=null //子控件数组
    var viewModel: BaseViewModel?=null
    var resourceValue: String?=null //写死的value
    var resourceValueMap: Map<String, Any>?=null //如果内部数据就是map 直接把map回填
    var resourceValueList: ArrayList<Any>?=null //如果内部数据就是list 直接把list回填

    var type: ResourceType?=null
    /**
     * Starts empty rather than null, so widgets can be appended without a null check.
     */
    var view: ArrayList<IWidget> = ArrayList()//本节点对应的若干个view
    var richText: ArrayList<RichTextModel> = ArrayList()
    var parentView: ContainerWidget? = null//本节点对应的containerWidget

    var placeholderView: View? = null // 占位组件View
}
