/*
 * Abstract base for ride-creation results, holding the bike number, success flag, business type
 * and finish flag that subclass builders fill in, with Lombok-generated accessors and field-based
 * equality.
 */
package com.cytavel.bundlelibrary.business.scancode.presenter.model;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 分类骑行完成结果基类
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public abstract class CreateFinishResult implements Serializable {

    protected String bikeNo;

    protected boolean success;

    protected int businessType;

    protected boolean isFinish;
}
