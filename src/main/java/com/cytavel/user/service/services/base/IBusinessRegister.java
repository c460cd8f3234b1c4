/*
 * Contract by which an implementer reports its business type number as an int.
 */
package com.cytavel.user.service.services.base;

/**
 * 业务编号管理器
 */
public interface IBusinessRegister {

    int getBusinessType();
}
