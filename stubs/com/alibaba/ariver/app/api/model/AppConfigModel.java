// Stand-in for the Ariver app.json model (not served): the app's page list.
package com.alibaba.ariver.app.api.model;

import java.util.ArrayList;
import java.util.List;

public class AppConfigModel {
    private List<String> pages = new ArrayList<>();

    public List<String> getPages() {
        return pages;
    }

    public void setPages(List<String> pages) {
        this.pages = pages;
    }
}
