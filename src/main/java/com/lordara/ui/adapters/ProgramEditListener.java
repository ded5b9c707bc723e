package com.lordara.ui.adapters;

/**
 * Edit callbacks. The click and check listeners in this package pass back the two ints they
 * captured when they were constructed.
 */
public interface ProgramEditListener {

    public void onDismiss();
    public void onCancel();

    public void onSave();

    public void onEnabledChanged(int valueA, boolean enabled);

    public void onItemBackedUp(int valueA, int valueB);
    public void onItemRestored(int valueA, int valueB);
    public void onItemDeleted(int valueA, int valueB);

    public void onItemToggled(int valueA, int valueB, boolean enabled);
    public void onItemMoved(int valueA, int valueB);

    public void onRangeToggled(int valueA, int valueB, boolean enabled);
    public void onRangeChanged(int valueA, int valueB);

    public void onOutputChanged(int valueA, OutputMode outputMode);
    public void onColorChanged(DeviceColorType type, int position);
    public void onNameChanged(String name);

    public void onRefresh();
}
