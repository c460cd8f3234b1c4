/*
 * Starts each feature module in one fixed order by constructing it and calling initialize with the
 * same Application and Bundle, and logs a timestamp before and after the run. Every module call
 * sits in its own try that catches only NoClassDefFoundError, so a module whose classes are absent
 * from the build is logged and skipped, and the next one still runs. The outer catch turns any
 * Exception from a module into a printed stack trace, which also ends the sequence early. It
 * starts the same modules as ConstrictModuleV2.initModulesV2 and
 * FlutterModuleInit.initFlutterModules combined, with the Flutter modules placed among the others.
 */
package com.cytavel.module;

import android.app.Application;
import android.os.Bundle;

import com.cytavel.android.component.logger.core.HiLogger;
import com.cytavel.bike.BikeModuleAdapter;
import com.cytavel.bus.BusModule;
import com.cytavel.changebattery.ChangeBatteryModule;
import com.cytavel.ecodriver.EcoDriverMainModule;
import com.cytavel.ecodriver.flutter.FlutterModule;
import com.cytavel.ecoexpress.EcoModule;
import com.cytavel.evehicle.router.EvehicleModuleAdapter;
import com.cytavel.express.ExpressModule;
import com.cytavel.finance.FinanceModule;
import com.cytavel.homepage.HomepageModule;
import com.cytavel.hotel.HotelModule;
import com.cytavel.moments.MomentModuleAdapter;
import com.cytavel.puhui.flutter.PuhuiFlutterModule;
import com.cytavel.trainticket.TicketModule;
import com.cytavel.transitcode.TransitCodeModule;
import com.cytavel.travel.TravelModule;
import com.cytavel.userbundle.UserModule;
import com.cytavel.vehicle.MessageModule;
import com.cytavel.vehicle.SyncChannelCmdModule;

public class ConstrictModule {

  /**
   * Private constructor, so the class offers only its static entry point.
   */
  private ConstrictModule() {
  }

  /**
   * Runs on the caller's thread and builds new module instances on every call, so calling it
   * again, or also calling initModulesV2 or initFlutterModules, calls initialize a second time on
   * fresh objects. Errors other than NoClassDefFoundError are not caught here and reach the
   * caller.
   */
  public static void initModules(Application mainAppContext, Bundle bundle) {
    try {
      // The millisecond timestamps at begin and end show in the log how long the whole sequence
      // took. The end line is written only if no Exception escaped a module.
      HiLogger.info("real\u00a0main", "ConstrictModule begin:" + System.currentTimeMillis());
      // Modules missing from the build throw NoClassDefFoundError and are skipped
      try {
        // Catching the Error around each call, rather than once outside, keeps one missing module
        // from skipping all the modules after it.
        new ChangeBatteryModule().initialize(mainAppContext, bundle);
      } catch (NoClassDefFoundError e) {
        HiLogger.error("模块初始化", "ChangeBatteryModule 跳过");
      }
      try {
        new BusModule().initialize(mainAppContext, bundle);
      } catch (NoClassDefFoundError e) {
        HiLogger.error("模块初始化", "BusModule 跳过");
      }
      try {
        new FinanceModule().initialize(mainAppContext, bundle);
      } catch (NoClassDefFoundError e) {
        HiLogger.error("模块初始化", "FinanceModule 跳过");
      }
      try {
        new MessageModule().initialize(mainAppContext, bundle);
      } catch (NoClassDefFoundError e) {
        HiLogger.error("模块初始化", "MessageModule 跳过");
      }
      try {
        new SyncChannelCmdModule().initialize(mainAppContext, bundle);
      } catch (NoClassDefFoundError e) {
        HiLogger.error("模块初始化", "SyncChannelCmdModule 跳过");
      }
      try {
        new EcoDriverMainModule().initialize(mainAppContext, bundle);
      } catch (NoClassDefFoundError e) {
        HiLogger.error("模块初始化", "Eco Module 跳过");
      }
      try {
        new EcoModule().initialize(mainAppContext, bundle);
      } catch (NoClassDefFoundError e) {
        HiLogger.error("模块初始化", "Eco Module 跳过");
      }

      try {
        // FlutterModule is imported from the ecodriver package, so each other FlutterModule class
        // below is written with its full package name.
        new FlutterModule().initialize(mainAppContext, bundle);
      } catch (NoClassDefFoundError e) {
        HiLogger.error("模块初始化", "FlutterModule 跳过");
      }

      try {
        new com.cytavel.ecoexpress.business.flutter.FlutterModule().initialize(mainAppContext, bundle);
      } catch (NoClassDefFoundError e) {
        HiLogger.error("模块初始化", "FlutterModule 跳过");
      }

      try {
        new com.cytavel.hitch.flutter.FlutterModule().initialize(mainAppContext, bundle);
      } catch (NoClassDefFoundError e) {
        HiLogger.error("模块初始化", "FlutterModule 跳过");
      }


      try {
        new BikeModuleAdapter().initialize(mainAppContext, bundle);
      } catch (NoClassDefFoundError e) {
        HiLogger.error("模块初始化", "BikeModuleAdapter 跳过");
      }
      try {
        new HomepageModule().initialize(mainAppContext, bundle);
      } catch (NoClassDefFoundError e) {
        HiLogger.error("模块初始化", "HomepageModule 跳过");
      }
      try {
        new TravelModule().initialize(mainAppContext, bundle);
      } catch (NoClassDefFoundError e) {
        HiLogger.error("模块初始化", "TravelModule 跳过");
      }
      try {
        new TransitCodeModule().initialize(mainAppContext, bundle);
      } catch (NoClassDefFoundError e) {
        HiLogger.error("模块初始化", "TransitCodeModule 跳过");
      }
      try {
        // Logs a marker just before the hotel module starts. The marker is written even if
        // HotelModule then turns out to be missing.
        HiLogger.error("酒店初始化开始");
        new HotelModule().initialize(mainAppContext, bundle);
      } catch (NoClassDefFoundError e) {
        HiLogger.error("模块初始化", "HotelModule 跳过");
      }
      try {
        new TicketModule().initialize(mainAppContext, bundle);
      } catch (NoClassDefFoundError e) {
        HiLogger.error("模块初始化", "TicketModule 跳过");
      }
      try {
        new UserModule().initialize(mainAppContext, bundle);
      } catch (NoClassDefFoundError e) {
        HiLogger.error("模块初始化", "UserModule 跳过");
      }
      try {
        new MomentModuleAdapter().initialize(mainAppContext, bundle);
      } catch (NoClassDefFoundError e) {
        HiLogger.error("模块初始化", "MomentModuleAdapter 跳过");
      }
      try {
        new EvehicleModuleAdapter().initialize(mainAppContext, bundle);
      } catch (NoClassDefFoundError e) {
        HiLogger.error("模块初始化", "EvehicleModuleAdapter 跳过");
      }

      try {
        new com.cytavel.evehicle.router.flutter.FlutterModule().initialize(mainAppContext, bundle);
      } catch (NoClassDefFoundError e) {
        HiLogger.error("模块初始化", "FlutterModule 跳过");
      }

      try {
        new com.cytavel.middle.ph_car_middle_bundle.flutter.FlutterModule().initialize(mainAppContext, bundle);
      } catch (NoClassDefFoundError e) {
        HiLogger.error("模块初始化", "FlutterModule 跳过");
      }

      try {
        new com.cytavel.middle.poi_bundle.FlutterModule().initialize(mainAppContext, bundle);
      } catch (NoClassDefFoundError e) {
        HiLogger.error("模块初始化", "FlutterModule 跳过");
      }

      try {
        new ExpressModule().initialize(mainAppContext, bundle);
      } catch (NoClassDefFoundError e) {
        HiLogger.error("模块初始化", "ExpressModule 跳过");
      }

      try {
        new PuhuiFlutterModule().initialize(mainAppContext, bundle);
      } catch (NoClassDefFoundError e) {
        HiLogger.error("模块初始化", "PuhuiFlutterModule 跳过");
      }

      HiLogger.info("real\u00a0main", "ConstrictModule end:" + System.currentTimeMillis());
    } catch (Exception e) {
      // This catch is outside all the per-module blocks, so an Exception from one module stops
      // every module after it, not just that one.
      e.printStackTrace();
    }
  }
}
