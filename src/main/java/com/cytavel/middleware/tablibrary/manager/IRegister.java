/*
 * Declares a registry of tab registers that can be added, looked up, removed and located by an
 * integer tab index or by a page name, and listed as a whole.
 */
package com.cytavel.middleware.tablibrary.manager;

import com.cytavel.middleware.tablibrary.manager.data.RegisterData;
import com.cytavel.middleware.tablibrary.register.ITabRegister;

import java.util.List;

public interface IRegister {

    void addRegister(RegisterData data);

    void addRegister(ITabRegister tabRegister);

    ITabRegister getRegisterById(int resPageId);

    ITabRegister getRegisterByName(String resPageId);

    void removeById(int resPageId);

    void removeByName(String resPageId);

    int indexOfId(int resPageId);

    int indexOfName(String resPageId);

    List<ITabRegister> getRegisters();
}
