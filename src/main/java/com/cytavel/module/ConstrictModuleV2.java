/*
 * Starts the non-Flutter feature modules in a fixed order, constructing each one and calling
 * initialize with the shared Application and Bundle. Each call has its own catch for
 * NoClassDefFoundError, which logs the module as skipped under the "simply" tag and moves on,
 * while any Exception ends the sequence in the outer catch. The list is
 * ConstrictModule.initModules without its seven Flutter modules, which
 * FlutterModuleInit.initFlutterModules starts separately, and it writes no timing logs.
 */
package com.cytavel.module;

import android.app.Application;
import android.os.Bundle;

import com.cytavel.android.component.logger.core.HiLogger;
import com.cytavel.bike.BikeModuleAdapter;
import com.cytavel.bus.BusModule;
import com.cytavel.changebattery.ChangeBatteryModule;
import com.cytavel.ecodriver.EcoDriverMainModule;
import com.cytavel.ecoexpress.EcoModule;
import com.cytavel.evehicle.router.EvehicleModuleAdapter;
import com.cytavel.express.ExpressModule;
import com.cytavel.finance.FinanceModule;
import com.cytavel.homepage.HomepageModule;
import com.cytavel.hotel.HotelModule;
import com.cytavel.moments.MomentModuleAdapter;
import com.cytavel.trainticket.TicketModule;
import com.cytavel.transitcode.TransitCodeModule;
import com.cytavel.travel.TravelModule;
import com.cytavel.userbundle.UserModule;
import com.cytavel.vehicle.MessageModule;
import com.cytavel.vehicle.SyncChannelCmdModule;

public class ConstrictModuleV2 {

  /**
   * Private constructor, so only the static method is used.
   */
  private ConstrictModuleV2() {
  }

  /**
   * Each call creates fresh module instances, so calling it together with initModules runs
   * initialize twice for these modules. An Error other than NoClassDefFoundError stops the
   * remaining modules and reaches the caller.
   */
  public static void initModulesV2(Application mainAppContext, Bundle bundle) {

    try {
      // Modules missing from the build throw NoClassDefFoundError and are skipped
      try {
        // The catch around each module keeps a module that is missing from the build from blocking
        // the ones listed after it.
        new ChangeBatteryModule().initialize(mainAppContext, bundle);
      } catch (NoClassDefFoundError e) {
        HiLogger.error("simply", "ChangeBatteryModule 跳过");
      }
      try {
        new BusModule().initialize(mainAppContext, bundle);
      } catch (NoClassDefFoundError e) {
        HiLogger.error("simply", "BusModule 跳过");
      }
      try {
        new FinanceModule().initialize(mainAppContext, bundle);
      } catch (NoClassDefFoundError e) {
        HiLogger.error("simply", "FinanceModule 跳过");
      }
      try {
        new MessageModule().initialize(mainAppContext, bundle);
      } catch (NoClassDefFoundError e) {
        HiLogger.error("simply", "MessageModule 跳过");
      }
      try {
        new SyncChannelCmdModule().initialize(mainAppContext, bundle);
      } catch (NoClassDefFoundError e) {
        HiLogger.error("simply", "SyncChannelCmdModule 跳过");
      }
      try {
        // EcoDriverMainModule and EcoModule are separate classes, each started and skipped on its
        // own, in the same order as in initModules.
        new EcoDriverMainModule().initialize(mainAppContext, bundle);
      } catch (NoClassDefFoundError e) {
        HiLogger.error("simply", "Eco Driver Module 跳过");
      }
      try {
        new EcoModule().initialize(mainAppContext, bundle);
      } catch (NoClassDefFoundError e) {
        HiLogger.error("simply", "Eco Module 跳过");
      }
      try {
        new BikeModuleAdapter().initialize(mainAppContext, bundle);
      } catch (NoClassDefFoundError e) {
        HiLogger.error("simply", "BikeModuleAdapter 跳过");
      }
      try {
        new HomepageModule().initialize(mainAppContext, bundle);
      } catch (NoClassDefFoundError e) {
        HiLogger.error("simply", "HomepageModule 跳过");
      }
      try {
        new TravelModule().initialize(mainAppContext, bundle);
      } catch (NoClassDefFoundError e) {
        HiLogger.error("simply", "TravelModule 跳过");
      }
      try {
        new TransitCodeModule().initialize(mainAppContext, bundle);
      } catch (NoClassDefFoundError e) {
        HiLogger.error("simply", "TransitCodeModule 跳过");
      }

      try {
        new HotelModule().initialize(mainAppContext, bundle);
      } catch (NoClassDefFoundError e) {
        HiLogger.error("simply", "HotelModule 跳过");
      }
      try {
        new TicketModule().initialize(mainAppContext, bundle);
      } catch (NoClassDefFoundError e) {
        HiLogger.error("simply", "TicketModule 跳过");
      }
      try {
        new UserModule().initialize(mainAppContext, bundle);
      } catch (NoClassDefFoundError e) {
        HiLogger.error("simply", "UserModule 跳过");
      }
      try {
        new MomentModuleAdapter().initialize(mainAppContext, bundle);
      } catch (NoClassDefFoundError e) {
        HiLogger.error("simply", "MomentModuleAdapter 跳过");
      }
      try {
        new EvehicleModuleAdapter().initialize(mainAppContext, bundle);
      } catch (NoClassDefFoundError e) {
        HiLogger.error("simply", "EvehicleModuleAdapter 跳过");
      }

      try {
        new ExpressModule().initialize(mainAppContext, bundle);
      } catch (NoClassDefFoundError e) {
        HiLogger.error("simply", "ExpressModule 跳过");
      }

    } catch (Exception e) {
      // Prints the trace and returns normally, so the modules after the failing one stay
      // uninitialized and the caller is not told.
      e.printStackTrace();
    }
  }
}
