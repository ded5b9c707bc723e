/*
 * Drives an expandable list that edits one Module: a name header, one group per device, optional
 * fuse or overcurrent warning rows and a remove footer. getGroupType, getFirstChannel and
 * channelIndex turn a group position into a row type, a first channel and a channel index. All
 * three shift their mapping when the A/B or C/D warning rows are present, so they must stay in
 * step with getGroupCount. Each view is rebound on every call with fresh listeners, and
 * expandedGroup keeps only one device group open.
 */
package com.lordara.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.lordara.R;
import com.lordara.manager.ChannelManager;
import com.lordara.message.ModuleType;
import com.lordara.program.ColorValue;
import com.lordara.program.Module;
import com.lordara.ui.views.ColorRectangle;

import java.text.DecimalFormat;
import java.util.Arrays;

/**
 * The Module Configuration Adapter.
 */
public final class ModuleConfigAdapter extends BaseExpandableListAdapter {
    /**
     * The callback.
     */
    ModuleConfigListener callback;
    /**
     * The parent  list view.
     */
    ExpandableListView expandableList;
    /**
     * Parent activity
     */
    public Activity activity;
    /**
     * The module name row edit text
     */
    public EditText nameEdit;
    /**
     * The main module.
     */
    Module module = null;
    /**
     * The channel count.
     */
    public int channelCount = 0;

    /**
     * The selected group.
     */
    private int expandedGroup = -1;

    /**
     * The formatted percent.
     */
    private final DecimalFormat percentFormat = new DecimalFormat("@##");

    /**
     * Instantiates a new Module Config adapter.
     *
     * @param activity   the activity
     * @param module   the module
     * @param callback the callback
     */
    public ModuleConfigAdapter(final Activity activity, final Module module, final ModuleConfigListener callback) {
        // The module is read directly on every bind, so each refresh shows its current state.
        // channelCount is not assigned in this class, and the non-SL3 group and child counts
        // depend on it.
        this.activity = activity;
        this.module = module;
        // The callback is package-visible so the row listeners can report edits through it.
        this.callback = callback;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.BaseExpandableListAdapter#getGroupTypeCount()
     */
    @Override
    public final int getGroupTypeCount() {
        // Four group layouts: 0 name header, 1 device group, 2 remove footer and 3 warning row.
        // getGroupType must return only these values so a recycled view matches its holder.
        return 4;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.BaseExpandableListAdapter#getGroupCount()
     */
    @Override
    public final int getGroupCount() {
        int ret;

        // SL3 modules always show eight device groups, with the four RGB devices alternating with
        // the four white channels.
        if (this.module.type == ModuleType.ModuleTypeSL3.code) {
            ret = 8;
        } else {
            // Other modules get one group per three channels, rounded up: 16 channels gives (16 +
            // 2) / 3 = 6 groups, and 0 channels gives none.
            ret = (this.channelCount + 3 - 1) / 3;
        }
        // Header and footer rows
        ret += 2;
        // Check for error rows
        if (this.module.abFuseBlown || this.module.abOvercurrent) {
            ret++;
        }
        if (this.module.cdFuseBlown || this.module.cdOvercurrent) {
            ret++;
        }
        // Example: 16 channels with only an A/B overcurrent gives 6 + 2 + 1 = 9 groups, with the
        // footer at position 8.
        return ret;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.BaseExpandableListAdapter#getGroupType(int)
     */
    @Override
    public final int getGroupType(final int groupPosition) {
        // Position 0 is always the header, and the last position is always the footer; both are
        // checked before the warning rows.
        int ret = 0;
        if (groupPosition != 0) {
            if (groupPosition == (getGroupCount() - 1)) {
                ret = 2;
            } else {
                // A blown fuse and an overcurrent on a pair share one warning row; the two flags
                // only change its title and button state in getGroupView.
                final boolean abFuseBlown = this.module.abFuseBlown || this.module.abOvercurrent;
                final boolean cdFuseBlown = this.module.cdFuseBlown || this.module.cdOvercurrent;
                // The A/B warning sits right under the header.
                if (groupPosition == 1 && abFuseBlown) {
                    ret = 3;
                } else if (groupPosition == 4 && cdFuseBlown && abFuseBlown) {
                    ret = 3;
                } else if (groupPosition == 3 && cdFuseBlown && !abFuseBlown) {
                    ret = 3;
                } else {
                    // Every other position is a device group.
                    ret = 1;
                }
            }
        }
        return ret;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.BaseExpandableListAdapter#getGroup(int)
     */
    @Override
    public final Object getGroup(final int groupPosition) {
        // Rows are built straight from the module, so there are no group objects to return.
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.BaseExpandableListAdapter#getGroupId(int)
     */
    @Override
    public final long getGroupId(final int groupPosition) {
        // Group ids are -1 for the header, -2 for the footer, -3 for either warning row, and the
        // first channel for a device group.
        final int type = getGroupType(groupPosition);
        long groupId = -1;
        if (type == 0) {
            groupId = -1;
        } else if (type == 2) {
            groupId = -2;
        } else if (type == 3) {
            groupId = -3;
        } else {
            groupId = getFirstChannel(groupPosition);
        }
        return groupId;

    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.BaseExpandableListAdapter#getChildType(int, int)
     */
    @Override
    public final int getChildType(final int groupPosition, final int childPosition) {
        // Child 0 is always the device type selector. Child 1 of a group whose first channel is
        // enabled is the one multi-colour row, and every other child is a single-channel row.
        // getChildView inflates by the same test, so the two must agree or a recycled view would
        // carry the wrong holder.
        int ret;
        if (childPosition == 0) {
            ret = 0;
        } else if (childPosition == 1 && this.module.isChannelEnabled(getFirstChannel(groupPosition))) {
            ret = 1;
        } else {
            ret = 2;
        }
        return ret;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.BaseExpandableListAdapter#getChildTypeCount()
     */
    @Override
    public final int getChildTypeCount() {
        // Three child layouts: type selector, multi-colour row and single-channel row.
        return 3;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.BaseExpandableListAdapter#getChildrenCount(int)
     */
    @Override
    public final int getChildrenCount(final int groupPosition) {
        int ret;
        // Header, footer and warning rows have no children.
        if (getGroupType(groupPosition) != 1) {
            ret = 0;
        } else {
            final int firstChannel = getFirstChannel(groupPosition);
            // An enabled first channel puts the device in multi-colour mode: the type row plus one
            // row covering all its channels.
            if (this.module.isChannelEnabled(firstChannel)) {
                ret = 2;
            } else {
                if (this.module.type == ModuleType.ModuleTypeSL3.code) {
                    // SL3 RGB groups, whose first channel is below 12, list three single channels.
                    // The white groups, whose first channel is 12 or 15 in getFirstChannel, list
                    // one.
                    ret = (firstChannel < 12) ? 4 : 2;
                } else {
                    // Other modules list up to three channels, fewer in the last group: with 16
                    // channels and first channel 15, this gives min(3, 1) + 1 = 2 children.
                    ret = Math.min(3, this.channelCount - firstChannel) + 1;
                }
            }
        }
        return ret;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.BaseExpandableListAdapter#getChild(int, int)
     */
    @Override
    public final Object getChild(final int groupPosition, final int childPosition) {
        // Child rows read the module directly, so there is no child object.
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.BaseExpandableListAdapter#getChildId(int, int)
     */
    @Override
    public final long getChildId(final int groupPosition, final int childPosition) {
        // Every child reports id 0; only group ids vary.
        return 0;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.BaseExpandableListAdapter#hasStableIds()
     */
    @Override
    public final boolean hasStableIds() {
        // Group ids from getGroupId are reported as stable.
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.BaseExpandableListAdapter#getGroupView(int,
     * boolean, android.view.View, android.view.ViewGroup)
     */
    @Override
    public final View getGroupView(final int groupPosition, final boolean isExpanded, final View convertView,
                             final ViewGroup parent) {
        View ret;
        // The parent list is cached on the first group bind. notifyDataSetChanged and
        // onGroupExpanded call expandGroup and collapseGroup on it once a group has been expanded.
        if (this.expandableList == null) {
            this.expandableList = (ExpandableListView) parent;
        }

        final int type = getGroupType(groupPosition);
        // The list hands back only views of the same group type, so a recycled view already
        // carries the holder for this row type.
        if (convertView != null) {
            // Reuse the recycled view
            ret = convertView;
        } else {
            final LayoutInflater inflater = (LayoutInflater) this.activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (type == 0) {
                ret = inflater.inflate(R.layout.fragment_modules_config_header_layout, null);
                final EditRowViewHolder editHolder = new EditRowViewHolder();
                editHolder.titleView = (TextView) ret
                        .findViewById(R.id.fragment_modules_config_module_num);
                editHolder.subtitleView = (TextView) ret
                        .findViewById(R.id.fragment_modules_config_module_type);
                editHolder.valueView = (TextView) ret
                        .findViewById(R.id.fragment_modules_config_module_fw_ver);
                editHolder.editor = (EditText) ret
                        .findViewById(R.id.fragment_modules_config_module_name);
                // nameEdit is assigned only when a header is inflated, so it points at the most
                // recently created header editor.
                this.nameEdit = editHolder.editor;
                // The editor listener is attached once, at inflation, and holds this holder, so it
                // keeps working when the view is reused; the text itself is rebound below.
                editHolder.editor.setOnEditorActionListener(new HeaderEditorListener(this, editHolder));
                ret.setTag(editHolder);
            } else if (type == 2) {
                ret = inflater.inflate(R.layout.fragment_modules_config_footer_layout, null);
                final ButtonRowViewHolder buttonHolder = new ButtonRowViewHolder();
                buttonHolder.button = (Button) ret
                        .findViewById(R.id.fragment_modules_config_remove_button);
                // This listener needs only the adapter, so it is attached once when the row is
                // created and survives reuse.
                buttonHolder.button.setOnClickListener(new RemoveModuleButtonListener(this));
                ret.setTag(buttonHolder);
            } else if (type == 3) {
                ret = inflater.inflate(R.layout.fragment_modules_config_error_layout, null);
                final TitleButtonViewHolder errorHolder = new TitleButtonViewHolder();
                errorHolder.titleText = (TextView) ret.findViewById(R.id.warning_text);
                errorHolder.actionButton = (Button) ret.findViewById(R.id.reset_button);
                // Attached once, like the footer's listener, because it carries no row-specific
                // data.
                errorHolder.actionButton.setOnClickListener(new ResetOvercurrentButtonListener(this));
                ret.setTag(errorHolder);
            } else {
                ret = inflater.inflate(R.layout.fragment_modules_config_device_header_layout, null);
                final ModuleRowViewHolder rowHolder = new ModuleRowViewHolder();
                rowHolder.nameText = (TextView) ret
                        .findViewById(R.id.fragment_modules_config_device_name_header);
                rowHolder.expandIconDown = (ImageView) ret.findViewById(R.id.expand_icon_down);
                rowHolder.expandIconRight = (ImageView) ret.findViewById(R.id.expand_icon_right);
                ret.setTag(rowHolder);
            }
        }
        // Binding runs for both new and recycled views, so every shown value must be set here.
        if (type == 0) {
            final EditRowViewHolder editRowHolder = (EditRowViewHolder) ret.getTag();
            editRowHolder.valueView.setText(String.valueOf(this.module.fwVer));
            editRowHolder.subtitleView.setText(ModuleType.fromCode(this.module.type).label);
            editRowHolder.titleView.setText(String.valueOf(this.module.num));
            // setText replaces any unsaved text in the field with the module's current name on
            // each rebind.
            editRowHolder.editor.setText(this.module.name);
        } else if (type == 2) {
            ret.getTag();
        } else if (type == 3) {
            final TitleButtonViewHolder titleButtonRowHolder = (TitleButtonViewHolder) ret.getTag();
            // The reset button is enabled only for an overcurrent; a blown fuse on that pair
            // disables it. Position 1 is read as the A/B row and any other warning position as the
            // C/D row.
            boolean enable = false;
            if (groupPosition == 1) {
                enable = !this.module.abFuseBlown;
            } else {
                enable = !this.module.cdFuseBlown;
            }

            titleButtonRowHolder.actionButton.setEnabled(enable);
            // Clickability follows the enabled state just set, so a disabled button takes no
            // clicks.
            titleButtonRowHolder.actionButton.setClickable(titleButtonRowHolder.actionButton.isEnabled());

            String title = "";

            // The title names the pair, and a blown fuse takes precedence over an overcurrent; SL3
            // drops the A/B prefix.
            if (groupPosition == 1) {
                if (this.module.abFuseBlown) {
                    if (this.module.type == ModuleType.ModuleTypeSL3.code) {
                        title = "Fuse Blown";
                    } else {
                        title = "A/B Fuse Blown";
                    }
                } else {
                    if (this.module.type == ModuleType.ModuleTypeSL3.code) {
                        title = "Overcurrent";
                    } else {
                        title = "A/B Overcurrent";
                    }
                }

            } else {
                if (this.module.cdFuseBlown) {
                    title = "C/D Fuse Blown";
                } else {
                    title = "C/D Overcurrent";
                }
            }
            titleButtonRowHolder.titleText.setText(title);
        } else {
            // Child 1's channel index is the device's first channel. For the SL3 white groups this
            // gives 12, 13 or 14, where getFirstChannel gives 12 for all three.
            final int ch = channelIndex(groupPosition, 1);
            final ModuleRowViewHolder moduleHolder = (ModuleRowViewHolder) ret.getTag();
            String name = "";

            // Rounding down to a multiple of three picks the device: channel 7 gives 6, which is
            // DEVICE C. On SL3, channels 12 to 15 are the white channels of A to D; on other
            // modules, 12 and 15 are devices E and F.
            switch ((ch / 3) * 3) {
                case 0:
                    name = "DEVICE A";
                    if (this.module.type == ModuleType.ModuleTypeSL3.code) {
                        name = name + " (RGB)";
                    }
                    break;
                case 3:
                    name = "DEVICE B";
                    if (this.module.type == ModuleType.ModuleTypeSL3.code) {
                        name = name + " (RGB)";
                    }
                    break;
                case 6:
                    name = "DEVICE C";
                    if (this.module.type == ModuleType.ModuleTypeSL3.code) {
                        name = name + " (RGB)";
                    }
                    break;
                case 9:
                    name = "DEVICE D";
                    if (this.module.type == ModuleType.ModuleTypeSL3.code) {
                        name = name + " (RGB)";
                    }
                    break;
                case 12:
                    if (this.module.type == ModuleType.ModuleTypeSL3.code) {
                        switch (ch) {
                            case 12:
                                name = "DEVICE A (W)";
                                break;
                            case 13:
                                name = "DEVICE B (W)";
                                break;
                            case 14:
                                name = "DEVICE C (W)";
                                break;
                            default:
                                name = "DEVICE ";
                                break;
                        }
                    } else {
                        name = "DEVICE E";
                    }
                    break;
                case 15:
                    if (this.module.type == ModuleType.ModuleTypeSL3.code) {
                        name = "DEVICE D (W)";
                    } else {
                        name = "DEVICE F";
                    }
                    break;
                default:
                    name = "DEVICE ";
                    break;
            }
            moduleHolder.nameText.setText(name);
            // The expanded group shows expandIconDown (the down arrow) and hides expandIconRight
            // (the right arrow); collapsed groups do the opposite.
            moduleHolder.expandIconRight.setVisibility(groupPosition == this.expandedGroup ? View.GONE : View.VISIBLE);
            moduleHolder.expandIconDown.setVisibility((groupPosition == this.expandedGroup ? View.VISIBLE : View.GONE));
        }
        return ret;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.BaseExpandableListAdapter#getChildView(int,
     * int, boolean, android.view.View, android.view.ViewGroup)
     */
    @Override
    public final View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild,
                             final View convertView, final ViewGroup parent) {
        View ret;
        // ch is the group's first channel and decides between the multi and single layouts. n is
        // this child's own channel index, used for per-channel data.
        final int ch = getFirstChannel(groupPosition);
        final int n = channelIndex(groupPosition, childPosition);
        if (convertView != null) {
            // Reuse the recycled view
            ret = convertView;
        } else {
            final LayoutInflater inflater = (LayoutInflater) this.activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (childPosition == 0) {
                // Device Type Row
                ret = inflater.inflate(R.layout.fragment_modules_config_device_type_layout, null);
                final SpinnerRowViewHolder spinnerHolder = new SpinnerRowViewHolder();
                spinnerHolder.spinner = (Spinner) ret
                        .findViewById(R.id.fragment_modules_config_list_item_device_type_spinner);
                spinnerHolder.label = (TextView) ret
                        .findViewById(R.id.fragment_modules_config_list_item_device_type_fixed_label);
                ret.setTag(spinnerHolder);
            } else {
                // This must match getChildType: an enabled first channel means a multi-colour row.
                if (this.module.isChannelEnabled(ch) == true) {
                    // Multi channel
                    ret = inflater.inflate(R.layout.fragment_modules_config_multi_color_list_item_layout, null);
                    final MultiColorRowViewHolder multiHolder = new MultiColorRowViewHolder();
                    // Device Row
                    multiHolder.actionButton = (Button) ret
                            .findViewById(R.id.fragment_modules_config_list_item_multi_module_channel);

                    // Color Row
                    multiHolder.colorPicker = (ColorRectangle) ret
                            .findViewById(R.id.fragment_modules_config_list_item_multi_module_default_color);
                    multiHolder.colorRow = (RelativeLayout) ret
                            .findViewById(R.id.fragment_modules_config_list_item_multi_module_rgb_layout);
                    multiHolder.redValue = (TextView) multiHolder.colorRow
                            .findViewById(R.id.fragment_modules_config_list_item_multi_module_rgb_layout_red_value);
                    multiHolder.greenValue = (TextView) multiHolder.colorRow
                            .findViewById(R.id.fragment_modules_config_list_item_multi_module_rgb_layout_green_value);
                    multiHolder.blueValue = (TextView) multiHolder.colorRow
                            .findViewById(R.id.fragment_modules_config_list_item_multi_module_rgb_layout_blue_value);

                    // PWM Row
                    multiHolder.secondRow = (RelativeLayout) ret
                            .findViewById(R.id.fragment_modules_config_list_item_multi_pwm_layout);
                    multiHolder.icon = (ImageView) multiHolder.secondRow
                            .findViewById(R.id.fragment_modules_config_list_item_multi_module_pwm_info);
                    multiHolder.enableSwitch = (Switch) multiHolder.secondRow
                            .findViewById(R.id.fragment_modules_config_list_item_multi_module_pwm_switch);

                    // Channel Mode Row
                    multiHolder.firstRow = (RelativeLayout) ret
                            .findViewById(R.id.fragment_modules_config_list_item_input_control_layout);
                    multiHolder.modeSpinner = (Spinner) multiHolder.firstRow
                            .findViewById(R.id.fragment_modules_config_list_item_input_control_spinner);
                    ret.setTag(multiHolder);
                } else {
                    // Single channel
                    ret = inflater.inflate(R.layout.fragment_modules_config_single_color_list_item_layout, null);
                    final SingleColorRowViewHolder devSettingsHolder = new SingleColorRowViewHolder();

                    // device title
                    devSettingsHolder.titleText = (TextView) ret
                            .findViewById(R.id.fragment_modules_config_list_item_single_device_header_label);
                    devSettingsHolder.firstButton = (Button) ret
                            .findViewById(R.id.fragment_modules_config_list_item_single_device_module_channel);

                    // Channel Mode Row
                    devSettingsHolder.secondRow = (RelativeLayout) ret
                            .findViewById(R.id.fragment_modules_config_list_item_single_input_control_layout);
                    devSettingsHolder.spinner = (Spinner) devSettingsHolder.secondRow
                            .findViewById(R.id.fragment_modules_config_list_item_input_control_spinner);

                    // Power on / default toggle
                    devSettingsHolder.iconView = (ImageView) ret
                            .findViewById(R.id.fragment_modules_config_list_item_single_device_on_off_info);
                    devSettingsHolder.firstSwitch = (Switch) ret
                            .findViewById(R.id.fragment_modules_config_list_item_single_device_on_off_switch);

                    // Default Brightness / Brightness Correction, PWM
                    devSettingsHolder.thirdRow = (RelativeLayout) ret
                            .findViewById(R.id.fragment_modules_config_list_item_single_device_non_binary_layout);
                    devSettingsHolder.secondButton = (Button) devSettingsHolder.thirdRow
                            .findViewById(R.id.fragment_modules_config_list_item_single_device_default_brightness);
                    devSettingsHolder.thirdButton = (Button) devSettingsHolder.thirdRow
                            .findViewById(R.id.fragment_modules_config_list_item_single_device_brightness_correction);
                    devSettingsHolder.firstRow = (RelativeLayout) devSettingsHolder.thirdRow
                            .findViewById(R.id.fragment_modules_config_list_item_single_device_pwm_layout);
                    devSettingsHolder.secondIcon = (ImageView) devSettingsHolder.firstRow
                            .findViewById(R.id.fragment_modules_config_list_item_single_device_pwm_info);
                    devSettingsHolder.secondSwitch = (Switch) devSettingsHolder.firstRow
                            .findViewById(R.id.fragment_modules_config_list_item_single_device_pwm_switch);

                    // Default on/off layout
                    devSettingsHolder.fourthRow = (RelativeLayout) ret
                            .findViewById(R.id.fragment_modules_config_list_item_single_device_default_layout);
                    devSettingsHolder.thirdSwitch = (Switch) devSettingsHolder.fourthRow
                            .findViewById(R.id.fragment_modules_config_list_item_single_device_default_switch);
                    ret.setTag(devSettingsHolder);
                }
            }
        }

        // Channel Type Row - selector
        if (childPosition == 0) {
            // This count repeats the rule in getChildrenCount: 3 for SL3 RGB groups, 1 for SL3
            // white groups, and min(3, remaining channels) elsewhere. Only a full three-channel
            // device can switch between multi and single colour; the others show a fixed label
            // instead of the spinner.
            final SpinnerRowViewHolder holder = (SpinnerRowViewHolder) ret.getTag();
            final int channelCount = (this.module.type == ModuleType.ModuleTypeSL3.code) ? (ch < 12 ? 3 : 1)
                    : Math.min(3, this.channelCount - ch);
            holder.spinner.setVisibility(channelCount == 3 ? View.VISIBLE : View.GONE);
            holder.label.setVisibility(channelCount == 3 ? View.GONE : View.VISIBLE);
            if (channelCount == 3) {
                // The spinner's adapter is created once per view and kept when the view is reused.
                if (holder.spinner.getAdapter() == null) {
                    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.activity,
                            R.layout.fragment_modules_config_spinner_item, Arrays.asList(DeviceColorType.MULTI.label,
                            DeviceColorType.SINGLE.label));
                    holder.spinner.setAdapter(adapter);
                }
                // Position 0 is the multi-colour label and position 1 the single one, matching the
                // list order above.
                holder.spinner.setSelection(this.module.isChannelEnabled(ch) ? 0 : 1);
                // A new listener carries this group's channel on each bind, since a recycled
                // spinner may have served another group.
                holder.spinner.setOnItemSelectedListener(new ColorTypeSpinnerListener(this, ch));
            }
        } else {
            // In the configuration byte for channel n, the low six bits hold the assigned channel
            // number. For single rows, both top bits set mark an on/off device.
            final byte cfgByte = this.module.deviceChannels.get(n);
            // Each layout fills these locals with its own views, so the channel and mode binding
            // below serves both row kinds.
            final RelativeLayout pwmLayout;
            final RelativeLayout inputControlLayout;
            final Spinner inputControlSpinner;
            final Switch enableSwitch;
            final Button channelButton;
            final ImageView pwmInfoIcon;
            if (this.module.isChannelEnabled(ch)) {
                // Device settings
                final MultiColorRowViewHolder multiHolder = (MultiColorRowViewHolder) ret.getTag();
                channelButton = multiHolder.actionButton;

                // Default Color
                multiHolder.colorPicker.setColor(this.module.getDefaultColor(ch));
                multiHolder.colorPicker.setOnClickListener(new DefaultColorButtonListener(this, ch, n));
                //Correction values
                final ColorValue correction = this.module.getColorCorrection(ch);
                // Dividing by 4095 gives a fraction: 4095 shows 100%, 0 shows OFF and 2048 shows
                // 50%.
                multiHolder.redValue.setText(formatPercent((double) correction.red / (double) 4095));
                multiHolder.greenValue.setText(formatPercent((double) correction.green / (double) 4095));
                multiHolder.blueValue.setText(formatPercent((double) correction.blue / (double) 4095));
                multiHolder.colorRow.setOnClickListener(new ColorCorrectionButtonListener(this, ch, n));

                pwmLayout = multiHolder.secondRow;
                inputControlLayout = multiHolder.firstRow;
                inputControlSpinner = multiHolder.modeSpinner;
                enableSwitch = multiHolder.enableSwitch;
                pwmInfoIcon = multiHolder.icon;
            } else {
                final SingleColorRowViewHolder holder = (SingleColorRowViewHolder) ret.getTag();

                // Ch label & button
                holder.titleText.setText("DEVICE " + getChannelLabel(n));
                channelButton = holder.firstButton;

                //Values and Buttons
                final short defColor = this.module.getDefaultColorShort(n);
                // The default brightness is shown as a percentage of 4095, the same scale as the
                // corrections.
                holder.secondButton.setText(formatPercent((double) (defColor) / (double) 4095));
                holder.secondButton.setOnClickListener(new DefaultBrightnessButtonListener(this, ch, n));
                holder.thirdButton
                        .setText(formatPercent((double) this.module.getColorCorrectionShort(n) / (double) 4095));
                holder.thirdButton.setOnClickListener(new BrightnessCorrectionButtonListener(this, ch, n));
                // On/off device toggle
                final boolean toggle = ((cfgByte & 0xC0) == 0xC0);
                // The old listener is removed before setChecked, so setting the bound state is not
                // reported through a listener left from a previous row.
                holder.firstSwitch.setOnCheckedChangeListener(null);
                holder.firstSwitch.setChecked(toggle);
                holder.firstSwitch.setOnCheckedChangeListener(new OnOffDeviceSwitchListener(this, toggle, ch, n));
                // On/off devices show the default on/off switch in place of the brightness and
                // correction row.
                holder.fourthRow.setVisibility(toggle ? View.VISIBLE : View.GONE);
                holder.thirdRow.setVisibility(toggle ? View.GONE : View.VISIBLE);
                // Default on/off state
                final boolean defaultValue = this.module.getDefaultColorShort(n) > 0;
                holder.thirdSwitch.setOnCheckedChangeListener(null);
                holder.thirdSwitch.setChecked(defaultValue);
                // The listener keeps this value and ignores events equal to it.
                holder.thirdSwitch.setOnCheckedChangeListener(new DefaultOnOffSwitchListener(this, defaultValue, ch, n));

                pwmLayout = holder.firstRow;
                inputControlLayout = holder.secondRow;
                inputControlSpinner = holder.spinner;
                enableSwitch = holder.secondSwitch;
                pwmInfoIcon = holder.secondIcon;
                // The info icon's listener needs only the adapter.
                holder.iconView.setOnClickListener(new OnOffInfoButtonListener(this));
            }
            String chName = null;
            // The low six bits give the channel number. 0 means unassigned; numbers 1 to 63 look
            // up the name at index chNum - 1.
            final byte chNum = (byte) (cfgByte & 0x3F);
            if (chNum != 0) {
                // Get Chanel Name
                chName = ChannelManager.getInstance().getChannelName(chNum - 1);
            }
            if (chNum == 0) {
                chName = /* No channel assigned */this.activity.getResources().getString(
                        R.string.modules_config_fragment_channel_not_assigned);
            } else if (chName == null || chName.length() == 0) {
                // Show just Ch # if name is empty or not assigned
                chName = String.format(this.activity.getResources().getString(
                        R.string.modules_config_fragment_channel_formatter), chNum);
            }
            channelButton.setText(chName); // Device row
            // A new listener on each bind ties the button to this row's ch and n.
            channelButton.setOnClickListener(new ChannelButtonListener(this, ch, n));
            // Check device type: these modules use the input control selector instead of the PWM switch
            if (this.module.type == ModuleType.ModuleTypeMHP.code
                    || this.module.type == ModuleType.ModuleTypeMSL.code
                    || this.module.type == ModuleType.ModuleTypeSL3.code
                    || this.module.type == ModuleType.ModuleTypeSL2.code) {
                // Channel Mode Row
                inputControlLayout.setVisibility(View.VISIBLE);
                pwmLayout.setVisibility(View.GONE);
                if (inputControlSpinner.getAdapter() == null) {
                    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.activity,
                            R.layout.fragment_modules_config_spinner_item, Arrays.asList(OutputMode.NONE.label,
                            OutputMode.PWM.label, OutputMode.IGNITION.label));
                    inputControlSpinner.setAdapter(adapter);
                }
                // setSelection uses the mode's code as the list position, so the OutputMode codes
                // must follow the NONE, PWM, IGNITION order of the list above.
                inputControlSpinner.setSelection(getChannelMode(n).code);
                inputControlSpinner.setOnItemSelectedListener(new OutputModeSpinnerListener(this, n, ch));
            } else {
                pwmLayout.setVisibility(View.VISIBLE);
                inputControlLayout.setVisibility(View.GONE);
                // A set bit n in the short read by readShort(2) locks the PWM switch. A null
                // pwmControl counts as all bits clear, so every switch stays enabled.
                final boolean isEnabled = !isBitSet(n, this.module.pwmControl == null ? (short) 0
                        : this.module.pwmControl.readShort(2));
                // The switch shows bit n of getPwmValue.
                final boolean isPwmSet = isBitSet(n, this.module.getPwmValue());
                // The listener is cleared first so setChecked does not fire one left from a
                // previous row. A locked switch gets no listener at all.
                enableSwitch.setOnCheckedChangeListener(null);
                enableSwitch.setChecked(isPwmSet);
                enableSwitch.setEnabled(isEnabled);
                if (isEnabled) {
                    enableSwitch.setOnCheckedChangeListener(new PwmSwitchListener(this, isPwmSet, ch, n));
                } else {
                    enableSwitch.setOnCheckedChangeListener(null);
                }
                pwmInfoIcon.setOnClickListener(new PwmInfoButtonListener(this));
            }
        }
        return ret;
    }

    /**
     * Gets channel mode.
     *
     * @param index the channel index
     * @return the channel mode
     */
    final OutputMode getChannelMode(final int index) {
        // The PWM bit wins over the ignition bit: with both set the mode is PWM, and with neither
        // it is NONE. Example: index 2 with only bit 2 of ignControl set gives IGNITION.
        return isBitSet(index, this.module.getPwmValue()) ? OutputMode.PWM : (isBitSet(index, this.module.ignControl) ? OutputMode.IGNITION : OutputMode.NONE);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.BaseExpandableListAdapter#notifyDataSetChanged()
     */
    @Override
    public final void notifyDataSetChanged() {
        // Before the refresh, the tracked group is expanded again. expandableList has been set by
        // the time any group can be tracked, because getGroupView caches it.
        if (this.expandedGroup != -1) {
            this.expandableList.expandGroup(this.expandedGroup);
        }
        super.notifyDataSetChanged();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.BaseExpandableListAdapter#isChildSelectable(int
     * , int)
     */
    @Override
    public final boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.widget.BaseExpandableListAdapter#onGroupExpanded(int)
     */
    @Override
    public final void onGroupExpanded(final int groupPosition) {
        // The header and footer are never recorded as expanded; they return without calling super.
        if (groupPosition == 0) {
            return;
        }
        if (groupPosition == (getGroupCount() - 1)) {
            return;
        }

        // Only one device group stays open. The previous group is collapsed before the new
        // position is recorded, so expandedGroup ends on the new group whatever the collapse
        // resets.
        if (this.expandedGroup != -1 && groupPosition != this.expandedGroup) {
            this.expandableList.collapseGroup(this.expandedGroup);
        }
        super.onGroupExpanded(groupPosition);
        this.expandedGroup = groupPosition;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.BaseExpandableListAdapter#onGroupCollapsed(int
     * )
     */
    @Override
    public final void onGroupCollapsed(final int groupPosition) {
        // Header and footer collapses are ignored, matching onGroupExpanded.
        if (groupPosition == 0) {
            return;
        }
        if (groupPosition == (getGroupCount() - 1)) {
            return;
        }

        super.onGroupCollapsed(groupPosition);
        // expandedGroup is cleared only when the tracked group itself collapses.
        if (this.expandedGroup == groupPosition) {
            this.expandedGroup = -1;
        }
        // The base refresh is called directly, so the arrow icons redraw without this class's
        // re-expand step, which would reopen the tracked group.
        super.notifyDataSetChanged();
    }

    /**
     * Gets first channel in group.
     *
     * @param groupPosition the group position
     * @return the first channel
     */
    private int getFirstChannel(final int groupPosition) {
        int ret = 0;
        // This must mirror getGroupType's layout: each warning row pushes the device groups after
        // it down by one position.
        final boolean abError = this.module.abFuseBlown || this.module.abOvercurrent;
        final boolean cdError = this.module.cdFuseBlown || this.module.cdOvercurrent;

        if (this.module.type == ModuleType.ModuleTypeSL3.code) {
            // On SL3 an A/B warning shifts every position by one. Odd positions 1, 3, 5 and 7 are
            // RGB devices starting at 0, 3, 6 and 9. Positions 2, 4 and 6 all give 12, position 8
            // gives 15, and any other position gives 0.
            int position = groupPosition;
            if (abError) {
                position--;
            }
            switch (position) {
                case 1:
                    ret = 0;
                    break;
                case 2:
                    ret = 12;
                    break;
                case 3:
                    ret = 3;
                    break;
                case 4:
                    ret = 12;
                    break;
                case 5:
                    ret = 6;
                    break;
                case 6:
                    ret = 12;
                    break;
                case 7:
                    ret = 9;
                    break;
                case 8:
                    ret = 15;
                    break;
                default:
                    ret = 0;
                    break;
            }
        } else {
            // The header takes position 0 and each device three channels. With both warnings,
            // positions 2 and 3 give 0 and 3, and from 5 on the C/D row also counts, so 5 gives 6.
            // With only C/D, position 4 gives 6; with no warnings, position 1 gives 0.
            if (abError && cdError) {
                ret = (groupPosition < 4) ? 3 * (groupPosition - 2) : 3 * (groupPosition - 3);
            } else if (abError) {
                ret = 3 * (groupPosition - 2);
            } else if (cdError && groupPosition >= 3) {
                ret = 3 * (groupPosition - 2);
            } else {
                ret = 3 * (groupPosition - 1);
            }
        }
        return ret;
    }

    /**
     * Gets channel index.
     *
     * @param groupPosition the group position
     * @param childPosition the child position
     * @return the channel index
     */
    private int channelIndex(final int groupPosition, final int childPosition) {
        // This uses the same position mapping as getFirstChannel, plus childPosition - 1 because
        // child 0 is the type row. With no warnings, group 2 child 3 gives 3 + 2 = 5.
        int ret = 0;
        final boolean abError = this.module.abFuseBlown || this.module.abOvercurrent;
        final boolean cdError = this.module.cdFuseBlown || this.module.cdOvercurrent;

        if (this.module.type == ModuleType.ModuleTypeSL3.code) {
            int position = groupPosition;
            if (abError) {
                position--;
            }
            // SL3 white groups have one channel each, so they return 12, 13, 14 or 15 whatever the
            // child position.
            switch (position) {
                case 1:
                    ret = (0 + childPosition - 1);
                    break;
                case 2:
                    ret = 12;
                    break;
                case 3:
                    ret = (3 + childPosition - 1);
                    break;
                case 4:
                    ret = 13;
                    break;
                case 5:
                    ret = (6 + childPosition - 1);
                    break;
                case 6:
                    ret = 14;
                    break;
                case 7:
                    ret = (9 + childPosition - 1);
                    break;
                case 8:
                    ret = 15;
                    break;
                default:
                    break;
            }
        } else {
            if (abError && cdError) {
                ret = (groupPosition < 4) ? (3 * (groupPosition - 2) + childPosition - 1)
                        : (3 * (groupPosition - 3) + childPosition - 1);
            } else if (abError) {
                ret = (3 * (groupPosition - 2) + childPosition - 1);
            } else if (cdError && groupPosition >= 3) {
                ret = 3 * (groupPosition - 2) + childPosition - 1;
            } else {
                ret = 3 * (groupPosition - 1) + childPosition - 1;
            }
        }
        return ret;
    }

    /**
     * Gets channel label.
     *
     * @param index channel index
     * @return the channel label
     */
    public final String getChannelLabel(final int index) {
        // The letter comes from the index rounded down to a multiple of three. SL3 white channels
        // 12 to 14 return a finished label with no colour suffix.
        String ret = "";
        String colorLabel = "";
        final int channel = (index / 3) * 3;

        final byte deviceType = this.module.type;

        switch (channel) {
            case 0:
                ret = "A";
                break;
            case 3:
                ret = "B";
                break;
            case 6:
                ret = "C";
                break;
            case 9:
                ret = "D";
                break;
            case 12:
                if (deviceType == ModuleType.ModuleTypeSL3.code) {
                    switch (index) {
                        case 12:
                            return "A (W)";
                        case 13:
                            return "B (W)";
                        case 14:
                            return "C (W)";
                        default:
                            return "";
                    }
                } else {
                    ret = "E";
                }
                break;
            case 15:
                if (deviceType == ModuleType.ModuleTypeSL3.code) {
                    ret = "D (W)";
                } else {
                    ret = "F";
                }

                break;
            default:
                break;
        }
        // The suffix follows the index within its device: 0 red, 1 green, 2 blue. Example: index 7
        // on a non-SL3 single-mode device gives C (G).
        switch (index % 3) {
            case 0:
                colorLabel = "R";
                break;
            case 1:
                colorLabel = "G";
                break;
            case 2:
                colorLabel = "B";
                break;
            default:
                break;
        }
        // Single-colour channels get their colour suffix, except the SL3 white channel D
        if (!this.module.isChannelEnabled(channel)
                && (deviceType != ModuleType.ModuleTypeSL3.code || index != 15)) {
            ret += " (" + colorLabel + ")";
        }
        return ret;
    }

    /**
     * Returns true if the specified bit is set.
     *
     * @param index The bit index
     * @param flags The flags to use for the check
     * @return True if the bit is enabled, false otherwise
     */
    private static boolean isBitSet(final int index, final short flags) {
        // Masking to 16 bits keeps bit 15 of a negative short as one bit, and indexes 16 and up
        // always give false. Example: flags 0x0005 has bits 0 and 2 set.
        return ((0xFFFF & flags) & (1 << index)) != 0;
    }

    /**
     * Formats a percentage value based on the user's locale.
     *
     * @param percent The percentage value
     * @return The formatted percentage as a string
     */
    private String formatPercent(final double percent) {
        String ret;

        // Exactly 1 and exactly 0 get fixed text. Any other value is scaled to a percentage with
        // one to three significant digits by the @## pattern, so 0.1234 gives 12.3%.
        if (percent == 1d) {
            ret = "100%";
        } else if (percent == 0d) {
            ret = "OFF";
        } else {
            ret = this.percentFormat.format(100d * percent) + "%";
        }

        return ret;
    }

}
