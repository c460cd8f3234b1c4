package com.cytavel.magiccube.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cytavel.magiccube.model.contractmodel.BaseViewModel;
import com.cytavel.magiccube.model.contractmodel.LayoutViewModel;
import com.cytavel.magiccube.parser.ActionParser;
import com.cytavel.magiccube.parser.ActiveStyleParser;
import com.cytavel.magiccube.parser.CustomerParser;
import com.cytavel.magiccube.parser.ImageParser;
import com.cytavel.magiccube.parser.LayoutParser;
import com.cytavel.magiccube.parser.LottieParser;
import com.cytavel.magiccube.parser.ProgressParser;
import com.cytavel.magiccube.parser.SpanParser;
import com.cytavel.magiccube.parser.StyleParser;
import com.cytavel.magiccube.parser.TextParser;
import java.util.ArrayList;

/**
 * A card style: its text as downloaded, the url it came from, and the node tree parsed from it.
 * The text is one JSON object, the root node, which must be a container. Each node names its
 * kind under "type" ("text", "span", "image", "lottie", "progress", "customer"; any other is a
 * container), its children under "children", and its "style", "active-style", "action" and
 * "layout" objects.
 */
public class StyleModel {

    private String styleString;
    private String styleUrl;
    private LayoutViewModel layoutModel;
    private boolean fromCache;

    public String getStyleString() {
        return styleString;
    }

    public void setStyleString(String styleString) {
        this.styleString = styleString;
    }

    public String getStyleUrl() {
        return styleUrl;
    }

    public void setStyleUrl(String styleUrl) {
        this.styleUrl = styleUrl;
    }

    public LayoutViewModel getLayoutModel() {
        return layoutModel;
    }

    public void setLayoutModel(LayoutViewModel layoutModel) {
        this.layoutModel = layoutModel;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    /**
     * Only a style whose tree has been parsed can be rendered.
     */
    public boolean isValidViewModel() {
        return layoutModel != null;
    }

    /**
     * Parses the style text; null when the root is no container.
     *
     * @throws Exception for text that is no JSON object
     */
    public LayoutViewModel parseViewModel() throws Exception {
        JSONObject root = JSON.parseObject(styleString);
        if (root == null) {
            throw new IllegalArgumentException("style is empty: " + styleUrl);
        }
        BaseViewModel node = parseNode(root);
        return node instanceof LayoutViewModel ? (LayoutViewModel) node : null;
    }

    private static BaseViewModel parseNode(JSONObject json) {
        String type = json.getString("type");
        BaseViewModel model;
        if ("text".equals(type)) {
            model = TextParser.INSTANCE.parseText(json);
        } else if ("span".equals(type)) {
            model = SpanParser.INSTANCE.parseSpan(json);
        } else if ("image".equals(type)) {
            model = ImageParser.INSTANCE.parseImage(json);
        } else if ("lottie".equals(type)) {
            model = LottieParser.INSTANCE.parseLottie(json);
        } else if ("progress".equals(type)) {
            model = ProgressParser.INSTANCE.parseProgress(json);
        } else if ("customer".equals(type)) {
            model = CustomerParser.INSTANCE.parse(json);
        } else {
            LayoutViewModel layout = LayoutParser.INSTANCE.parseLayout(json);
            JSONArray children = json.getJSONArray("children");
            if (children != null) {
                ArrayList<BaseViewModel> childList = new ArrayList<>();
                for (Object child : children) {
                    if (child instanceof JSONObject) {
                        childList.add(parseNode((JSONObject) child));
                    }
                }
                layout.setChildList(childList);
            }
            model = layout;
        }
        JSONObject style = json.getJSONObject("style");
        if (style != null) {
            model.setStyle(StyleParser.INSTANCE.parseStyle(style));
        }
        JSONObject activeStyle = json.getJSONObject("active-style");
        if (activeStyle != null) {
            model.setActiveStyle(ActiveStyleParser.INSTANCE.parse(activeStyle));
        }
        JSONObject action = json.getJSONObject("action");
        if (action != null) {
            model.setAction(ActionParser.INSTANCE.parse(action));
        }
        JSONObject layoutValues = json.getJSONObject("layout");
        if (layoutValues != null) {
            model.setLayout(LayoutParser.INSTANCE.parseLayout(layoutValues));
        }
        return model;
    }
}
