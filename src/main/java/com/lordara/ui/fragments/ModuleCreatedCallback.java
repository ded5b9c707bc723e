/*
 * Handles the reply to an add-module request. On success it reuses the first stored module whose
 * number matches, clearing its name and setting the acked type. If none matches, it creates and
 * saves a new module under the connected system's id. It then pops the back stack and posts the
 * module as NewModule. A failure code calls onAddFailed.
 */
package com.lordara.ui.fragments;

import com.google.common.base.Function;
import com.lordara.connection.ResultCode;
import com.lordara.connection.WifiConnectionManager;
import com.lordara.manager.ModuleDao;
import com.lordara.message.MessageAck;
import com.lordara.message.MessageAddModule;
import com.lordara.program.Module;
import com.lordara.util.EventBus;

import java.util.Iterator;
import java.util.List;

final class ModuleCreatedCallback implements Function {
    final AddModuleFragment fragment;

    ModuleCreatedCallback(AddModuleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object apply(Object args) {
        Object[] results = (Object[]) args;
        AddModuleFragment addModuleFragment = this.fragment;
        if (results.length != 3 || !(results[0] instanceof MessageAck) || !(results[1] instanceof ResultCode) || !(results[2] instanceof MessageAddModule)) {
            // A result of any other shape ends the callback here without touching the fragment.
            return null;
        }
        MessageAck messageAck = (MessageAck) results[0];
        ResultCode resultCode = (ResultCode) results[1];
        MessageAddModule messageAddModule = (MessageAddModule) results[2];
        if (resultCode == ResultCode.SUCCESS) {
            // Reuse a stored module with the same number, otherwise create a new one
            List storedModules = ModuleDao.loadModules();
            Module module = null;
            // A null or empty stored list skips the search and goes straight to creating a module.
            if (storedModules != null && storedModules.size() > 0) {
                Iterator it = storedModules.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Module storedModule = (Module) it.next();
                    if (storedModule.num == messageAddModule.moduleNum) {
                        storedModule.setName(null);
                        storedModule.setType(messageAck.moduleType);
                        ModuleDao.saveModule(storedModule);
                        module = storedModule;
                        break;
                    }
                }
            }
            if (module == null) {
                // Requires a connected system, since its id is unboxed here. The new module takes
                // its type code from the request, while a reused one takes the ack's type.
                module = new Module(messageAddModule.moduleNum, messageAddModule.moduleType.code, WifiConnectionManager.getInstance().connectedSystem.id.longValue());
                ModuleDao.saveModule(module);
            }
            addModuleFragment.getActivity().getSupportFragmentManager().popBackStack();
            EventBus.getInstance().post("NewModule", new Object[]{module});
            return null;
        }
        addModuleFragment.onAddFailed();
        return null;
    }
}
