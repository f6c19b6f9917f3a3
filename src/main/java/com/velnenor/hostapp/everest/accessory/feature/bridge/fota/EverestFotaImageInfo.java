/*
 * Parses the 17-byte header at the start of an Everest firmware image, read in this order: format
 * version (3 bytes), build type (1), target hardware id (4), image type (1), version (6) and
 * checksum (2). Each field is read straight off the stream, so after parsing the stream sits just
 * past the header; that is why INFO_SIZE is 17 and why EverestFotaImage skips that many bytes to
 * reach the payload.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge.fota;

import com.velnenor.smartwear.fota.storage.FotaImageException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Contains information of a normal image supported by everest.
 */
public final class EverestFotaImageInfo {
    private final int buildType;
    final String targetHardware;
    final int imageType;
    final String version;
    final int checksum;

    private EverestFotaImageInfo(int buildType, String targetHardware, int imageType, String version, int checksum) {
        this.buildType = buildType;
        this.targetHardware = targetHardware;
        this.imageType = imageType;
        this.version = version;
        this.checksum = checksum;
    }

    /**
     * The size of the image information in bytes.
     */
    public static final int INFO_SIZE = 17;

    /**
     * Get image information from an inputSteam to a fota image.
     * @param inputStream An InputStream to a fota image.
     * @return An instance of EverestFotaImageInfo.
     * @throws FotaImageException In case there is an issue reading from the inputStream.
     */
    public static EverestFotaImageInfo createFromInputStream(InputStream inputStream) throws FotaImageException {
        // Every field uses one read call and throws unless that call returns the full field
        // length, so a stream that ends early, where read returns -1 or fewer bytes, fails here.
        try {
            final int formatVersionLength = 3;
            final byte[] formatVersion = new byte[formatVersionLength];
            if (inputStream.read(formatVersion) != formatVersionLength) {
                throw new FotaImageException("Unable to read format version from stream");
            }
            // the last two bytes of the format version must be 0
            if (formatVersion[1] != 0 || formatVersion[2] != 0) {
                throw new FotaImageException("Invalid information format in stream");
            }
            // Only format 1 is accepted: bytes 01 00 00 pass, while 02 00 00 or 01 00 05 throw.
            if ((formatVersion[0] & 0xFF) != 0x01) {
                throw new FotaImageException("Invalid information format in stream"); // only one format supported
            }

            final int buildTypeLength = 1;
            final byte[] buildTypeArray = new byte[buildTypeLength];
            if (inputStream.read(buildTypeArray) != buildTypeLength) {
                throw new FotaImageException("Unable to read build type from stream");
            }
            // Masking turns the signed byte into 0..255, e.g. 0xFF gives 255 rather than -1.
            final int buildType = buildTypeArray[0] & 0xFF;

            final int targetHwIdLength = 4;
            final byte[] targetHwIdArray = new byte[targetHwIdLength];
            if (inputStream.read(targetHwIdArray) != targetHwIdLength) {
                throw new FotaImageException("Unable to read hardware target from stream");
            }
            // The four id bytes are decoded as UTF-8 text, giving the string that
            // getTargetHardware returns.
            final String targetHardware = new String(targetHwIdArray, Charset.forName("UTF-8"));

            final int imageTypeLength = 1;
            final byte[] imageTypeArray = new byte[imageTypeLength];
            if (inputStream.read(imageTypeArray) != imageTypeLength) {
                throw new FotaImageException("Unable to read image type from stream");
            }
            final int imageType = imageTypeArray[0] & 0xFF;

            final int imageVersionLength = 6;
            final byte[] imageVersionArray = new byte[imageVersionLength];
            if (inputStream.read(imageVersionArray) != imageVersionLength) {
                throw new FotaImageException("Unable to read image version from stream");
            }
            ByteBuffer versionBuffer = ByteBuffer.wrap(imageVersionArray);
            // ByteBuffer reads big-endian by default, so the six bytes 00 01 00 02 00 03 become
            // version "1.2.3"; a fixed locale keeps the formatted digits independent of the device
            // locale.
            final String version = String.format(Locale.UK, "%d.%d.%d", versionBuffer.getShort(), versionBuffer.getShort(), versionBuffer.getShort());

            final int checksumLength = 2;
            final byte[] checksumArray = new byte[checksumLength];
            if (inputStream.read(checksumArray) != checksumLength) {
                throw new FotaImageException("Unable to read image crc from stream");
            }
            final ByteBuffer checksumBuffer = ByteBuffer.wrap(checksumArray);
            // The mask keeps the 16-bit checksum unsigned: bytes FF FE read as short -2 and become
            // 65534.
            final int checksum = checksumBuffer.getShort() & 0xFFFF;

            return new EverestFotaImageInfo(buildType, targetHardware, imageType, version, checksum);
        } catch (IOException e) {
            // Read errors are rethrown as FotaImageException with the cause kept, so callers
            // handle one exception type.
            throw new FotaImageException("Unable to get fota image information from stream", e);
        }
    }
}
