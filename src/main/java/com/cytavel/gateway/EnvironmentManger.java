/*
 * Singleton that builds and caches one server-environment object per business type, each created
 * with the current environment name. getEnvironment serves lookups and fills the cache,
 * initEnvironments prebuilds the known types, and getApiUrl picks between an environment's API
 * server URL and FetchManager. setEnvironmentName and initEnvironments should run before lookups,
 * since objects are built with whatever name is set at that moment.
 */
package com.cytavel.gateway;

import com.cytavel.gateway.basic.environment.AbstractBaseH5Environment;
import com.cytavel.gateway.basic.environment.AbstractBaseServerEnvironment;
import com.cytavel.gateway.basic.environment.UpdateGateWayEnvManager;
import com.cytavel.gateway.enviroment.BizTypeEnum;
import com.cytavel.gateway.enviroment.FinallyApiUrlKt;
import com.cytavel.gateway.enviroment.bike.BikeEnvironment;
import com.cytavel.gateway.enviroment.bus.BusEnvironment;
import com.cytavel.gateway.enviroment.changebattery.CBEnvironment;
import com.cytavel.gateway.enviroment.ebike.EBikeEnvironment;
import com.cytavel.gateway.enviroment.ecotaxi.EcoTaxiEnvironment;
import com.cytavel.gateway.enviroment.evehicle.EVehicleEnvironment;
import com.cytavel.gateway.enviroment.finance.FinanceEnvironment;
import com.cytavel.gateway.enviroment.galileo.GalileoEnvironment;
import com.cytavel.gateway.enviroment.hitch.HitchEnvironment;
import com.cytavel.gateway.enviroment.hitchregister.HitchRegisterEnvironment;
import com.cytavel.gateway.enviroment.life.LifeEnvironment;
import com.cytavel.gateway.enviroment.location.LocationEnvironment;
import com.cytavel.gateway.enviroment.marketing.MarketingEnvironment;
import com.cytavel.gateway.enviroment.moments.MomentsEnvironment;
import com.cytavel.gateway.enviroment.pet.CynoRexEnvironment;
import com.cytavel.gateway.enviroment.platform.UserPlatEnvironment;
import com.cytavel.gateway.enviroment.station.StationEnvironment;
import com.cytavel.gateway.enviroment.switchpowerasync.SwitchPowerAsyncEnvironment;
import com.cytavel.gateway.enviroment.taxi.TaxiEnvironment;
import com.cytavel.gateway.enviroment.trade.TradeEnvironment;

import java.util.HashMap;

public class EnvironmentManger {

    /**
     * Keyed by the business-type string as the caller spelled it. createEnvironment matches
     * case-insensitively but stores under that spelling, so "BIKE" and "bike" can get separate
     * entries.
     */
    private HashMap<String, AbstractBaseServerEnvironment> environmentCache =
            new HashMap<>();

    /**
     * Passed to every environment constructor; stays pro unless initEnvironments or
     * setEnvironmentName changes it.
     */
    private String environmentName = "pro";


    private EnvironmentManger() {

    }

    /**
     * The holder class delays creating the instance until getInstance first runs, and class
     * initialization makes that happen only once.
     */
    private static class InstanceHolder {
        private static final EnvironmentManger INSTANCE = new EnvironmentManger();
    }

    public static EnvironmentManger getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Checks businessName against each BizTypeEnum value in turn, ignoring case; the first match
     * builds that type's environment and caches it. A null name matches nothing, because
     * equalsIgnoreCase(null) is false, so it falls to the platform fallback.
     */
    private AbstractBaseServerEnvironment createEnvironment(String businessName) {
        AbstractBaseServerEnvironment abstractBaseServerEnvironment;
        if (BizTypeEnum.GALILEO.getBizType().equalsIgnoreCase(businessName)) {
            abstractBaseServerEnvironment = new GalileoEnvironment(environmentName);
        } else if (BizTypeEnum.SWITCHPOWERASYNC.getBizType().equalsIgnoreCase(businessName)) {
            abstractBaseServerEnvironment = new SwitchPowerAsyncEnvironment(environmentName);
        } else if (BizTypeEnum.PLATFORM.getBizType().equalsIgnoreCase(businessName)) {
            abstractBaseServerEnvironment = new UserPlatEnvironment(environmentName);
        } else if (BizTypeEnum.MARKETING.getBizType().equalsIgnoreCase(businessName)) {
            abstractBaseServerEnvironment = new MarketingEnvironment(environmentName);
        } else if (BizTypeEnum.BUS.getBizType().equalsIgnoreCase(businessName)) {
            abstractBaseServerEnvironment = new BusEnvironment(environmentName);
        } else if (BizTypeEnum.MOMENTS.getBizType().equalsIgnoreCase(businessName)) {
            abstractBaseServerEnvironment = new MomentsEnvironment(environmentName);
        } else if (BizTypeEnum.PET.getBizType().equalsIgnoreCase(businessName)) {
            abstractBaseServerEnvironment = new CynoRexEnvironment(environmentName);
        } else if (BizTypeEnum.EVEHICLE.getBizType().equalsIgnoreCase(businessName)) {
            abstractBaseServerEnvironment = new EVehicleEnvironment(environmentName);
        } else if (BizTypeEnum.SWITCHPOWER.getBizType().equalsIgnoreCase(businessName)) {
            abstractBaseServerEnvironment = new CBEnvironment(environmentName);
        } else if (BizTypeEnum.BIKE.getBizType().equalsIgnoreCase(businessName)) {
            abstractBaseServerEnvironment = new BikeEnvironment(environmentName);
        } else if (BizTypeEnum.TAXI.getBizType().equalsIgnoreCase(businessName)) {
            abstractBaseServerEnvironment = new TaxiEnvironment(environmentName);
        } else if (BizTypeEnum.ECOTAXI.getBizType().equalsIgnoreCase(businessName)) {
            abstractBaseServerEnvironment = new EcoTaxiEnvironment(environmentName);
        } else if (BizTypeEnum.STATION.getBizType().equalsIgnoreCase(businessName)) {
            abstractBaseServerEnvironment = new StationEnvironment(environmentName);
        } else if (BizTypeEnum.HICTHREGISTERGW.getBizType().equalsIgnoreCase(businessName)) {
            abstractBaseServerEnvironment = new HitchRegisterEnvironment(environmentName);
        } else if (BizTypeEnum.HITCH.getBizType().equalsIgnoreCase(businessName)) {
            abstractBaseServerEnvironment = new HitchEnvironment(environmentName);
        } else if (BizTypeEnum.EBIKE.getBizType().equalsIgnoreCase(businessName)) {
            abstractBaseServerEnvironment = new EBikeEnvironment(environmentName);
        } else if (BizTypeEnum.FINANCE.getBizType().equalsIgnoreCase(businessName)) {
            abstractBaseServerEnvironment = new FinanceEnvironment(environmentName);
        } else if (BizTypeEnum.TRADE.getBizType().equalsIgnoreCase(businessName)) {
            abstractBaseServerEnvironment = new TradeEnvironment(environmentName);
        } else if (BizTypeEnum.LOCATION.getBizType().equalsIgnoreCase(businessName)) {
            abstractBaseServerEnvironment = new LocationEnvironment(environmentName);
        } else if (BizTypeEnum.LIFE.getBizType().equalsIgnoreCase(businessName)) {
            abstractBaseServerEnvironment = new LifeEnvironment(environmentName);
        } else {
            // 未知业务类型使用平台环境，且不放入缓存
            return new UserPlatEnvironment(environmentName);
        }
        // Overwrites any entry already stored under this name; getEnvironment avoids that by
        // checking the cache first.
        environmentCache.put(businessName, abstractBaseServerEnvironment);

        return abstractBaseServerEnvironment;
    }

    /**
     * Calls createEnvironment directly, skipping the cache check. Calling it again with a new name
     * therefore replaces every recognised BizTypeEnum entry, while entries stored under other keys
     * stay as they were.
     */
    public void initEnvironments(String environmentName) {
        setEnvironmentName(environmentName);
        BizTypeEnum[] btes = BizTypeEnum.values();
        for (BizTypeEnum bte : btes) {
            createEnvironment(bte.getBizType());
        }
    }


    /**
     * When serviceNameOf returns an empty string for the type, the URL comes from the
     * environment's API server. Otherwise FetchManager builds it.
     */
    public String getApiUrl(String bizType) {
        if (FinallyApiUrlKt.serviceNameOf(bizType).isEmpty()) {
            return getEnvironment(bizType).getApiServerUrl();
        } else {
            return FetchManager.getInstance().buildApiUrl(bizType);
        }
    }

    /**
     * Returns the live map rather than a copy, so changes made by callers alter what
     * getEnvironment finds.
     */
    public HashMap<String, AbstractBaseServerEnvironment> getEnvironmentCache() {
        return environmentCache;
    }

    /**
     * Looks in the cache, then UpdateGateWayEnvManager, then builds a new one; results from the
     * second step are cached too. It never returns null, because an unknown type yields a
     * UserPlatEnvironment.
     */
    public AbstractBaseServerEnvironment getEnvironment(String bizType) {
        if (environmentCache.get(bizType) != null) {
            return environmentCache.get(bizType);
        }
        AbstractBaseServerEnvironment abstractBaseServerEnvironment = UpdateGateWayEnvManager.getInstance().findEnvironment(bizType);
        if (abstractBaseServerEnvironment != null) {
            environmentCache.put(bizType, abstractBaseServerEnvironment);
            return abstractBaseServerEnvironment;
        }
        return createEnvironment(bizType);
    }

    public String getEnvironmentName() {
        return environmentName;
    }

    public AbstractBaseH5Environment getH5Environment(String bizType) {
        // Goes through getEnvironment, so an unknown type gets the platform environment's H5
        // settings.
        return (AbstractBaseH5Environment) getEnvironment(bizType).getH5Environment();
    }

    /**
     * Affects only environments built afterwards; objects already cached keep the name they were
     * created with.
     */
    public void setEnvironmentName(String environmentName) {
        this.environmentName = environmentName;
    }


}
