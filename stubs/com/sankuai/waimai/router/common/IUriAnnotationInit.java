// Stand-in for WMRouter (com.sankuai.waimai.router), not served: one generated route table; the
// generated classes call their registering method a(handler), so the name is kept.
package com.sankuai.waimai.router.common;

public interface IUriAnnotationInit {
    void a(UriAnnotationHandler handler);
}
