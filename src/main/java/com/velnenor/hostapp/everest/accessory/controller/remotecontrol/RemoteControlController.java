package com.velnenor.hostapp.everest.accessory.controller.remotecontrol;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;
import com.velnenor.smartwear.hostapp.utils.ChangeNotifier;

import java.util.List;

/**
 * Used to select, store and provide valid remote controls.
 */
public class RemoteControlController implements RemoteControlSettings {

	/**
	 * Not used by the shown code.
	 */
	public interface GetRemoteControlAvailableListener extends ChangeListener {

	}
	/**
	 * Unused in the shown code.
	 */
	private static final Class clazz = RemoteControlController.class;
    
	/**
	 * A change notifier to handle changes in selection of RemoteControl.
	 */
	public final ChangeNotifier selectionChangeNotifier = new ChangeNotifier();

	/**
	 * A change notifier to handle change in state of remote control.
	 */
	public final ChangeNotifier availabilityNotifier = new ChangeNotifier();

	/**
	 * Settings and backing controller for our Remote Control.
	 */
	public final RemoteControlSettings settings;

	/**
	 * Whether the remote control service is available or not.
	 */
	public boolean remoteControlAvailable = false;


	/**
	 * Constructor, setting and metadata initializer for our RemoteControl.
	 *
	 * @param settings the settings to delegate to.
	 */
	public RemoteControlController(RemoteControlSettings settings) {
		this.settings = settings;
	}

	/**
	 * Delegate for call state changes.
	 *
	 * @param callState the new call state.
	 */
	public final void onCallStateChange(boolean callState) {
		// Only the currently selected control learns about call state changes; the others keep
		// their old state.
		settings.getSelectedRemoteControl().onCallStateChange(callState);
	}

	/**
	 * Hands a tap from the accessory to the currently selected remote control.
	 *
	 * @param tapEvent the tap event.
	 */
	public final void onAccessoryTap(AccessoryTapEvent tapEvent) {
		settings.getSelectedRemoteControl().onTap(tapEvent);
	}

	/**
	 * @see RemoteControlSettings
	 */
	@Override
	public final RemoteControl getSelectedRemoteControl() {
		return settings.getSelectedRemoteControl();
	}

	/**
	 * @see RemoteControlSettings
	 */
	@Override
	public final void saveSelectedRemoteControl(RemoteControl remoteControl) {
		settings.saveSelectedRemoteControl(remoteControl);
	}

	/**
	 * @see RemoteControlSettings
	 */
	@Override
	public final List<RemoteControl> getRemoteControls() {
		return settings.getRemoteControls();
	}

	/**
	 * @see RemoteControlSettings
	 */
	@Override
	public final boolean isEnabled() {
		return settings.isEnabled();
	}

	/**
	 * Sets the new remote-control state.
	 *
	 * @param available true if the remote control service is available, otherwise false.
	 */
	public final void setRemoteControlAvailable(boolean available) {
		remoteControlAvailable = available;
		// Listeners are notified on every call, even when the value is unchanged.
		availabilityNotifier.notifyChange(available);
	}

	/**
	 * @see RemoteControlSettings
	 */
	@Override
	public final void registerChangeListener(SettingsChangeListener listener) {
		// Listeners are registered on the delegate, so notifications come from the settings
		// changes, not from this controller.
		settings.registerChangeListener(listener);
	}

	/**
	 * @see RemoteControlSettings
	 */
	@Override
	public final void unregisterChangeListener(SettingsChangeListener listener) {
		settings.unregisterChangeListener(listener);
	}
}
