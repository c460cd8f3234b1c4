/*
 * Passes three entries. The first hands over a new PetCirclePage object, using the a overload that
 * takes an object rather than a string, while the two topic paths use class name strings.
 */
package com.sankuai.waimai.router.generated;

import com.pet.circle.main.PetCirclePage;
import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriAnnotationInit_978310ff81d4971ccbf2f965a2ac70ea implements IUriAnnotationInit {
	@Override
	public void a(UriAnnotationHandler handler) {
		handler.a("", "", "/pet/circle", new PetCirclePage(), false);
		handler.a("", "", "/pet/topic/detail", "com.pet.circle.main.activity.PetTopicDetailActivity", false);
		handler.a("", "", "/pet/topic/list", "com.pet.circle.main.activity.PetTopicListActivity", false);
	}
}
