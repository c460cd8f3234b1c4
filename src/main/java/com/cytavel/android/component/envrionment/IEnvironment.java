/*
 * Contract for an environment that can persist and reload its settings, plus string names for
 * deployment environments.
 */
package com.cytavel.android.component.envrionment;

public interface IEnvironment {

  void save();

  void refresh();

  String DEV = "dev";
  String DEV_TEST = "devTest";
  String FAT = "fat";
  String UAT = "uat";
  String VUAT = "vuat";
  String PRE = "pre";
  String PRO = "pro";
}
