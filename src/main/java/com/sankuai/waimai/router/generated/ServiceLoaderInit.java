/*
 * Runs a fixed start-up sequence. The single static init method calls the static no-argument a
 * method on each of 36 ServiceInit classes, one after another, and passes nothing between them.
 * There are no fields and no shared state here, so the only coupling is the call order. Each call
 * runs on whichever thread calls init. Each imported class is called exactly once, so adding or
 * removing one means touching both its import and its call.
 */
package com.sankuai.waimai.router.generated;

import com.sankuai.waimai.router.generated.service.ServiceInit_19aa17b49de8dac3d877a75f951bc6c3;
import com.sankuai.waimai.router.generated.service.ServiceInit_1bef94c0ae5fcf4a7b8942ce6c10fd8e;
import com.sankuai.waimai.router.generated.service.ServiceInit_1f510abf5fb1ed13397beaec28fe1add;
import com.sankuai.waimai.router.generated.service.ServiceInit_26329724dc26f284878438bb71d7a9bc;
import com.sankuai.waimai.router.generated.service.ServiceInit_2be21862a9cb3e715fcf1cca3559cbfa;
import com.sankuai.waimai.router.generated.service.ServiceInit_30414eea4171671a3d6437bbc67597e3;
import com.sankuai.waimai.router.generated.service.ServiceInit_3d50ffad1638643d868c63d29c1b2205;
import com.sankuai.waimai.router.generated.service.ServiceInit_463f843473de8b716ae85f9873f86a2b;
import com.sankuai.waimai.router.generated.service.ServiceInit_511a5cfe6fb579b16ed2b682fd89b072;
import com.sankuai.waimai.router.generated.service.ServiceInit_5902b77acd580ff2619767921ac7000f;
import com.sankuai.waimai.router.generated.service.ServiceInit_65531bb5b122922f40b3bec4715af465;
import com.sankuai.waimai.router.generated.service.ServiceInit_66e0b8c7fbf525348e08097bbc0c44d;
import com.sankuai.waimai.router.generated.service.ServiceInit_7000deedd58001a76d903d909b5d2b5f;
import com.sankuai.waimai.router.generated.service.ServiceInit_819485168ddf0f2c1f7ebbcc9394bd9b;
import com.sankuai.waimai.router.generated.service.ServiceInit_8c9555ac4f34b62983bbd23a4f63f6e8;
import com.sankuai.waimai.router.generated.service.ServiceInit_8f87fef5d89822c0a41e679a66d72b06;
import com.sankuai.waimai.router.generated.service.ServiceInit_96ff09875cf956fc74ede8c9483fcb1;
import com.sankuai.waimai.router.generated.service.ServiceInit_9f6270f129f853671148441680e92629;
import com.sankuai.waimai.router.generated.service.ServiceInit_a30ee50afbcbca1cd4acf9f4a448c6df;
import com.sankuai.waimai.router.generated.service.ServiceInit_a79e61b554aaa9ecc86edde7af746e75;
import com.sankuai.waimai.router.generated.service.ServiceInit_ac9ea63d240884726e75c8a6dbff9dbc;
import com.sankuai.waimai.router.generated.service.ServiceInit_b44b7ebab73509ed809c38f1824f6147;
import com.sankuai.waimai.router.generated.service.ServiceInit_b8bc6e201292798610150cfd73a15f29;
import com.sankuai.waimai.router.generated.service.ServiceInit_bf62b6c42b69b6767893dcbe7477fab1;
import com.sankuai.waimai.router.generated.service.ServiceInit_c44757dee879de3bfa740c0aa62fa28f;
import com.sankuai.waimai.router.generated.service.ServiceInit_cb5d276b62682216dce65ab2a6d433e9;
import com.sankuai.waimai.router.generated.service.ServiceInit_d47caea2755a0656b125b5b518cc9c41;
import com.sankuai.waimai.router.generated.service.ServiceInit_dc5a502ed4eaf6515da5c426159938b2;
import com.sankuai.waimai.router.generated.service.ServiceInit_dd2571b9ab17b0fb1871dac28aa448df;
import com.sankuai.waimai.router.generated.service.ServiceInit_dec3b75670c2447267a39f31b82e6fc9;
import com.sankuai.waimai.router.generated.service.ServiceInit_deefa372bc907204fcfcefaf4bd86d05;
import com.sankuai.waimai.router.generated.service.ServiceInit_e4188b5027fdc6f88b7f9730076d9505;
import com.sankuai.waimai.router.generated.service.ServiceInit_e627d8e1078cf2aa5752c4e469b127cb;
import com.sankuai.waimai.router.generated.service.ServiceInit_f60ddfd7e47da2df445a93774de6a1d6;
import com.sankuai.waimai.router.generated.service.ServiceInit_f74515254eec869d96cd26a5586e4db9;
import com.sankuai.waimai.router.generated.service.ServiceInit_f9cbcb2ca35d6e45deca92ba82734163;

/**
 * Has only a static member, so nothing here needs an instance; init is the whole interface.
 */
public class ServiceLoaderInit {
	/**
	 * Takes no input and returns nothing. Nothing guards against repeat calls, so calling init
	 * again reruns all 36 calls in the same order.
	 */
	public static void init() {
		// Calls run top to bottom in exactly this order, which is not the sorted order of the
		// imports. Keep this sequence unless the a methods are known not to depend on one another,
		// because moving a line changes which one runs first.
		ServiceInit_3d50ffad1638643d868c63d29c1b2205.a();
		ServiceInit_66e0b8c7fbf525348e08097bbc0c44d.a();
		ServiceInit_8f87fef5d89822c0a41e679a66d72b06.a();
		ServiceInit_1bef94c0ae5fcf4a7b8942ce6c10fd8e.a();
		ServiceInit_c44757dee879de3bfa740c0aa62fa28f.a();
		ServiceInit_2be21862a9cb3e715fcf1cca3559cbfa.a();
		ServiceInit_8c9555ac4f34b62983bbd23a4f63f6e8.a();
		ServiceInit_b44b7ebab73509ed809c38f1824f6147.a();
		ServiceInit_65531bb5b122922f40b3bec4715af465.a();
		ServiceInit_26329724dc26f284878438bb71d7a9bc.a();
		ServiceInit_e627d8e1078cf2aa5752c4e469b127cb.a();
		ServiceInit_f74515254eec869d96cd26a5586e4db9.a();
		ServiceInit_7000deedd58001a76d903d909b5d2b5f.a();
		ServiceInit_f9cbcb2ca35d6e45deca92ba82734163.a();
		ServiceInit_bf62b6c42b69b6767893dcbe7477fab1.a();
		ServiceInit_511a5cfe6fb579b16ed2b682fd89b072.a();
		ServiceInit_5902b77acd580ff2619767921ac7000f.a();
		// Each call runs in turn with no try block around it, so an exception thrown from any a
		// method propagates out of init and every call below it is skipped.
		ServiceInit_ac9ea63d240884726e75c8a6dbff9dbc.a();
		ServiceInit_dc5a502ed4eaf6515da5c426159938b2.a();
		ServiceInit_a30ee50afbcbca1cd4acf9f4a448c6df.a();
		ServiceInit_f60ddfd7e47da2df445a93774de6a1d6.a();
		ServiceInit_a79e61b554aaa9ecc86edde7af746e75.a();
		ServiceInit_dd2571b9ab17b0fb1871dac28aa448df.a();
		ServiceInit_d47caea2755a0656b125b5b518cc9c41.a();
		ServiceInit_b8bc6e201292798610150cfd73a15f29.a();
		ServiceInit_e4188b5027fdc6f88b7f9730076d9505.a();
		ServiceInit_dec3b75670c2447267a39f31b82e6fc9.a();
		ServiceInit_19aa17b49de8dac3d877a75f951bc6c3.a();
		ServiceInit_deefa372bc907204fcfcefaf4bd86d05.a();
		ServiceInit_cb5d276b62682216dce65ab2a6d433e9.a();
		ServiceInit_30414eea4171671a3d6437bbc67597e3.a();
		ServiceInit_96ff09875cf956fc74ede8c9483fcb1.a();
		ServiceInit_1f510abf5fb1ed13397beaec28fe1add.a();
		ServiceInit_819485168ddf0f2c1f7ebbcc9394bd9b.a();
		ServiceInit_463f843473de8b716ae85f9873f86a2b.a();
		// This is the last of the 36 calls; init returns only after it and all the calls above
		// have finished.
		ServiceInit_9f6270f129f853671148441680e92629.a();
	}
}
