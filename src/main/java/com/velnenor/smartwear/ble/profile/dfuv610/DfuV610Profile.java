/*
 * Runs a device firmware update over BLE as a step machine: currentStep names the next operation,
 * and startStateProcedure performs it by writing to the control point or the packet
 * characteristic. Control point write completions and SUCCESS notifications from the control point
 * each advance one step through startNextStateProcedure. Packet characteristic writes drive only
 * the image transfer, which sends 20-byte chunks and pauses after 10 until a packet receipt
 * notification resets packetCount. setImageData must supply the stream, crc and type before
 * startDfu begins at REGISTER_CONTROL_NOTIFICTIONS, and statusNotifier carries progress,
 * completion and failure to listeners.
 */
package com.velnenor.smartwear.ble.profile.dfuv610;

import com.velnenor.smartwear.ble.base.profile.BleNotificationPriority;
import com.velnenor.smartwear.ble.base.profile.BleProfile;
import com.velnenor.smartwear.ble.base.profile.BleProfileConfig;
import com.velnenor.smartwear.ble.base.profile.BleProfileConfig.Builder;
import com.velnenor.smartwear.ble.base.profile.CharacteristicResponse;
import com.velnenor.smartwear.ble.base.profile.RequestCallback;
import com.velnenor.smartwear.ble.base.profile.RequestErrorCode;
import com.velnenor.smartwear.ble.base.profile.RequestType;
import com.velnenor.smartwear.ble.base.profile.Response;
import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;
import com.velnenor.smartwear.ble.base.serialize.BleSerializable;
import com.velnenor.smartwear.ble.helper.dfuv610.DfuV610Helper;
import com.velnenor.smartwear.ble.values.characteristic.dfuv610.DfuControlPointCommand;
import com.velnenor.smartwear.ble.values.characteristic.dfuv610.DfuControlPointResponse;
import com.velnenor.smartwear.ble.values.characteristic.dfuv610.DfuControlPointResponseFactory;
import com.velnenor.smartwear.ble.values.characteristic.dfuv610.DfuImageCrc;
import com.velnenor.smartwear.ble.values.characteristic.dfuv610.DfuImageData;
import com.velnenor.smartwear.ble.values.characteristic.dfuv610.DfuImageSize;
import com.velnenor.smartwear.ble.values.characteristic.dfuv610.DfuImageType;
import com.velnenor.smartwear.ble.values.characteristic.dfuv610.DfuOperationCode;
import com.velnenor.smartwear.ble.values.characteristic.dfuv610.DfuResponseCode;
import com.velnenor.smartwear.hostapp.utils.ChangeNotifier;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.UUID;

public class DfuV610Profile extends BleProfile implements RequestCallback {
    private static final Class profileClass = DfuV610Profile.class;

    // Steps of the DFU procedure, in the order they run.
    static interface DfuV610Step {
        /**
         * Idle, with no update running. startStateProcedure has no case for it, so running it
         * reports DFU_FAILED, and the disconnect and failure handlers treat it as nothing to
         * interrupt.
         */
        static public final int INITIAL = 0;

        static public final int REGISTER_CONTROL_NOTIFICTIONS = 1;
        static public final int PREPARE_TO_TRANSFER_IMAGE = 2;
        static public final int SET_SIZE = 3;

        /**
         * Runs only when imageCrc is above zero; otherwise the step jumps to SET_PACKET_RECEIPT
         * and SET_INITIALIZATION_CRC is skipped.
         */
        static public final int TRANSFER_INITIALIZATION_PACKET = 4;
        static public final int SET_INITIALIZATION_CRC = 5;
        static public final int SET_PACKET_RECEIPT = 6;

        static public final int RECEIVE_FIRMWARE_IMAGE = 7;
        static public final int TRANSFER_IMAGE_PACKET = 8;
        /**
         * Has no operation of its own: onNotification sets it when the receive-image response
         * succeeds, and the increment right after moves on to VALIDATE_IMAGE_INTEGRITY.
         */
        static public final int IMAGE_RECEIVED = 9;

        static public final int VALIDATE_IMAGE_INTEGRITY = 10;
        static public final int ACTIVATE_AND_RESET = 11;
        static public final int DFU_COMPLETE = 12;
    }

    /**
     * The image source and its parameters are filled by setImageData and read by the steps;
     * imageType is the START_DFU argument and also picks which DfuImageSize slot carries
     * imageSize.
     */
    public BufferedInputStream firmwareStream;
    public int imageSize = 0;
    public int imageCrc = 0;
    public int imageType = 0;

    // What is going to happen in the next request operation (usually characteristic write)
    int currentStep = DfuV610Step.INITIAL;

    // Current packet count to throttle the packets sent out. We wait for a PRN before going on
    int packetCount = 0;

    // Number of bytes sent to the remote device
    int bytesTransferred = 0;

    private ChangeNotifier statusNotifier = new ChangeNotifier(); // Used to notify of progress (UI)

    /**
     * Control point completions of the notification registration or of any write advance one step.
     * Packet characteristic writes only chain the next image chunk while in TRANSFER_IMAGE_PACKET,
     * so SET_SIZE and SET_INITIALIZATION_CRC, which write to the packet characteristic, wait for a
     * control point notification to move on. Any other request type fails the update.
     */
    public final void onRequestComplete(Response response) {
        CharacteristicResponse characteristic = (CharacteristicResponse)response;
        if (DfuV610Helper.dfuControl.equals(characteristic.uuid)) {
            if (RequestType.REGISTER_NOTIFICATION.equals(characteristic.requestType)) {
                // Next step. They are executed in a sequential way
                startNextStateProcedure();
            } else if (RequestType.WRITE.equals(characteristic.requestType)) {
                // Next step
                startNextStateProcedure();
            } else {
                // This situation should not happen under normal conditions
                sendResetAndNotifyFailure(DfuV610State.DFU_FAILED);
            }
        } else  if (DfuV610Helper.dfuPacket.equals(characteristic.uuid)) {
            if (RequestType.WRITE.equals(characteristic.requestType)) {
                if (currentStep ==  DfuV610Step.TRANSFER_IMAGE_PACKET) {
                // Send the next packet
                  startStateProcedure();
                }
            } else {
                // This situation should not happen under normal conditions
                sendResetAndNotifyFailure(DfuV610State.DFU_FAILED);
            }
        }
    }

    /**
     * Narrows the response type and hands it to the CharacteristicResponse overload, which holds
     * the failure rules.
     */
    public final void onRequestFailed(Response response, RequestErrorCode code) {
        this.onRequestFailed((CharacteristicResponse)response, code);
    }

    /**
     * Declares the service, the control point, whose notifications onNotification casts to
     * DfuControlPointResponse, and the write-only packet characteristic that carries size, crc and
     * image data.
     */
    @Override
    protected final BleProfileConfig onCreateProfile() {
        BleProfileConfig.Builder config = new BleProfileConfig.Builder("Device Firmware Update Profile");

        config.addService(DfuV610Helper.dfuService, "Device Firmware Update Service");
        config.addCharacteristic(DfuV610Helper.dfuControl, "Control Point", DfuV610Helper.dfuService, new DfuControlPointResponseFactory());
        config.addWriteOnlyCharacteristic(DfuV610Helper.dfuPacket, "Packet", DfuV610Helper.dfuService);

        return config.build();
    }

    @Override
    protected final void onConnect() {
    }

    @Override
    protected final void onDisconnect() {
        // Disconnecting while idle or after completion is not an interruption; a disconnect after
        // activate and reset completes the update, and any other step reports DFU_INTERRUPTED.
        if (currentStep == DfuV610Step.ACTIVATE_AND_RESET) {
            currentStep = DfuV610Step.DFU_COMPLETE;
            startStateProcedure();
        } else if (currentStep != DfuV610Step.INITIAL && currentStep != DfuV610Step.DFU_COMPLETE) {
            sendResetAndNotifyFailure(DfuV610State.DFU_INTERRUPTED);
        }
    }

    @Override
    protected final void onNotification(UUID uuid, BleSerializable serializable) {
        // Only control point notifications are expected; any other uuid throws instead of changing
        // the step.
        if (!DfuV610Helper.dfuControl.equals(uuid)) {
            throw new IllegalArgumentException("Got notification from an unknown uuid: " + uuid);
        }

        DfuControlPointResponse response = (DfuControlPointResponse)serializable;

        // A response notification carries the operation code of the request it answers and a
        // result code in value; the result decides whether to advance or to fail with a specific
        // state.
        if (DfuOperationCode.RESPONSE_CODE.equals(response.operationCode)) {
            DfuResponseCode code;
            try {
                // An unrecognised numeric code is rethrown as IllegalArgumentException.
                code = DfuResponseCode.fromInt(response.value);
            } catch (BleSerializationFailedException e) {
                throw new IllegalArgumentException("Invalid response code " + response.value);
            }

            switch (code) {
                case SUCCESS:
                    // If ReceiveFirmwareImage succeeded, skip ahead so that validation runs next
                    if (DfuOperationCode.RECEIVE_FIRMWARE_IMAGE == response.requestOperationCode) {
                        currentStep = DfuV610Step.IMAGE_RECEIVED;
                    }
                    startNextStateProcedure();
                    break;
                case CRC_ERROR:
                    sendResetAndNotifyFailure(DfuV610State.DFU_VALIDATION_FAILED);
                    break;
                case OPERATION_FAILED:
                    sendResetAndNotifyFailure(DfuV610State.DFU_FAILED);
                    break;
                case DATE_SIZE_EXCEEDS_LIMIT:
                    sendResetAndNotifyFailure(DfuV610State.DFU_IMAGE_TOO_BIG);
                    break;
                case NOT_SUPPORTED:
                    sendResetAndNotifyFailure(DfuV610State.DFU_TYPE_NOT_SUPPORTED);
                    break;
                // Only a reset is sent here: currentStep keeps its value and no status reaches
                // listeners.
                case INVALID_STATE:
                    sendReset();
                    break;
                default:
                    throw new IllegalArgumentException("Invalid response code " + code);
            }
        } else if (DfuOperationCode.PACKET_RECEIPT_NOTIFICATION.equals(response.operationCode)) {
            // Reset count of packets
            packetCount = 0;
            // Continue sending packets
            startStateProcedure();
        } else {
            throw new IllegalArgumentException("Unknown control point notification response operation code: " + response.operationCode);
        }
    }

    /**
     * Depends on the step constants being consecutive; for example, a success at SET_SIZE turns 3
     * into 4 and the initialization packet step runs.
     */
    private void startNextStateProcedure() {
        currentStep++;
        startStateProcedure();
    }

    /**
     * Performs the operation for currentStep and, except where a case sets it directly, leaves the
     * step unchanged; the completion or notification that follows chooses what runs next. Values
     * with no case, such as INITIAL or anything past DFU_COMPLETE, fail the update.
     */
    final void startStateProcedure() {
        switch (currentStep) {

            case DfuV610Step.REGISTER_CONTROL_NOTIFICTIONS:
                registerCharacteristicNotification(this, DfuV610Helper.dfuService, DfuV610Helper.dfuControl, BleNotificationPriority.PRIMARY);
                break;

            case DfuV610Step.PREPARE_TO_TRANSFER_IMAGE:
                // imageType travels with START_DFU; the preparing status goes out right after the
                // write is requested.
                DfuControlPointCommand startDfud = new DfuControlPointCommand(DfuOperationCode.START_DFU, imageType);
                writeDfuControlPointCommand(startDfud);
                statusNotifier.notifyChange(new DfuV610Status(DfuV610State.DFU_PREPARING_TO_TRANSFER));
                break;

            case DfuV610Step.SET_SIZE:
                // Exactly one of the three size slots gets imageSize: the first for a softdevice,
                // the second for a bootloader, and the third for any other type. For example, a
                // 4096-byte bootloader gives (0, 4096, 0).
                DfuImageSize imageSizeData;

                // determine correct size type from DfuImageType
                if (DfuImageType.SOFTDEVICE.value == imageType) {
                    imageSizeData = new DfuImageSize(imageSize, 0, 0);
                } else if(DfuImageType.BOOTLOADER.value == imageType) {
                    imageSizeData = new DfuImageSize(0, imageSize, 0);
                } else {
                    imageSizeData = new DfuImageSize(0, 0, imageSize);
                }

                writeCharacteristic(this, DfuV610Helper.dfuService, DfuV610Helper.dfuPacket, imageSizeData);
                break;

            case DfuV610Step.TRANSFER_INITIALIZATION_PACKET:
                // A crc of zero or less counts as absent.
                if (imageCrc > 0) {
                    // Send Receive Initialization Packet command
                    DfuControlPointCommand receiveInitializationPacketCommand = new DfuControlPointCommand(DfuOperationCode.RECEIVE_INITIALIZATION);
                    writeDfuControlPointCommand(receiveInitializationPacketCommand);
                    break;
                }

                // Skip SET_INITIALIZATION_CRC if there is no crc
                currentStep = DfuV610Step.SET_PACKET_RECEIPT;
                // Fall through to SET_PACKET_RECEIPT

            case DfuV610Step.SET_PACKET_RECEIPT:
                // Must stay equal to the packetCount limit of 10 in TRANSFER_IMAGE_PACKET, since
                // sending stops at that limit and only a receipt notification restarts it.
                int packets = 10; // Ask for a receipt notification every 10 packets
                DfuControlPointCommand receiveInitializationPacket = new DfuControlPointCommand(DfuOperationCode.PACKET_RECEIPT_NOTIFICATION_REQUEST, packets);
                writeDfuControlPointCommand(receiveInitializationPacket);
                break;

            case DfuV610Step.SET_INITIALIZATION_CRC:
                // Written to the packet characteristic, whose completion does not advance the
                // step, so moving on waits for the control point response.
                DfuImageCrc dfuImageCrc = new DfuImageCrc(imageCrc);
                writeCharacteristic(this, DfuV610Helper.dfuService, DfuV610Helper.dfuPacket, dfuImageCrc);
                break;

            case DfuV610Step.TRANSFER_IMAGE_PACKET:
                DfuV610Profile$FirmwareDataPacket firmwareDataPacket;

                // At most 10 chunks go out between receipts, and each chunk's write completion
                // re-enters here through onRequestComplete. Progress is reported only at the pause
                // and at the end; for example, 10 full chunks of a 1000-byte image report 20.
                if(packetCount < 10) {
                    firmwareDataPacket = getFirmwareDataPacket();

                    // if data was not successfully retrieved or an error occurred, the DFU process must be cleaned up
                    if (firmwareDataPacket.status == -1) {
                        sendResetAndNotifyFailure(DfuV610State.DFU_FAILED);
                        break;
                    }

                    // data has been completely transferred to remote device
                    if(firmwareDataPacket.status == 1) {
                        // At the end of the stream, progress is forced to 100 and nothing more is
                        // written, leaving the response to the receive-image command to move on to
                        // validation.
                        bytesTransferred = imageSize;
                        notifyDfuProgress();
                        break;
                    }

                    // data was retrieved successfully and can be sent in a request to remote device
                    if (firmwareDataPacket.status == 0) {
                        try {
                            // The chunk is counted before its write is requested.
                            bytesTransferred += firmwareDataPacket.data.length;
                            // Increase packet count
                            packetCount += 1;
                            // A serialization failure aborts the update just as a read failure
                            // does.
                            DfuImageData imageData = new DfuImageData(firmwareDataPacket.data);
                            writeCharacteristic(this, DfuV610Helper.dfuService, DfuV610Helper.dfuPacket, imageData);
                        } catch (BleSerializationFailedException e) {
                            sendResetAndNotifyFailure(DfuV610State.DFU_FAILED);
                        }
                        break;
                    }

                    // fall through in case firmwareDataPacket.status is an undefined value
                    sendResetAndNotifyFailure(DfuV610State.DFU_FAILED);
                } else {
                    // Nothing will happen, receipt notification will handle moving to the next step
                    notifyDfuProgress();
                }
            break;

            case DfuV610Step.RECEIVE_FIRMWARE_IMAGE:
                DfuControlPointCommand receiveFirmwareImage = new DfuControlPointCommand(DfuOperationCode.RECEIVE_FIRMWARE_IMAGE);
                writeDfuControlPointCommand(receiveFirmwareImage);
                break;

            case DfuV610Step.VALIDATE_IMAGE_INTEGRITY:
                DfuControlPointCommand validateFirmware = new DfuControlPointCommand(DfuOperationCode.VALIDATE_FIRMWARE_IMAGE);
                // Uses its own callback that ignores completion, so only the validation response
                // notification advances to ACTIVATE_AND_RESET, while failures still reach
                // onRequestFailed.
                writeCharacteristic(new RequestCallback() {
                    public final void onRequestComplete(Response response) { }
                    public final void onRequestFailed(Response response, RequestErrorCode code) {
                        DfuV610Profile.this.onRequestFailed((CharacteristicResponse)response, code);
                    }
                }, DfuV610Helper.dfuService, DfuV610Helper.dfuControl, validateFirmware);
                break;

            case DfuV610Step.ACTIVATE_AND_RESET:
                // Completion of this write, failure of this write and a disconnect at this step
                // all lead to DFU_COMPLETE.
                DfuControlPointCommand activateAndReset = new DfuControlPointCommand(DfuOperationCode.ACTIVATE_AND_RESET);
                writeDfuControlPointCommand(activateAndReset);
                break;

            case DfuV610Step.DFU_COMPLETE:
                // Returns to INITIAL before notifying, so a later disconnect is not reported as an
                // interruption.
                currentStep = DfuV610Step.INITIAL;
                DfuV610Status status = new DfuV610Status(DfuV610State.DFU_COMPLETE);
                statusNotifier.notifyChange(status);

                break;

            default:
                sendResetAndNotifyFailure(DfuV610State.DFU_FAILED);
                break;
        }
    }

    /**
     * Each call reads up to 20 bytes from firmwareStream. A null stream or an IOException gives
     * status -1, a read of zero or fewer bytes gives 1, and anything else gives 0; for example, a
     * final read of 7 bytes yields a 7-byte array.
     */
    private DfuV610Profile$FirmwareDataPacket getFirmwareDataPacket() {
        if(firmwareStream == null) {
            // fail, no firmware data input stream
            return new DfuV610Profile$FirmwareDataPacket(null, -1);

        } else {
            // get 20 byte packet from firmware data input stream
            byte[] bytes = new byte[20];
            int bytesRetrieved;

            try {
                bytesRetrieved = firmwareStream.read(bytes);
            } catch(IOException e) {
                // fail, problem with reading firmware input stream
                return new DfuV610Profile$FirmwareDataPacket(null, -1);
            }

            // all firmware data read
            if(bytesRetrieved <= 0) {
                // stream complete
                return new DfuV610Profile$FirmwareDataPacket(null, 1);

            } else {
                // successfully reading data

                // A short read is trimmed to its length
                if (bytesRetrieved < 20) {
                    bytes = Arrays.copyOfRange(bytes, 0, bytesRetrieved);
                }

                return new DfuV610Profile$FirmwareDataPacket(bytes, 0);
            }
        }
    }

    /**
     * Writes RESET_SYSTEM through the profile's own callback, so its completion or failure is
     * handled like any other control point write.
     */
    private void sendReset() {
        DfuControlPointCommand reset = new DfuControlPointCommand(DfuOperationCode.RESET_SYSTEM);
        writeDfuControlPointCommand(reset);
    }

    private void notifyDfuProgress() {
        // The percentage is truncated to an int: 1500 of 4000 bytes gives 37.5, which is reported
        // as 37.
        int progress = (int)(((float)bytesTransferred / (float)imageSize) * 100);
        DfuV610Status status = new DfuV610Status(DfuV610State.DFU_TRANSFERRING, progress);
        statusNotifier.notifyChange(status);
    }

    /**
     * Clears the step before notifying, so a resulting disconnect or a failed write finds INITIAL
     * and is ignored by onDisconnect and onRequestFailed. The reset is sent only while connected.
     */
    private void sendResetAndNotifyFailure(DfuV610State state) {
        currentStep = DfuV610Step.INITIAL;
        statusNotifier.notifyChange(new DfuV610Status(state));

        if(isProfileConnected()) {
            sendReset();
        }
    }

    /**
     * Sets the image for the next update. The size is what the stream holds; a crc of zero or less
     * sends no initialization packet.
     */
    public final void setImageData(InputStream stream, int crc, int type) {
        // Wraps the stream for buffered 20-byte reads; crc and type are stored unchanged. If
        // available() throws, imageSize becomes 0.
        firmwareStream = new BufferedInputStream(stream);
        imageCrc = crc;
        imageType = type;
        try {
            imageSize = firmwareStream.available();
        } catch (IOException e) {
            imageSize = 0;
        }
    }

    /**
     * Starts the update of the image set with setImageData, on the GATT thread.
     */
    public final void startDfu() {
        // The counters and the step are reset inside the runnable, on the GATT thread, not here.
        runOnGattThread(new DfuV610StartRunnable(this));
    }

    /**
     * Listeners receive a DfuV610Status for each progress report, completion or failure.
     */
    public final void registerOnFotaStatusChangeListener(DfuV610Profile$EventListener listener) {
        statusNotifier.addListener(listener);
    }

    public final void unregisterOnFotaStatusChangeListener(DfuV610Profile$EventListener listener) {
        statusNotifier.removeListener(listener);
    }

    /**
     * Both RequestCallback paths lead here, including the validation command's own callback.
     */
    public final void onRequestFailed(CharacteristicResponse response, RequestErrorCode code) {
        // A failed request after activate and reset completes the update
        if (currentStep == DfuV610Step.ACTIVATE_AND_RESET) {
            currentStep = DfuV610Step.DFU_COMPLETE;
            startStateProcedure();
            return;
        }

        // Failures while preparing the transfer or when idle are ignored
        if (currentStep != DfuV610Step.PREPARE_TO_TRANSFER_IMAGE && currentStep != DfuV610Step.INITIAL) {
            sendResetAndNotifyFailure(DfuV610State.DFU_FAILED);
        }
    }

    /**
     * Control point writes report back to this profile, so their completion drives
     * onRequestComplete.
     */
    private void writeDfuControlPointCommand(DfuControlPointCommand command) {
        writeCharacteristic(this, DfuV610Helper.dfuService, DfuV610Helper.dfuControl, command);
    }
}
