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

/**
 * Handles the add-module reply. On success it stores the module, leaves the screen and announces
 * it. A malformed result is ignored without cancelling.
 */
final class ModuleCreatedCallback implements Function {
    final AddModuleFragment fragment;

    ModuleCreatedCallback(AddModuleFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final Object apply(Object args) {
        Object[] objArr = (Object[]) args;
        AddModuleFragment addModuleFragment = this.fragment;
        if (objArr.length != 3 || !(objArr[0] instanceof MessageAck) || !(objArr[1] instanceof ResultCode) || !(objArr[2] instanceof MessageAddModule)) {
            return null;
        }
        MessageAck messageAck = (MessageAck) objArr[0];
        ResultCode resultCode = (ResultCode) objArr[1];
        MessageAddModule messageAddModule = (MessageAddModule) objArr[2];
        if (resultCode == ResultCode.SUCCESS) {
            // Reuse a stored module with the same number, otherwise create a new one
            List loadModules = ModuleDao.loadModules();
            Module module = null;
            if (loadModules != null && loadModules.size() > 0) {
                Iterator it = loadModules.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Module module2 = (Module) it.next();
                    if (module2.num == messageAddModule.moduleNum) {
                        module2.setName(null);
                        module2.setType(messageAck.moduleType);
                        ModuleDao.saveModule(module2);
                        module = module2;
                        break;
                    }
                }
            }
            if (module == null) {
                // A new module takes its type from the request, not the ack. A connected system is
                // required for its id.
                Module module3 = new Module(messageAddModule.moduleNum, messageAddModule.moduleType.code, WifiConnectionManager.getInstance().connectedSystem.id.longValue());
                ModuleDao.saveModule(module3);
                module = module3;
            }
            // The screen is popped before "NewModule" is posted with the stored module.
            addModuleFragment.getActivity().getSupportFragmentManager().popBackStack();
            EventBus.getInstance().post("NewModule", new Object[]{module});
            return null;
        }
        // A non-success result cancels the add.
        addModuleFragment.onAddFailed();
        return null;
    }
}
