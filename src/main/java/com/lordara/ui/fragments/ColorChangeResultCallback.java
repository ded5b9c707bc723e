/*
 * Handles the reply to a committed default-color send. On a successful three-part result it writes
 * the new red, green and blue values into the module's defaultColors bytes, marks the module dirty
 * on any change and saves it. Otherwise it rolls the shared color back to the previous value and
 * shows an error toast. In both cases the owner's adapter is told to redraw.
 */
package com.lordara.ui.fragments;

import android.widget.Toast;

import com.google.common.base.Function;
import com.lordara.R;
import com.lordara.connection.ResultCode;
import com.lordara.manager.ModuleDao;
import com.lordara.message.MessageAck;
import com.lordara.message.MessageSetDefaultColor;
import com.lordara.program.ByteList;
import com.lordara.program.ColorValue;
import com.lordara.program.Module;

final class ColorChangeResultCallback implements Function {
    final ModulesConfigFragment owner;
    final byte mode;
    final ColorValue color;
    final ColorValue previousColor;
    /**
     * Chooses between the color and the brightness error message on failure.
     */
    final boolean isColor;

    ColorChangeResultCallback(ModulesConfigFragment owner, byte mode, ColorValue color, ColorValue previousColor, boolean isColor) {
        this.owner = owner;
        this.mode = mode;
        this.color = color;
        this.previousColor = previousColor;
        this.isColor = isColor;
    }

    @Override
    public final Object apply(Object result) {
        Object[] results = (Object[]) result;
        // The result must have exactly three parts: an ack, SUCCESS as the result code, and the
        // set-default-color message; anything else is treated as failure.
        if(results.length == 3 && results[1] instanceof ResultCode && results[1] == ResultCode.SUCCESS && results[0] instanceof MessageAck && results[2] instanceof MessageSetDefaultColor) {
            Module config = this.owner.config;
            byte mode = this.mode;
            ColorValue newColor = this.color;
            ByteList defaultColors = config.defaultColors;
            // Each component is a two-byte short starting at mode times two; e.g. mode 3 puts red
            // at bytes 6-7, green at 8-9 and blue at 10-11.
            int offset = (mode * 2);
            // Each component is written only if the byte list is long enough to hold it, so a
            // shorter list keeps fewer components updated.
            if (offset + 2 <= defaultColors.bytes.size()) {
                short red = newColor.red;
                short oldRed = defaultColors.readShort(offset);
                if (oldRed != red) {
                    defaultColors.writeShort(offset, red);
                    config.dirty = true;
                }
            }
            if (offset + 4 <= defaultColors.bytes.size()) {
                short green = newColor.green;
                short oldGreen = defaultColors.readShort(offset + 2);
                if (oldGreen != green) {
                    defaultColors.writeShort(offset + 2, green);
                    config.dirty = true;
                }
            }
            if (offset + 6 <= defaultColors.bytes.size()) {
                short blue = newColor.blue;
                short oldBlue = defaultColors.readShort(offset + 4);
                if (oldBlue != blue) {
                    defaultColors.writeShort(offset + 4, blue);
                    config.dirty = true;
                }
            }
            // The module is saved after every success, even when no component differed and dirty
            // was not set here.
            ModuleDao.saveModule(this.owner.config);
        } else {
            // Restores the color object this callback was built with to the previous argb, undoing
            // the change the picker made to it.
            this.color.setColor(this.previousColor.argb);
            Toast.makeText(this.owner.getActivity(), this.owner.getString(this.isColor?R.string.error_module_change_default_color:R.string.error_module_change_default_brightness), Toast.LENGTH_LONG).show();
        }

        this.owner.adapter.notifyDataSetChanged();
        return null;
    }
}
