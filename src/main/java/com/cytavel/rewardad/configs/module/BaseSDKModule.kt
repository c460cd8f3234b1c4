/*
 * Declares the abstract base that SDK modules extend, adding nothing to ISDKModule.
 */
package com.cytavel.rewardad.configs.module

abstract class BaseSDKModule : ISDKModule
