/*
 * Shows modules held in a map keyed by module number. Rows are ordered by a sorted list of those
 * keys, so position n shows the module with the n-th smallest number. addModule and removeModule
 * keep the map and the key list in step. getCount reads the map while getModule goes through the
 * key list, so both must hold the same numbers. Each row shows the module's name, type, fault
 * warning, voltage for certain types, and a signal-bar icon chosen from the signal strength.
 */
package com.lordara.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordara.R;
import com.lordara.message.ModuleType;
import com.lordara.program.Module;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ModulesListAdapter extends ArrayAdapter {

    private Context context;
    private HashMap modulesById;
    public List moduleKeys;

    public ModulesListAdapter(Context context, HashMap items) {

        // The base class receives a new list built from the map's values at this moment. Later
        // changes go only through the map and moduleKeys, which the overrides here read.
        super(context, R.layout.fragment_modules_list_item_layout, Lists.newArrayList(items.values()));

        this.context = context;
        this.modulesById = items;
        this.moduleKeys = new ArrayList();

        // The map must be keyed by each module's num as a Byte, since every lookup uses these
        // keys. Sorting is by signed Byte value, so a num of -1 comes before 0.
        Iterator iter = this.modulesById.values().iterator();
        while (iter.hasNext()) {
            Module aMod = (Module)iter.next();
            moduleKeys.add(new Byte(aMod.num));
        }
        Collections.sort(moduleKeys);
    }

    public final int getCount() {

        // Counts map entries, one for each key in moduleKeys.
        return modulesById.size();
    }

    /**
     * Maps a position to a key, then the key to a module. For example, keys [3, 5] make position 1
     * return module 5. A key missing from the map yields null, which getView skips.
     */
    public final Module getModule(int position) {

        return (Module)modulesById.get(new Byte((Byte)moduleKeys.get(position)));
    }

    public final Object getItem(int position) {

        return getModule(position);
    }

    public final long getItemId(int position) {

        return position;
    }

    /**
     * Routes removal to the map and key list rather than the base list. Nothing here calls
     * notifyDataSetChanged.
     */
    public final void remove(Object mod) {

        removeModule((Module)mod);
    }

    public final void removeModule(Module mod) {

        // Because modKey is a Byte, List.remove(Object) removes by value rather than by index. A
        // num of 2 removes the key 2, not the third entry.
        Byte modKey = mod.num;
        moduleKeys.remove(modKey);
        modulesById.remove(modKey);
    }

    public final View getView(int position, View convertView, ViewGroup parent) {

        ModuleViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater =
                    (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.fragment_modules_list_item_layout, null);

            holder = new ModuleViewHolder();
            holder.nameText = (TextView)convertView.findViewById(R.id.modules_fragment_list_item_module_name);
            holder.signalBars = (ImageView)convertView.findViewById(R.id.modules_fragment_list_item_signal_bars);
            holder.typeText = (TextView)convertView.findViewById(R.id.modules_fragment_list_item_module_type);
            holder.warningIcon = (ImageView)convertView.findViewById(R.id.modules_fragment_list_item_warning_image);
            holder.voltageLabel = (TextView)convertView.findViewById(R.id.modules_fragment_list_voltage_label);
            holder.voltageValue = (TextView)convertView.findViewById(R.id.modules_fragment_list_voltage_value);

            convertView.setTag(holder);
        } else {
            holder = (ModuleViewHolder)convertView.getTag();
        }

        Module module = getModule(position);

        if (module != null) {
            // A null or empty name falls back to the new-module string resource.
            holder.nameText.setText(((module.name == null) || (module.name.equals("")))
                    ? this.context.getString(R.string.modules_fragment_new_module_name)
                    : module.name);

            holder.typeText.setText(ModuleType.fromCode(module.type).label);

            // Any blown fuse or overcurrent on either pair shows the warning. INVISIBLE, unlike
            // GONE, keeps the icon's space in the layout.
            holder.warningIcon.setVisibility((module.abFuseBlown || module.cdFuseBlown ||
                    module.abOvercurrent || module.cdOvercurrent) ? View.VISIBLE : View.INVISIBLE);

            // Only these four module types show voltage. The value view copies the label's
            // visibility, and its text is updated only while it is visible.
            holder.voltageLabel.setVisibility(((module.type == ModuleType.ModuleTypeSL2.code) ||
                    (module.type == ModuleType.ModuleTypeMHP.code) ||
                    (module.type == ModuleType.ModuleTypeSL3.code)||
                    (module.type == ModuleType.ModuleTypeMSL.code)) ?
                    View.VISIBLE : View.INVISIBLE);

            holder.voltageValue.setVisibility(holder.voltageLabel.getVisibility());
            if (holder.voltageValue.getVisibility() == View.VISIBLE) {
                // A reading of exactly 0.0 shows "?". Other readings use one decimal in the
                // default locale, so 12.34 shows as 12.3.
                holder.voltageValue.setText((module.voltage == 0.0) ? "?" :
                        String.format("%.1f", module.voltage));
            }

            // Masking reads the byte as unsigned 0 to 255, so a stored -100 becomes 156. That
            // falls in the 151 to 170 band and shows four bars. Only 0 shows zero bars.
            int strength = module.signalStrength & 0xFF;
            if (strength <= 0 ) {
                holder.signalBars.setImageDrawable(this.context.getResources()
                        .getDrawable(R.drawable.ic_action_bars_0));
            } else if (strength <= 110) {
                holder.signalBars.setImageDrawable(this.context.getResources()
                        .getDrawable(R.drawable.ic_action_bars_1));
            } else if (strength <= 130) {
                holder.signalBars.setImageDrawable(this.context.getResources()
                        .getDrawable(R.drawable.ic_action_bars_2));
            } else if (strength <= 150) {
                holder.signalBars.setImageDrawable(this.context.getResources()
                        .getDrawable(R.drawable.ic_action_bars_3));
            } else if (strength <= 170) {
                holder.signalBars.setImageDrawable(this.context.getResources()
                        .getDrawable(R.drawable.ic_action_bars_4));
            } else {
                holder.signalBars.setImageDrawable(this.context.getResources()
                        .getDrawable(R.drawable.ic_action_bars_5));
            }

            holder.signalBars.invalidate();
        }
        return convertView;
    }

    /**
     * Looks up directly by module number and returns null when no module has that number.
     */
    public final Module getModuleById(byte moduleId) {

        return (Module)modulesById.get(new Byte(moduleId));
    }

    /**
     * Clears ping and acknowledgement tracking on every module in the map, leaving the key list
     * untouched.
     */
    public final void resetModuleStates() {

        Iterator iter = this.modulesById.values().iterator();
        while (iter.hasNext()) {
            Module aMod = (Module)iter.next();

            aMod.missedPings = 0;
            aMod.receivedAck = false;
        }
    }

    public final void addModule(Module module) {

        // A num already present keeps its one key, while put replaces the existing map entry.
        if (!moduleKeys.contains(new Byte(module.num))) {
            moduleKeys.add(new Byte(module.num));
            // Re-sorting after appending keeps positions in ascending num order. Adding 4 to [3,
            // 5] gives [3, 4, 5].
            Collections.sort(moduleKeys);
        }

        modulesById.put(new Byte(module.num), module);
    }

}
