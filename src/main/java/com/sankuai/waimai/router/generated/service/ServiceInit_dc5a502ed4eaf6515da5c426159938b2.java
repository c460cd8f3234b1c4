/*
 * Registers the live feed's parts with ServiceLoader in a(): a home fragment under
 * PetLiveTabService, eight block registrars under IPetBlockService, one tab registration under
 * IHomePageRegisterTabService, and two tab fragments under IPetTabService. Every key except
 * pet_live_home is the implementing class's own name.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

public class ServiceInit_dc5a502ed4eaf6515da5c426159938b2 {

    public static void a() {
        // This is the only binding here that passes true, so PetHomeBaseFragment is kept as one
        // shared instance. It is found by the short key pet_live_home rather than by its class
        // name.
        ServiceLoader.put(com.hello.pet.livefeed.PetLiveTabService.class, "pet_live_home", com.hello.pet.livefeed.PetHomeBaseFragment.class, true);
        // The eight IPetBlockService registrars differ only in class and key. Adding a block type
        // means one more put of the same shape, with its own class-name key.
        ServiceLoader.put(com.hello.pet.livefeed.fragment.service.IPetBlockService.class, "com.hello.pet.livefeed.fragment.service.PetCrowdFundingBlockRegister", com.hello.pet.livefeed.fragment.service.PetCrowdFundingBlockRegister.class, false);
        ServiceLoader.put(com.hello.pet.livefeed.fragment.service.IPetBlockService.class, "com.hello.pet.livefeed.fragment.service.PetApplyCatHeroBlockRegister", com.hello.pet.livefeed.fragment.service.PetApplyCatHeroBlockRegister.class, false);
        ServiceLoader.put(com.hello.pet.livefeed.fragment.service.IPetBlockService.class, "com.hello.pet.livefeed.fragment.service.PetRecommendCatBlockRegister", com.hello.pet.livefeed.fragment.service.PetRecommendCatBlockRegister.class, false);
        ServiceLoader.put(com.hello.pet.livefeed.fragment.service.IPetBlockService.class, "com.hello.pet.livefeed.fragment.service.PetLiveBlockRegister", com.hello.pet.livefeed.fragment.service.PetLiveBlockRegister.class, false);
        ServiceLoader.put(com.hello.pet.livefeed.fragment.service.IPetBlockService.class, "com.hello.pet.livefeed.fragment.service.PetVideoBlockRegister", com.hello.pet.livefeed.fragment.service.PetVideoBlockRegister.class, false);
        ServiceLoader.put(com.hello.pet.livefeed.fragment.service.IPetBlockService.class, "com.hello.pet.livefeed.fragment.service.PetPictureBlockRegister", com.hello.pet.livefeed.fragment.service.PetPictureBlockRegister.class, false);
        ServiceLoader.put(com.hello.pet.livefeed.fragment.service.IPetBlockService.class, "com.hello.pet.livefeed.fragment.service.PetSinglePictureBlockRegister", com.hello.pet.livefeed.fragment.service.PetSinglePictureBlockRegister.class, false);
        ServiceLoader.put(com.hello.pet.livefeed.fragment.service.IPetBlockService.class, "com.hello.pet.livefeed.fragment.service.PetRecommendLiveBlockRegister", com.hello.pet.livefeed.fragment.service.PetRecommendLiveBlockRegister.class, false);
        // This binding lets the live feed's tab be found through IHomePageRegisterTabService, the
        // same interface under which PetChatHomepageFragment and PetMainFragment are registered in
        // this set.
        ServiceLoader.put(com.cytavel.routerprotocol.service.homepage.IHomePageRegisterTabService.class, "com.hello.pet.livefeed.PetHomeBlockPageRegisterTabServiceImpl", com.hello.pet.livefeed.PetHomeBlockPageRegisterTabServiceImpl.class, false);
        // The subscribe and recommend fragments are the two IPetTabService entries, each keyed by
        // its class name with the flag false.
        ServiceLoader.put(com.hello.pet.livefeed.fragment.service.IPetTabService.class, "com.hello.pet.livefeed.fragment.PetSubscribeFragment", com.hello.pet.livefeed.fragment.PetSubscribeFragment.class, false);
        ServiceLoader.put(com.hello.pet.livefeed.fragment.service.IPetTabService.class, "com.hello.pet.livefeed.fragment.PetRecommendFragment", com.hello.pet.livefeed.fragment.PetRecommendFragment.class, false);
    }
}
