/*
 * Callback interface the module configuration adapter calls through its callback field; each
 * listener class in this package forwards one user action to one method here.
 */
package com.lordara.ui.adapters;

/**
 * Edit callbacks. The click and check listeners in this package pass back the two ints they
 * captured when they were constructed.
 */
public interface ModuleConfigListener {

    public void onPwmInfoClicked();
    public void onRemoveModuleClicked();

    public void onResetOvercurrentClicked();

    public void onPwmToggled(int channel, boolean enabled);

    public void onBrightnessCorrectionClicked(int firstChannel, int channel);
    public void onDefaultBrightnessClicked(int firstChannel, int channel);
    public void onColorCorrectionClicked(int firstChannel, int channel);

    /**
     * The toggle callbacks fire only when the new switch state differs from the state captured
     * when the row was bound.
     */
    public void onDefaultOnOffToggled(int firstChannel, int channel, boolean enabled);
    public void onDefaultColorClicked(int firstChannel, int channel);

    public void onOnOffDeviceToggled(int firstChannel, int channel, boolean enabled);
    public void onChannelButtonClicked(int firstChannel, int channel);

    /**
     * outputMode is OutputMode.fromCode of the spinner position.
     */
    public void onOutputChanged(int channel, OutputMode outputMode);
    /**
     * firstChannel receives the spinner listener's index; position 0 gives MULTI, any other
     * position SINGLE.
     */
    public void onColorTypeChanged(DeviceColorType type, int firstChannel);
    public void onNameChanged(String name);

    public void onOnOffInfoClicked();
}
