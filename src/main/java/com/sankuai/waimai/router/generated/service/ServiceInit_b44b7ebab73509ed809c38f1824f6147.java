/*
 * Registers CynoRexModule under four interfaces, along with three cards and one fragment under
 * short string keys, all through ServiceLoader.put in a(). Each of CynoRexModule's four bindings
 * passes true, which asks for a single kept instance.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

public class ServiceInit_b44b7ebab73509ed809c38f1824f6147 {

    public static void a() {
        // CynoRexModule uses the same class-name key for ILazyModule, IActionUpdateConfiguration,
        // IHomePageLoadService and IModule.
        ServiceLoader.put(com.cytavel.routerprotocol.ILazyModule.class, "com.pet.business.CynoRexModule", com.pet.business.CynoRexModule.class, true);
        // ICard entries are keyed by short names such as pet_home_rank, and the card for a key is
        // found only by that exact string.
        ServiceLoader.put(com.cytavel.library.lego.protocol.ICard.class, "testLego", com.pet.business.main.card.PureSingleLayoutTest.class, false);
        ServiceLoader.put(com.cytavel.library.lego.protocol.ICard.class, "pet_home_rank", com.pet.business.main.card.FriendSortCard.class, false);
        ServiceLoader.put(com.cytavel.library.lego.protocol.ICard.class, "pet_home_liveplayer", com.pet.business.main.card.PetLiveBannerCard.class, false);
        ServiceLoader.put(com.cytavel.actionqueue.inter.IActionUpdateConfiguration.class, "com.pet.business.CynoRexModule", com.pet.business.CynoRexModule.class, true);
        ServiceLoader.put(com.cytavel.routerprotocol.service.homepage.IHomePageLoadService.class, "com.pet.business.CynoRexModule", com.pet.business.CynoRexModule.class, true);
        // PetMainFragment is bound to two interfaces under the same key pet_fragment_main, so a
        // lookup through either interface with that key gives this class.
        ServiceLoader.put(com.cytavel.routerprotocol.service.homepage.IHomePageRegisterTabService.class, "pet_fragment_main", com.pet.business.main.PetMainFragment.class, false);
        ServiceLoader.put(com.cytavel.bundlelibrary.business.fragments.BaseFragment.class, "pet_fragment_main", com.pet.business.main.PetMainFragment.class, false);
        ServiceLoader.put(com.cytavel.routerprotocol.service.IModule.class, "com.pet.business.CynoRexModule", com.pet.business.CynoRexModule.class, true);
    }
}
