/*
 * Fluent builder and evaluator for startup grey rollout. A message is created, then given a
 * strategy, key name and version range through chained extension calls that mutate and return the
 * same instance. evaluate hands StartupGreyProcessor's grey decision to a callback. The typed
 * evaluators instead return the caller's grey value when the processor reports grey enabled, and
 * otherwise ask the attached strategy.
 */
package com.cytavel.startupprotect.grey

/**
 * 管理灰度模式
 */
object StartupGreyManager {


    /**
     * 准备灰度判断
     */
    private fun StartupGreyMessage.prepareMessage() {
    }

    /**
     * 创建灰度分发消息
     */
    fun createMessage(): StartupGreyMessage {
        return StartupGreyMessage()
    }

    /**
     * 绑定灰度方案
     */
    fun StartupGreyMessage.attachStrategy(greyStrategy: GreyConfigInterface): StartupGreyMessage {
        this.geryWrapper = greyStrategy
        return this
    }

    /**
     * 开始灰度评估
     */
    fun StartupGreyMessage.evaluate(callback: StartupGreyResultCallback): StartupGreyMessage {
        this.prepareMessage()
        // The callback runs synchronously, before evaluate returns the message for further
        // chaining.
        callback.onResult(StartupGreyProcessor.isGreyEnabled(this))
        return this
    }

    /**
     * 设置灰度key名
     */
    fun StartupGreyMessage.withKeyName(keyName: String): StartupGreyMessage {
        this.keyName = keyName
        return this
    }

    /**
     * 设置灰度版本区间
     */
    fun StartupGreyMessage.withVersionRange(
        fromVersion: String,
        toVersion: String
    ): StartupGreyMessage {
        // Both bounds are stored as given; nothing here checks that fromVersion precedes
        // toVersion.
        this.fromVersion = fromVersion
        this.toVersion = toVersion
        return this
    }

    /**
     * 评估是否灰度，若是灰度产物则返回值为布尔
     * @receiver StartupGreyMessage
     * @param defaultValue Boolean
     * @param greyValue Boolean
     * @return Boolean?
     */
    fun StartupGreyMessage.evaluateBoolean(defaultValue: Boolean, greyValue: Boolean): Boolean? {
        this.prepareMessage()
        // When grey is enabled, greyValue wins and no strategy is consulted.
        return if (StartupGreyProcessor.isGreyEnabled(this)) {
            greyValue
        } else {
            // With no strategy attached this is null, not defaultValue. For example, grey disabled
            // plus no attachStrategy call gives null.
            this.geryWrapper?.resolveBoolean(this,defaultValue)
        }
    }

    /**
     * 评估是否灰度，若是灰度产物则返回值为Number
     * @receiver StartupGreyMessage
     * @param defaultValue Number
     * @param greyValue Number
     * @return Number?
     */
    fun StartupGreyMessage.evaluateNumber(defaultValue: Number, greyValue: Number): Number? {
        this.prepareMessage()
        return if (StartupGreyProcessor.isGreyEnabled(this)) {
            greyValue
        } else {
            // Like evaluateBoolean: null when no strategy is attached.
            this.geryWrapper?.resolveNumber(this,defaultValue)
        }
    }

    /**
     * 评估是否灰度，若是灰度产物则返回值为String
     * @receiver StartupGreyMessage
     * @param defaultValue String
     * @param greyValue String
     * @return String?
     */
    fun StartupGreyMessage.evaluateString(defaultValue: String, greyValue: String): String? {
        this.prepareMessage()
        return if (StartupGreyProcessor.isGreyEnabled(this)) {
            greyValue
        } else {
            this.geryWrapper?.resolveString(this,defaultValue)
        }
    }
}
