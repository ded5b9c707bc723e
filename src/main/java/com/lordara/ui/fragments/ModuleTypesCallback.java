/*
 * Handles the reply to a module-types request. A result of the expected shape with SUCCESS stores
 * the reported types in foundFlags as a mutable list and starts the slot scan at 1 through
 * continueScan. A wrong shape or any other code only hides the progress bar.
 */
package com.lordara.ui.fragments;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.google.common.primitives.Bytes;
import com.lordara.connection.ResultCode;
import com.lordara.message.MessageGetModuleTypes;
import com.lordara.message.MessageGetModuleTypesResponse;

import java.util.Collections;

final class ModuleTypesCallback implements Function {
    final AddModuleFragment fragment;

    ModuleTypesCallback(AddModuleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object apply(Object result) {
        Object[] results = (Object[]) result;
        AddModuleFragment addModuleFragment = this.fragment;
        if (results.length != 3 || !(results[0] instanceof MessageGetModuleTypesResponse) || !(results[1] instanceof ResultCode) || !(results[2] instanceof MessageGetModuleTypes)) {
            addModuleFragment.setProgressBarVisibility(Visibility.HIDDEN);
            return null;
        }
        MessageGetModuleTypesResponse response = (MessageGetModuleTypesResponse) results[0];
        if (((ResultCode) results[1]) == ResultCode.SUCCESS) {
            byte[] moduleTypes = response.moduleTypes;
            // Wrap the raw bytes as a list before copying them
            addModuleFragment.foundFlags = Lists.newArrayList(moduleTypes.length == 0 ? Collections.<Byte>emptyList() : Bytes.asList(moduleTypes));
            addModuleFragment.continueScan((byte) 1);
            return null;
        }
        addModuleFragment.setProgressBarVisibility(Visibility.HIDDEN);
        return null;
    }
}
