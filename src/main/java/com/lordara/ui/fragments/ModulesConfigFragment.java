/*
 * Edits one module's configuration from an expandable list. The adapter reports user actions
 * through the listener methods, and each one builds a message from the module state and sends it
 * through the WifiConnectionManager singleton with a callback object for the reply. Pickers and
 * sliders are opened through the attached activity, and the small listener classes they receive
 * call back into applyColor or applyColorCorrection: preview sends go out without a callback,
 * while commits go through a result callback. Status polling is gated by connected, with
 * scheduleRefresh posting delayedTask and requestStatus sending a ping. After a picker has been
 * opened from here, suppressRefresh makes onPause leave polling running.
 */
package com.lordara.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lordara.R;
import com.lordara.connection.ConnectionState;
import com.lordara.connection.ResultCode;
import com.lordara.connection.WifiConnectionManager;
import com.lordara.manager.ModuleDao;
import com.lordara.message.MessageAck;
import com.lordara.message.MessagePing;
import com.lordara.message.MessageRemoveModule;
import com.lordara.message.MessageResetOvercurrent;
import com.lordara.message.MessageSetColorCorrection;
import com.lordara.message.MessageSetDefaultColor;
import com.lordara.message.MessageSetDeviceChannel;
import com.lordara.message.MessageSetModuleName;
import com.lordara.message.MessageSetModulePwmControl;
import com.lordara.program.ColorValue;
import com.lordara.program.Module;
import com.lordara.ui.activities.BaseActivity;
import com.lordara.ui.adapters.DeviceColorType;
import com.lordara.ui.adapters.ModuleConfigAdapter;
import com.lordara.ui.adapters.OutputMode;
import com.lordara.ui.adapters.ModuleConfigListener;
import com.lordara.util.NightOwlApplication;
import com.lordara.util.ViewUtils;

public final class ModulesConfigFragment extends BaseProgramFragment implements ModuleConfigListener, ColorChangeListener, ColorCommitListener {
    int mode;
    /**
     * Gates scheduleRefresh and requestStatus. It is set when the view is created or the
     * connection comes up, and cleared on disconnect or on a pause that is not suppressed.
     */
    boolean connected;
    Handler refreshHandler;
    Runnable refreshTask;
    ModuleConfigAdapter adapter;
    /**
     * Channel count as last known here, starting at 0 in onCreate; updateAdapter pushes it to the
     * adapter, and the device-channel handlers read slots at or past it as 0.
     */
    byte channelCount;
    ExpandableListView listView;
    RelativeLayout disablePanel;
    Module config;
    /**
     * Kept so that a disconnect can dismiss the confirmation dialog; clearRemoveDialog resets it.
     */
    AlertDialog removeDialog;
    /**
     * When true, onResume calls updateAdapter.
     */
    boolean pendingRefresh;
    boolean panelVisible;
    Handler delayHandler;
    Runnable delayedTask;
    /**
     * Saved list scroll position, with -1 meaning none saved.
     */
    int scrollY;
    /**
     * Position chosen in onDefaultColorClicked; onColorSelected and onColorCommitted send to it.
     */
    private int selectedPosition;
    /**
     * Copy of the default color taken when its picker opened; onColorCommitted passes it as the
     * value to roll back to.
     */
    private ColorValue previousColor;
    /**
     * Set whenever a picker or slider is opened so that onPause skips stopping the refresh;
     * onResume clears it.
     */
    private boolean suppressRefresh = false;
    /**
     * The attached activity, which must implement ModuleEditorHost.
     */
    private ModuleEditorHost host;
    private static String TAG = "ModulesConfigFragment";

    /**
     * Stores the -1 sentinel in scrollY and returns the same value.
     */
    static int resetScrollY(ModulesConfigFragment fragment) {
        fragment.scrollY = -1;
        return -1;
    }

    /**
     * Clears the stored dialog and returns null.
     */
    static AlertDialog clearRemoveDialog(ModulesConfigFragment fragment) {
        fragment.removeDialog = null;
        return null;
    }

    /**
     * Asks for the module's removal; the send is addressed with -6 rather than the module number,
     * and ModuleRemovedCallback handles the reply.
     */
    static void removeModule(ModulesConfigFragment fragment) {
        WifiConnectionManager.getInstance().sendMessage(new MessageRemoveModule(fragment.config.num), (byte) -6, 0.09D, 5, new ModuleRemovedCallback(fragment));
    }

    @Override
    public final String getTitle() {
        // Returns the constant tag, not the module name; onCreateView sets the shown title from
        // config.name.
        return TAG;
    }

    /**
     * The module object is kept and mutated in place by the handlers; scrollY starts at the -1
     * sentinel.
     */
    public ModulesConfigFragment(Module module) {
        super();
        this.config = module;
        this.scrollY = -1;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement ModuleEditorHost.
        this.host = (ModuleEditorHost) activity;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mode = ModeConstants.DEFAULT;
        this.refreshHandler = new Handler();
        // refreshTask calls requestStatus; delayedTask is what scheduleRefresh posts.
        this.refreshTask = new ModulesConfigRefreshTask(this);
        this.delayHandler = new Handler();
        this.delayedTask = new StateDispatchTask(this);
        this.pendingRefresh = false;
        this.channelCount = 0;
        // The adapter is built here so that it exists before onCreateView attaches it to the list.
        this.adapter = new ModuleConfigAdapter(this.getActivity(), this.config, this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.setTitle(this.config.name);
        View view = inflater.inflate(R.layout.fragment_modules_config, container, false);
        this.listView = (ExpandableListView) view.findViewById(R.id.fragment_modules_config_list_view);
        this.disablePanel = (RelativeLayout) view.findViewById(R.id.disable_panel);
        this.listView.setAdapter(this.adapter);
        this.panelVisible = false;
        // connected starts true with each new view; onResume, onPause and onStateChanged adjust it
        // afterwards.
        this.connected = true;
        ViewUtils.applyFonts(view);
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.suppressRefresh = false;
        // Applies an updateAdapter that was left pending.
        if (this.pendingRefresh) {
            this.updateAdapter();
        }

        // -1 means no saved position. onChannelButtonClicked stores one before opening the channel editor.
        if (this.scrollY != -1) {
            (new Handler(this.getActivity().getMainLooper())).post(new ScrollRunnable(this));
        }

        // Polling restarts at once only if the connection manager reports the connected state.
        if (WifiConnectionManager.getInstance().state == ConnectionState.CONNECTION_STATE_CONNECTED) {
            this.connected = true;
            this.scheduleRefresh(0L);
        }

    }

    @Override
    public final void onPause() {
        super.onPause();
        // When a picker was opened from this fragment, pausing leaves connected true and the
        // posted tasks in place, so polling continues.
        if (!this.suppressRefresh) {
            this.connected = false;
            if (this.refreshHandler != null) {
                // The handlers stay null until onCreate runs, hence the checks.
                this.refreshHandler.removeCallbacks(this.refreshTask);
            }

            if (this.delayHandler != null) {
                this.delayHandler.removeCallbacks(this.delayedTask);
            }
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onStateChanged(ConnectionState state) {
        // On connection, the module's ack flag and signal strength are reset, the disable panel is
        // shown, the current fragment is told disabled is false, and a refresh is posted at once.
        if (state == ConnectionState.CONNECTION_STATE_CONNECTED) {
            this.config.receivedAck = false;
            this.config.signalStrength = 0;
            this.disablePanel.setVisibility(View.VISIBLE);
            this.panelVisible = true;
            this.disablePanel.invalidate();
            this.propagateDisabled(false);
            this.connected = true;
            this.scheduleRefresh(0L);
        } else {
            // Any other state stops the refresh task and closes the removal dialog if one is open.
            this.connected = false;
            if (this.refreshHandler != null) {
                this.refreshHandler.removeCallbacks(this.refreshTask);
            }

            if (this.removeDialog != null) {
                this.removeDialog.dismiss();
                this.removeDialog = null;
            }

        }
    }

    /**
     * Removing first keeps at most one delayedTask queued; a delay of 0 or less posts it for the
     * next pass of the loop, while e.g. 500 runs it about half a second later.
     */
    final void scheduleRefresh(long delay) {
        if (this.connected) {
            this.delayHandler.removeCallbacks(this.delayedTask);
            if (delay > 0L) {
                this.delayHandler.postDelayed(this.delayedTask, delay);
            } else {
                this.delayHandler.post(this.delayedTask);
            }
        }

    }

    public final void requestStatus() {
        // Cancels any queued refreshTask so it does not also run. The ping goes to the module
        // number, and PollResultCallback handles the reply.
        this.refreshHandler.removeCallbacks(this.refreshTask);
        if (this.connected) {
            byte moduleNum = this.config.num;
            WifiConnectionManager.getInstance().sendMessage(new MessagePing(moduleNum), moduleNum, 0.1D, 0, new PollResultCallback(this));
        }
    }

    final void propagateDisabled(boolean disabled) {
        // Casts the activity to BaseActivity; only a current fragment that implements
        // ToggleListener is told.
        Fragment current = ((BaseActivity) this.getActivity()).getCurrentFragment();
        if (current instanceof ToggleListener) {
            ((ToggleListener) current).onToggled(disabled);
        }
    }

    public final void updateAdapter() {
        byte count = this.channelCount;
        ModuleConfigAdapter moduleAdapter = this.adapter;
        // The adapter is refreshed only when the count actually changed.
        if (count != moduleAdapter.channelCount) {
            moduleAdapter.channelCount = count;
            moduleAdapter.notifyDataSetChanged();
        }
        // A module whose name is null or empty gets a FocusRunnable posted on the main looper.
        if (this.config.name == null || this.config.name.length() == 0) {
            (new android.os.Handler(NightOwlApplication.getInstance().getMainLooper())).post(new FocusRunnable(this));
        }
    }

    // Device color type
    @Override
    public final void onColorTypeChanged(DeviceColorType type, int channel) {
        // Reads this channel and the next two; slots at or past channelCount count as 0.
        byte first = this.config.getDeviceChannel(channel + 0);
        byte second = channel + 1 < this.channelCount ? this.config.getDeviceChannel(channel + 1) : 0;
        byte third = channel + 2 < this.channelCount ? this.config.getDeviceChannel(channel + 2) : 0;
        byte firstChannel, secondChannel, thirdChannel;
        // SINGLE sets the top bit in all three bytes, e.g. 0x05 becomes 0x85. Any other type keeps
        // only the low six bits of the first byte and copies them into all three, e.g. 0x85
        // becomes 0x05, 0x05, 0x05.
        if (type.equals(DeviceColorType.SINGLE)) {
            firstChannel = (byte) (first | -128);
            secondChannel = (byte) (second | -128);
            thirdChannel = (byte) (third | -128);
        } else {
            firstChannel = (byte) (first & 63);
            secondChannel = firstChannel;
            thirdChannel = firstChannel;
        }

        MessageSetDeviceChannel message = new MessageSetDeviceChannel(this.config.num, (byte) channel, firstChannel, secondChannel, thirdChannel);
        // The new bytes and the channel are also handed to DeviceTypeCallback.
        WifiConnectionManager.getInstance().sendMessage(message, this.config.num, 0.2D, 2, new DeviceTypeCallback(this, channel, firstChannel, secondChannel, thirdChannel));
    }

    // Sets or clears the flag bits of one channel
    @Override
    public final void onOnOffDeviceToggled(int start, int toggled, boolean enabled) {
        byte first = this.config.getDeviceChannel(start + 0);
        // Slots past channelCount are read as 0, the same way onColorTypeChanged reads them.
        byte second = (byte) (start + 1 < this.channelCount ? this.config.getDeviceChannel(start + 1) : 0);
        byte third = (byte) (start + 2 < this.channelCount ? this.config.getDeviceChannel(start + 2) : 0);
        byte firstChannel;
        byte secondChannel;
        byte thirdChannel;
        // Only the toggled slot changes. Enabling ORs in 192, which sets the top two bits (0x05
        // becomes 0xC5). Disabling ANDs with 191, which clears only bit six (0xC5 becomes 0x85),
        // so bit seven stays set. Any toggled value other than start or start+1 changes the third
        // slot.
        if (toggled == start) {
            if (enabled) {
                firstChannel = (byte) (first | 192);
            } else {
                firstChannel = (byte) (first & 191);
            }

            secondChannel = second;
            thirdChannel = third;
        } else if (toggled == start + 1) {
            if (enabled) {
                secondChannel = (byte) (second | 192);
            } else {
                secondChannel = (byte) (second & 191);
            }

            firstChannel = first;
            thirdChannel = third;
        } else {
            if (enabled) {
                thirdChannel = (byte) (third | 192);
            } else {
                thirdChannel = (byte) (third & 191);
            }

            firstChannel = first;
            secondChannel = second;
        }

        // Sent with start as the channel, as in onColorTypeChanged.
        MessageSetDeviceChannel message = new MessageSetDeviceChannel(this.config.num, (byte) start, firstChannel, secondChannel, thirdChannel);
        WifiConnectionManager.getInstance().sendMessage(message, this.config.num, 0.2D, 2, new BinaryModeCallback(this, start, firstChannel, secondChannel, thirdChannel));
    }

    // On/Off toggle
    @Override
    public final void onPwmToggled(int channel, boolean enabled) {
        // The values before the change are captured and handed to PwmEnabledCallback.
        short oldPwmValue = this.config.getPwmValue();
        short oldIgnControl = this.config.ignControl;
        if (enabled) {
            this.config.enableChannel(channel);
        } else {
            this.config.disableChannel(channel);
        }
        // resolveBits runs after the change and before the values are read into the message.
        this.config.resolveBits();
        MessageSetModulePwmControl message = new MessageSetModulePwmControl(this.config.num, this.config.getPwmValue(), this.config.ignControl);
        WifiConnectionManager.getInstance().sendMessage(message, this.config.num, 0.2D, 2, new PwmEnabledCallback(this, oldPwmValue, oldIgnControl));
    }

    // Channel Selector
    @Override
    public final void onChannelButtonClicked(int group, int channel) {
        // Saves the list scroll so that onResume can restore it, and suppresses the pause shutdown
        // while the picker is up.
        this.scrollY = this.listView.getScrollY();
        this.suppressRefresh = true;
        byte deviceChannel = this.config.getDeviceChannel(channel);
        // The low six bits form the base channel shown in the picker; the full byte also goes to
        // the listener.
        byte baseChannel = (byte) (deviceChannel & 63);
        this.host.showChannelPicker(baseChannel, new ChannelTagClickListener(this, baseChannel, deviceChannel, group, channel),
                "Device " + this.adapter.getChannelLabel(channel) + " Channel");
    }

    // PWM info popup
    @Override
    public final void onPwmInfoClicked() {
        Toast.makeText(this.getActivity(), this.getString(R.string.pwm_info_popup_text), Toast.LENGTH_LONG).show();
    }

    // Channel On/Off Info Button
    @Override
    public final void onOnOffInfoClicked() {
        Toast.makeText(this.getActivity(), this.getString(R.string.on_off_info_popup_text), Toast.LENGTH_LONG).show();
    }

    // Default color
    @Override
    public final void onDefaultColorClicked(int position, int channel) {
        // Stored for onColorSelected and onColorCommitted, so those must follow a call to this
        // method.
        this.selectedPosition = position;
        ColorValue clicked = this.config.getDefaultColor(position);
        // Two copies are taken: the field for onColorCommitted and original for the listeners,
        // while clicked itself is shared with the picker and mutated.
        this.previousColor = clicked.copy();
        ColorValue original = clicked.copy();
        this.suppressRefresh = true;
        this.host.showColorPicker(clicked,
                new DefaultColorClickListener(this, clicked, original, position),
                new DefaultColorSelectCallback(this, position),
                new DefaultColorResetClickListener(this, clicked, original, position),
                "Device " + this.adapter.getChannelLabel(channel) + " Default Color"
        );
    }

    @Override
    public final void onColorSelected(ColorValue color) {
        // Preview at the last clicked position; no reply is handled.
        this.applyColor(color, color, (byte) this.selectedPosition, true, true);
    }

    @Override
    public final void onColorCommitted(ColorValue color) {
        // Commit; ColorChangeResultCallback restores previousColor on failure.
        this.applyColor(color, this.previousColor, (byte) this.selectedPosition, false, true);
    }

    /**
     * device is the default color's position. A preview is sent with 0.0 and 0 and no callback, so
     * the stored defaults are left alone. A commit goes through ColorChangeResultCallback, which
     * writes and saves.
     */
    final void applyColor(ColorValue color, ColorValue previous, byte device, boolean preview, boolean isColor) {
        MessageSetDefaultColor message = new MessageSetDefaultColor(this.config.num, device, color, preview);
        if (preview) {
            WifiConnectionManager.getInstance().sendMessage(message, this.config.num, 0.0D, 0);
        } else {
            // isColor selects the error message the callback shows on failure.
            WifiConnectionManager.getInstance().sendMessage(message, this.config.num, 0.2D, 2, new ColorChangeResultCallback(this, device, color, previous, isColor));
        }

    }

    // Default brightness
    @Override
    public final void onDefaultBrightnessClicked(int position, int channel) {
        // color is shared by all three listeners, which mutate it; original stays as the rollback
        // copy.
        ColorValue color = this.config.getDefaultColor(position);
        ColorValue original = color.copy();
        // The slider starts at the channel's stored short value.
        short value = this.config.getDefaultColorShort(channel);
        this.suppressRefresh = true;
        // The reset listener receives position as its channel argument.
        this.host.showDefaultBrightnessSlider(value,
                new DefaultBrightnessClickListener(this, channel, position, color, original),
                new DefaultBrightnessSelectCallback(this, channel, position, color, original),
                new DefaultBrightnessResetClickListener(this, color, original, position),
                "Device " + this.adapter.getChannelLabel(channel) + " Default Brightness"
        );
    }

    // Brightness correction
    @Override
    public final void onBrightnessCorrectionClicked(int position, int channel) {
        ColorValue color = this.config.getColorCorrection(position);
        ColorValue original = color.copy();
        // The slider starts at the channel's stored correction value; as with default brightness,
        // color is shared and original is the rollback copy.
        short value = this.config.getColorCorrectionShort(channel);
        this.suppressRefresh = true;
        this.host.showBrightnessCorrectionSlider(value,
                new BrightnessCorrectionClickListener(this, channel, position, color, original),
                new BrightnessCorrectionSelectCallback(this, channel, position, color, original),
                new BrightnessCorrectionResetClickListener(this, color, original, position),
                "Device " + this.adapter.getChannelLabel(channel) + " Brightness Correction"
        );
    }

    // Color correction
    @Override
    public final void onColorCorrectionClicked(int position, int channel) {
        ColorValue color = this.config.getColorCorrection(position);
        ColorValue original = color.copy();
        this.suppressRefresh = true;
        // Opens the picker with color shared with its listeners and original kept as the reset
        // value.
        this.host.showColorPicker(color,
                new ColorCorrectionClickListener(this, color, original, position),
                new ColorCorrectionSelectCallback(this, position),
                new ColorCorrectionResetClickListener(this, color, original, position),
                "Device " + adapter.getChannelLabel(channel) + " Color Correction");
    }

    /**
     * Works like applyColor for color-correction messages: preview sends have no callback, and
     * commits go to ColorCorrectionResultCallback.
     */
    public final void applyColorCorrection(ColorValue color, ColorValue previous, byte device, boolean preview, boolean isColor) {
        MessageSetColorCorrection message = new MessageSetColorCorrection(this.config.num, device, color, preview);
        if (preview) {
            WifiConnectionManager.getInstance().sendMessage(message, this.config.num, 0.0D, 0);
        } else {
            WifiConnectionManager.getInstance().sendMessage(message, this.config.num, 0.2D, 2, new ColorCorrectionResultCallback(this, device, color, previous, isColor));
        }
    }

    // Sets one default color component fully on or off
    @Override
    public final void onDefaultOnOffToggled(int start, int toggled, boolean enabled) {
        // 4095 is the fully on value. The toggled slot's offset from start picks the component (0
        // red, 1 green, otherwise blue); e.g. start 3 with toggled 4 sets green to 4095 when
        // enabled and to 0 when not.
        int fullValue = 4095;
        ColorValue color;
        short value;
        color = this.config.getDefaultColor(start);
        ColorValue original = color.copy();
        value = 0;
        switch (toggled - start) {
            case 0:
                short red = enabled ? (short) fullValue : value;
                color.setRed(red);
                break;
            case 1:
                if (enabled) {
                    value = (short) fullValue;
                }

                color.setGreen(value);
                break;
            default:
                if (enabled) {
                    value = (short) fullValue;
                }

                color.setBlue(value);
        }

        // Committed with isColor false, so a failure restores original and shows the brightness
        // error.
        this.applyColor(color, original, (byte) start, false, false);
    }

    // Remove module confirmation
    @Override
    public final void onRemoveModuleClicked() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle(this.getString(R.string.confirm_remove_module_dialog_title));
        builder.setMessage(this.getString(R.string.confirm_remove_module_dialog_message));
        builder.setNegativeButton(R.string.confirm_remove_module_dialog_negative_button, new DismissDialogListener(this));
        builder.setPositiveButton(R.string.confirm_remove_module_dialog_positive_button, new ConfirmRemoveModuleClickListener(this));
        // Stored so that onStateChanged can dismiss it on disconnect.
        this.removeDialog = builder.create();
        this.removeDialog.show();
    }

    // Name
    @Override
    public final void onNameChanged(String name) {
        // A null name is recorded as an empty old name on the message.
        String oldName = this.config.name == null ? "" : this.config.name;
        MessageSetModuleName message = new MessageSetModuleName(this.config.num, name);
        message.oldModuleName = oldName;
        // Addressed with -6, like removeModule; NameChangeResultCallback handles the reply.
        WifiConnectionManager.getInstance().sendMessage(message, (byte) -6, 0.75D, 3, new NameChangeResultCallback(this));
    }

    @Override
    public final void onResetOvercurrentClicked() {
        // Sent to the module number; ResetOvercurrentCallback handles the reply.
        final byte configNum = this.config.num;
        WifiConnectionManager manager = WifiConnectionManager.getInstance();
        manager.sendMessage(
            new MessageResetOvercurrent(configNum),
            configNum,
            0.09D,
            3,
            new ResetOvercurrentCallback(this)
        );
    }

    // Output mode
    @Override
    public final void onOutputChanged(int channel, OutputMode outputMode) {
        short oldPwmValue = this.config.getPwmValue();
        short oldIgnControl = this.config.ignControl;
        // NONE clears both the ign bit and the channel, PWM enables the channel and clears the ign
        // bit, and any other mode sets the ign bit and disables the channel.
        if (outputMode == OutputMode.NONE) {
            config.disableIgnBit(channel);
            config.disableChannel(channel);
        } else if (outputMode == OutputMode.PWM) {
            config.enableChannel(channel);
            config.disableIgnBit(channel);
        } else {
            config.setIgnControl(Module.setBit(channel, config.ignControl));
            config.disableChannel(channel);
        }
        this.config.resolveBits();
        MessageSetModulePwmControl message = new MessageSetModulePwmControl(this.config.num, this.config.getPwmValue(), this.config.ignControl);
        WifiConnectionManager.getInstance().sendMessage(message, this.config.num, 0.2D, 2, new IgnControlCallback(this, oldPwmValue, oldIgnControl));
    }

    /**
     * The result must have exactly three items: an ack, a result code and the name message. Only
     * SUCCESS updates the title and stored name and saves the module; any other shape or code
     * shows the error toast.
     */
    static void handleNameChangeResult(ModulesConfigFragment fragment, Object[] result) {
        if (result.length == 3 && result[0] instanceof MessageAck && result[1] instanceof ResultCode
                && result[2] instanceof MessageSetModuleName) {
            ResultCode code = (ResultCode) result[1];
            MessageSetModuleName message = (MessageSetModuleName) result[2];
            if (code.equals(ResultCode.SUCCESS)) {
                ((BaseActivity) fragment.getActivity()).setTitleText(message.newModuleName);
                fragment.config.setName(message.newModuleName);
                ModuleDao.saveModule(fragment.config);
                return;
            }
        }
        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.error_module_name_change), Toast.LENGTH_SHORT).show();
    }
}
