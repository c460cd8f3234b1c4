/*
 * Starts the seven Flutter-based feature modules, one per call in a fixed order, by constructing
 * each and calling initialize with the given Application and Bundle. A module whose classes are
 * absent throws NoClassDefFoundError, which is logged and skipped. There is no outer catch, so an
 * Exception from any module goes to the caller and the later modules do not run.
 */
package com.cytavel.module;

import android.app.Application;
import android.os.Bundle;

import com.cytavel.android.component.logger.core.HiLogger;
import com.cytavel.ecodriver.flutter.FlutterModule;
import com.cytavel.puhui.flutter.PuhuiFlutterModule;

public class FlutterModuleInit {

  public static void initFlutterModules(Application mainAppContext, Bundle bundle) {

    // Modules missing from the build throw NoClassDefFoundError and are skipped
    try {
      // The imported FlutterModule is the ecodriver one, and each other FlutterModule below is
      // named by its full package to tell them apart.
      new FlutterModule()
          .initialize(mainAppContext, bundle);
    } catch (NoClassDefFoundError e) {
      HiLogger.error("simply", "FlutterModule 跳过");
    }

    try {
      new com.cytavel.ecoexpress.business.flutter.FlutterModule().initialize(mainAppContext, bundle);
    } catch (NoClassDefFoundError e) {
      HiLogger.error("simply", "FlutterModule 跳过");
    }

    try {
      new com.cytavel.hitch.flutter.FlutterModule().initialize(mainAppContext, bundle);
    } catch (NoClassDefFoundError e) {
      HiLogger.error("simply", "FlutterModule 跳过");
    }

    try {
      new com.cytavel.evehicle.router.flutter.FlutterModule().initialize(mainAppContext, bundle);
    } catch (NoClassDefFoundError e) {
      HiLogger.error("simply", "FlutterModule 跳过");
    }
    try {
      new com.cytavel.middle.ph_car_middle_bundle.flutter.FlutterModule().initialize(mainAppContext, bundle);
    } catch (NoClassDefFoundError e) {
      HiLogger.error("simply", "FlutterModule 跳过");
    }

    try {
      new com.cytavel.middle.poi_bundle.FlutterModule().initialize(mainAppContext, bundle);
    } catch (NoClassDefFoundError e) {
      HiLogger.error("simply", "FlutterModule 跳过");
    }

    try {
      new PuhuiFlutterModule().initialize(mainAppContext, bundle);
    } catch (NoClassDefFoundError e) {
      HiLogger.error("simply", "PuhuiFlutterModule 跳过");
    }
  }
}
